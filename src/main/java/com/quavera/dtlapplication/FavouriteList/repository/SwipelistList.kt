/*
 * Holds one swipe record (date, in time, out time, present hours) as mutable properties, plus an
 * array of the same four values in that order.
 */
package com.quavera.dtlapplication.FavouriteList.repository

 class SwipelistList(swipedate: String, Intime: String, Outtime: String, Presenthours: String) {
    var swipedate: String ="";
    var Intime: String =""
    var Outtime: String =""
    var Presenthours: String =""
    var  rowValues: Array<String>;

    init {
        this.swipedate = swipedate;
        this.Intime = Intime;
        this.Outtime = Outtime;
        this.Presenthours = Presenthours;
          // The array is filled once here, so later changes to the properties do not show up in
          // it.
          rowValues= arrayOf(swipedate,Intime,Outtime,Presenthours);

    }
}
