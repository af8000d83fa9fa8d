package com.quavera.dtlapplication.FavouriteList.presenter

import com.quavera.dtlapplication.FavouriteList.repository.SwipelistList

import java.util.ArrayList
import java.util.HashMap

/**
 * This is ISwipeListPresenter interface used for contract the communication between the swipe list presenter and its view
 *
 */

interface ISwipeListPresenter{
    fun getFavouriteList(month:String,year:String)

    fun getFavouriteLists(value:String,month: String, year:String)

    fun sendFavListToView(favList: ArrayList<SwipelistList>)

    fun getEmployeeName()

    fun setEmployeeName(employeenameId: HashMap<String,String>)

    fun changeStatusOfDashboard(strExecutiveName: String, strAbsentcount: Int, strPendingIssueCount: Int,
                                strTeamPendingIssueCount: Int, strTeamLeaveCount: Int,
                                executiveId: String, clientCount: Int, hasTeam: Boolean)
}
