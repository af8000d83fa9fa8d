/*
 * A click listener that only dismisses its dialog, whatever button was pressed.
 */
package com.quavera.smileservice.ExecutiveleaveApply.view

import android.content.DialogInterface

object DashboardLeaveApply1DismissListener : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
