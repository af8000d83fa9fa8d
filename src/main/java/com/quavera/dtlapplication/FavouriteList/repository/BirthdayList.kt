/*
 * Holds one executive name as a mutable property set at construction.
 */
package com.quavera.dtlapplication.FavouriteList.repository

class BirthdayList(exevutivename:String)
{
    var exevutivename: String ="";


    init {
            this.exevutivename = exevutivename;

        }
}
