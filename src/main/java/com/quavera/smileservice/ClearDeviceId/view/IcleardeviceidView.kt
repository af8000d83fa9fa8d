/*
 * Callbacks through which a presenter shows messages and supplies employee name-to-id pairs.
 */
package com.quavera.smileservice.ClearDeviceId.view

import java.util.HashMap

interface IcleardeviceidView {
    fun setSnackBarMsg(strErrorMsg : String)
    fun setEmployeename(employeenameId: HashMap<String,String>, employeeAuth: String)

}
