/*
 * Callbacks the absent-dates presenter uses to drive the screen: messages, progress, the error
 * page, and list filling or clearing.
 */
package com.quavera.smileservice.ExecutiveAbsentDates.view

interface IDashBoardAbsentDatesView{
    abstract fun setSnackBarMsg(strErrorMsg: String)
    abstract fun showDialog(strMsg: String)
    abstract fun dismissDialog()
    abstract fun crashwindow(value:Boolean)
    abstract fun setAbsentDates( absentdays: ArrayList<String>)
    abstract fun clearRecycledata()

}
