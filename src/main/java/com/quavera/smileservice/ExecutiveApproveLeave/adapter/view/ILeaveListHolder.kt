/*
 * Declares one no-argument callback, onCheckboxClicked, for implementing holders.
 */
package com.quavera.smileservice.ExecutiveApproveLeave.adapter.view

interface ILeaveListHolder {

    fun onCheckboxClicked()
}
