/*
 * Callbacks the leave-list presenter calls on its view: grouped data, messages, progress dialog,
 * crash page.
 */
package com.quavera.smileservice.DashboardExecutiveLeaveList.view

import java.util.HashMap

interface IDashboardEmployeeLeaveList {

    fun getEmployeeLeaveList(hashMap:HashMap<String,List<String>>)
    fun setSnackBarMsg(strErrorMsg:String)
    fun showDialog(strMsg: String)
    fun dismissDialog()
    fun crashwindow(value: Boolean)


}
