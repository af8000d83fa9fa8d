/*
 * Declares presenter operations for a leave-status screen: loading names and holiday dates,
 * submitting leave, checking connectivity, and teardown.
 */
package com.quavera.smileservice.ExecutiveleaveApply.presenter

import java.util.HashMap

interface IDashboardLeaveStatusPresenter {
    fun getEmployeeName()
    fun changeAutoTextStatus(employeename: HashMap<String, String>)
    fun onDestroy()
    fun isInternetConnectionAvailable():Boolean
    fun getListofHodilays(id:String)
    fun sendLeavedates(strLeaveDate:String,strStatus:String,strRemark:String)
   fun  sendEmployeeLeaveStatus()
}
