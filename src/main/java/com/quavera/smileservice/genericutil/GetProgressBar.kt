/*
 * Wraps one ProgressDialog. showDialog builds and shows a new dialog titled with the given
 * message, and dismissDialog closes the most recent one. Call showDialog before dismissDialog,
 * because an earlier dismiss touches the uninitialized lateinit and that failure is silently
 * swallowed.
 */
package com.quavera.smileservice.genericutil

import android.app.ProgressDialog
import android.content.Context

class GetProgressBar {

    lateinit var pd: ProgressDialog
    lateinit var context: Context


    fun showDialog(context: Context, strMsg: String) {

        try {
            // Each call replaces pd, so an earlier dialog that is still showing can no longer be
            // dismissed through this object.
            pd = ProgressDialog(context)
            pd.setTitle(strMsg)
            pd.setMessage("Please wait.")
            // The user can close the dialog with back or by tapping outside, so dismissDialog may
            // run on a dialog that is already closed.
            pd.setCancelable(true)
            pd.setCanceledOnTouchOutside(true)
            pd.show()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }


    fun dismissDialog() {
        try {
            pd.dismiss()
        } catch (ex: Exception) {
        }

    }
}
