/*
 * View contract for the dashboard status fragment: navigation to the issue, leave, absence and
 * birthday screens, progress dialog and snackbar messages, and setters that display counts, status
 * and the favourite list.
 */
package com.quavera.smileservice.DashBoard.view.DashBoardStatusFragment.view

import com.quavera.dtlapplication.FavouriteList.repository.BirthdayList

import java.util.ArrayList

interface IDashboardStatusFragmentView {
    /**
     * Implemented by the host activity DashBorad, which stores hasTeam and uses it to choose the
     * leave and clear-device screens.
     */
    interface IsendCount {
        fun sendCountToDashboard(hasTeam: Boolean)
    }

    fun redirectTOLoginActivity()
    fun redirectToIssueList(strtoolbarname: String, id: Int)
    fun showLocationSetting()
    fun showDialog(strMsg: String)
    fun dismissDialog()
    fun redirectToClientwiseIssueList(strtoolbarname: String, status: String, haschild: Boolean)
    fun setSnackBarMsg(strErrorMsg: String)
    fun redirectToAbsentDates()
    fun redirectToEmployeeLeaveList()
    fun redirectTobirthday()
    fun setFavListtoview(favList: ArrayList<BirthdayList>)
    fun setCountStatus(strExecutiveName : String,strabsentcount: Int, strPendingIssueCount: Int,
                       strTeamPendingIssueCount: Int, strTeamLeaveCount: Int, executiveId: String, clientCount: Int, hasTeam: Boolean, statusOfE: String)
    fun setStatus(strLeaveMsg: String,imageId: Int, strEmployeeStatusDate: String)
}
