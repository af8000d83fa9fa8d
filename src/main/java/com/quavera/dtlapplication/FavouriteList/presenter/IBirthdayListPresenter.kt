package com.quavera.dtlapplication.FavouriteList.presenter

import com.quavera.dtlapplication.FavouriteList.repository.BirthdayList

import java.util.ArrayList

/**
 * This is IBirthdayListPresenter interface used for contract the communication between the birthday list presenter and its view
 *
 */

interface IBirthdayListPresenter{
    fun getFavouriteList()

    fun sendFavListToView(favList: ArrayList<BirthdayList>)
}
