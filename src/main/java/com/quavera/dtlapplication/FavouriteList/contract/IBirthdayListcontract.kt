/*
 * Fetches birthday details and answers a callback with a JSON object on success or a message on
 * failure.
 */
package com.quavera.dtlapplication.FavouriteList.contract

import org.json.JSONObject

interface IBirthdayListcontract {
    interface IBirthdayList {
        fun onSuccessList(jsonObject: JSONObject?)
        fun onFailureList(s: String)
    }

    fun getbirthdaydetails(ibirthdayList: IBirthdayList)
}
