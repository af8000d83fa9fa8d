/*
 * Declares one no-argument callback, oncheckClick, that each implementing presenter must provide.
 */
package com.quavera.smileservice.ExecutiveApproveLeave.adapter.presenter

interface ILeaveListHolderPresenter {

    fun oncheckClick()
}
