/*
 * A click listener that just closes its dialog, whichever button was pressed.
 */
package com.quavera.smileservice.AllocateissueDetails.view

import android.content.DialogInterface

internal object QuestionareDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
