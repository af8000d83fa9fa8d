/*
 * Defines the absent-dates fetch, keyed by an employee token, and the listener it reports to with
 * either a JSON result or a failure message.
 */
package com.quavera.smileservice.ExecutiveAbsentDates.conctract

import org.json.JSONObject

interface IDashBoardAbsentDatesContract {

    fun getAbsetDates(idashboardabsetdates: IDashboardAbsetDates, strEmployeeAuth: String)


    interface IDashboardAbsetDates {
        fun onSucessAsync(jsonObject: JSONObject?)

        fun onFailerAsync(strFailerResponse: String?)
    }
}
