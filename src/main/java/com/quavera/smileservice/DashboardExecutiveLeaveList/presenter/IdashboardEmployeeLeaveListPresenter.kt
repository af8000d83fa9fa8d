/*
 * Declares the presenter operations the leave-list view calls: fetch, connectivity check, view
 * release and map delivery.
 */
package com.quavera.smileservice.DashboardExecutiveLeaveList.presenter

interface IdashboardEmployeeLeaveListPresenter {

    fun getEmployeeLeaveList()
    fun isInternetConnectionAvailable(): Boolean
    fun onDestroy()
    fun sendExecutiveTree(executiveTree: HashMap<String, List<String>>)

}
