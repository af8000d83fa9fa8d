/*
 * Implements ILeaveListHolderPresenter1 with an empty oncheckClick, so calling it has no effect,
 * and keeps a Context plus two String-to-String maps that start empty.
 */
package com.quavera.smileservice.ExecutiveApproveLeave.adapter.presenter

import android.content.Context

import java.util.HashMap

class LeaveListHolderPresenter1(var context: Context):ILeaveListHolderPresenter1 {
    val Items: HashMap<String, String> = HashMap()
    val typeofleaveapprove : HashMap<String, String> = HashMap()
    override fun oncheckClick() {

    }
}
