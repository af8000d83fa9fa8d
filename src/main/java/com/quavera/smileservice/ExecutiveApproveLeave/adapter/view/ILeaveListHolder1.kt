/*
 * Declares one no-argument callback, onCheckboxClicked, with the same shape as ILeaveListHolder.
 */
package com.quavera.smileservice.ExecutiveApproveLeave.adapter.view

interface ILeaveListHolder1 {

    fun onCheckboxClicked()
}
