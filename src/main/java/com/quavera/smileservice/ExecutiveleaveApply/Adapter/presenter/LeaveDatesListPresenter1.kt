/*
 * The same row feeding as LeaveDatesListPresenter, but it binds LeaveDateRowView1 rows: the count
 * is the size of leaveDates, which must be set before any call.
 */
package com.quavera.smileservice.ExecutiveleaveApply.Adapter.presenter

import android.content.Context

import java.util.ArrayList
import java.util.HashMap

class LeaveDatesListPresenter1(var m_context: Context) {
    lateinit var leaveDates: ArrayList<String>


    val items = HashMap<String, String>()
    val typeofleave = HashMap<String, String>()

    fun onBindLeaveDateRowViewAtPosition(position: Int, rowView: LeaveDateRowView1) {
        rowView.settext(leaveDates.get(position).toString())
    }


    fun getLeaveDatesRowsCount(): Int {
        return leaveDates.size
    }
}
