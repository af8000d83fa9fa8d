/*
 * Row contract: the presenter hands each leave-date row its date text.
 */
package com.quavera.smileservice.ExecutiveleaveApply.Adapter.presenter

interface LeaveDateRowView {
    fun  settext(date:String)
}
