/*
 * Turns the birthday model's JSON reply into a list of names for the view. getFavouriteList asks
 * BirthdayModel for the details and passes this presenter as the callback, and the model answers
 * through onSuccessList or onFailureList, both of which first dismiss the view's dialog.
 */
package com.quavera.dtlapplication.FavouriteList.presenter

import android.content.Context

import com.quavera.dtlapplication.FavouriteList.contract.IBirthdayListcontract
import com.quavera.dtlapplication.FavouriteList.model.BirthdayModel
import com.quavera.dtlapplication.FavouriteList.repository.BirthdayList
import com.quavera.dtlapplication.FavouriteList.view.IBirthdayListView

import java.util.ArrayList

import org.json.JSONObject

/**
 * This is BirthdayListPresenter Class(implementation) used for some intermediate operations between the view, model, and contract class.
 *
 *
 */

class BirthdayListPresenter(var m_context: Context, iFavouriteListView: IBirthdayListView) : IBirthdayListPresenter,IBirthdayListcontract.IBirthdayList{

    var iBirthdayView: IBirthdayListView = iFavouriteListView
    var birthdayModel = BirthdayModel(m_context)

    override fun getFavouriteList() {
        try {
            // Passing this makes the presenter receive the model's reply; an exception while
            // starting the request is only printed.
            birthdayModel.getbirthdaydetails(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun sendFavListToView(favList: ArrayList<BirthdayList>) {
        iBirthdayView.setFavListtoview(favList)
    }

    override fun onSuccessList(jsonObject: JSONObject?) {
        iBirthdayView.dismissDialog()
        try {
            val favorite = ArrayList<BirthdayList>()
            if (jsonObject != null) {
                // A missing "Executives" key or a missing "ExecutiveName" in any entry throws, so
                // no list reaches the view and the error snackbar is shown instead.
                val jsonArray = jsonObject.getJSONArray("Executives")
                (0..jsonArray.length() - 1).forEach { i ->
                    val jsonObject = jsonArray.getJSONObject(i)
                    val empName = jsonObject.getString("ExecutiveName")
                    favorite.add(BirthdayList(empName))
                }
                // A null reply sends nothing, while an empty array still sends an empty list.
                sendFavListToView(favorite)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            iBirthdayView.setSnackBarMsg("some error occurred.")
        }

    }


    override fun onFailureList(s: String) {
        iBirthdayView.dismissDialog()
    }
}
