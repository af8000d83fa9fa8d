/*
 * Row contract used by LeaveDatesListPresenter1 to hand each row its date.
 */
package com.quavera.smileservice.ExecutiveleaveApply.Adapter.presenter

interface LeaveDateRowView1 {
    fun  settext(date:String)
}
