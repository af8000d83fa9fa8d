/*
 * Lists the presenter operations the absent-dates screen uses: fetching, passing dates on,
 * connectivity checking and teardown.
 */
package com.quavera.smileservice.ExecutiveAbsentDates.presenter

interface IDashBoardAbsentDatesPresenter {
    fun getAbsentDates()

    fun sendToAbsentDaysView(absentdays: ArrayList<String>)
    fun isInternetConnectionAvailable():Boolean

    fun onDestroy()
}
