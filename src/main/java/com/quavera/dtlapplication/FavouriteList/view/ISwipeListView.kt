/*
 * This is the contract for a swipe-record screen. A presenter hands it swipe rows, an employee
 * name map with an auth string, and a set of counts, and it also drives the screen's progress
 * dialog and error messages.
 */
package com.quavera.dtlapplication.FavouriteList.view

import com.quavera.dtlapplication.FavouriteList.repository.SwipelistList

import java.util.HashMap

interface ISwipeListView {
    fun setFavListtoview(favList: java.util.ArrayList<SwipelistList>)
    fun setEmployeename(employeenameId: HashMap<String,String>,employeeAuth: String)
    fun showDialog(strMsg: String): Unit;
    fun dismissDialog(): Unit;
    fun setSnackBarMsg(strErrorMsg: String): Unit;
    fun setCountStatus(strExecutiveName:String,strabsentcount: Int, strPendingIssueCount: Int, strTeamPendingIssueCount: Int, strTeamLeaveCount: Int, executiveId: String, clientCount: Int,hasTeam: Boolean)
}
