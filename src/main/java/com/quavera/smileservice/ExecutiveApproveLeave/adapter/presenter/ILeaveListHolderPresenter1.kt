/*
 * Declares one no-argument callback, oncheckClick, with the same shape as
 * ILeaveListHolderPresenter.
 */
package com.quavera.smileservice.ExecutiveApproveLeave.adapter.presenter

interface ILeaveListHolderPresenter1 {

    fun oncheckClick()
}
