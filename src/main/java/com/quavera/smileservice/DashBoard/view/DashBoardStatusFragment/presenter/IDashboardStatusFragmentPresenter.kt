/*
 * Declares the presenter contract for the dashboard status fragment. It covers session and
 * connectivity checks, fetching the favourite list and the location, and calls that push counts,
 * status text and images to the fragment's view. Results travel to the view through
 * sendFavListToView and the changeStatus methods.
 */
package com.quavera.smileservice.DashBoard.view.DashBoardStatusFragment.presenter

import android.support.v4.app.FragmentActivity

import com.quavera.dtlapplication.FavouriteList.repository.BirthdayList

import java.util.ArrayList

interface IDashboardStatusFragmentPresenter {
    fun onDestroy()
    fun checkLocalStatus()
    /**
     * Separate nested contract for sending an attendance position as latitude and longitude.
     */
    interface IDashboardAttendence {
        fun sendEmployeeAttendence(lattitude: Double, longitude: Double)
    }
    fun passData(count: Int)
    fun sendEmployeAuthData()
    fun clearLogin()
    fun isInternetConnectionAvailable(): Boolean
    fun redirectToLoginPage()
    fun getFavouriteList()
    fun sendFavListToView(favList: ArrayList<BirthdayList>)
    /**
     * Takes the concrete DashboardStatusFragmentPresenter rather than this interface, so callers
     * must pass that class.
     */
    fun chekLocationSettings(iFragmentActivity: FragmentActivity, dashBoardStatusFragmentPresenter: DashboardStatusFragmentPresenter)
    fun locationfetchingfromcallpredenter()
    fun getLocationData(dblLat : Double,dblLong : Double)
    fun changeStatusOfDashboard(strExecutiveName: String, strabsentcount: Int, strPendingIssueCount: Int,
                                strTeamPendingIssueCount: Int, strTeamLeaveCount: Int, executiveId: String,
                                clientCount: Int, hasTeam: Boolean, statusOfE: String)
    fun changeStatusTypeImageText(intLeaveTypeId: Int, strLeaveType: String, strEmployeeStatusDate: String)
    fun getToken()
    fun checkSystemDateToGetStatus(strEmployeeStatusDate: String): Boolean
}
