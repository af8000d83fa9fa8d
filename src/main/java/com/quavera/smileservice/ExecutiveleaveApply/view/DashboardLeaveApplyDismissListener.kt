/*
 * A click listener that only dismisses its dialog, whichever button fired it.
 */
package com.quavera.smileservice.ExecutiveleaveApply.view

import android.content.DialogInterface

object DashboardLeaveApplyDismissListener : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
