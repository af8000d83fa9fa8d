/*
 * Declares what the clear-device-id view can ask of its presenter: connectivity checks, clearing,
 * and loading executive names.
 */
package com.quavera.smileservice.ClearDeviceId.presenter

import java.util.HashMap

interface IclearDeviceIdPresenter {
    fun isInternetConnectionAvailable(): Boolean
    fun getcontactis(contactid: String)
    fun getEmployeeName()
    fun setEmployeeName(employeenameId: HashMap<String, String>)

}
