/*
 * Declares the same screen contract as IDashboardLeaveApply, member for member. It covers reading
 * leave types, checked entries and the remark, and driving dialogs, snackbars, holiday lists and
 * status updates.
 */
package com.quavera.smileservice.ExecutiveleaveApply.view

import com.quavera.smileservice.genericutil.leaveDetails
import java.text.ParseException

interface IDashboardLeaveApply1 {
    /**
     * Lets Java callers see that opening the calendar dialog can throw ParseException.
     */
    @Throws(ParseException::class)
    fun getcalendardialog()
    fun getLeavetypeId(): Collection<leaveDetails>
    fun getLeavechecked(): HashMap<String, String>
    fun getEmployeeRemark(): String
    fun setSnackBarMsg(strErrorMsg: String)
    fun clearRecycledataholidays()
    fun getListofHolidays(strLeaveDate: String, strStatus: String, strRemark: String)
    fun clearRecycledata()
    fun setStatus(employeename: HashMap<String, String>, status: String)
    fun showDialog(strMsg: String)
    fun dismissDialog()
    fun isvisiblecheckbox():Boolean
}
