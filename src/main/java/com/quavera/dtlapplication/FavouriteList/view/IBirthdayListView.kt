/*
 * This is the contract the birthday screen implements, so a presenter can deliver the list, toggle
 * the progress dialog and report errors.
 */
package com.quavera.dtlapplication.FavouriteList.view

import com.quavera.dtlapplication.FavouriteList.repository.BirthdayList

interface IBirthdayListView
{
    fun setFavListtoview(favList: java.util.ArrayList<BirthdayList>)
    fun showDialog(strMsg:String):Unit;
    fun dismissDialog():Unit;
    fun setSnackBarMsg(strErrorMsg:String):Unit;
}
