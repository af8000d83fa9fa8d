package com.quavera.smileservice.AllocateissueDetails.view

import android.content.DialogInterface

internal object AllocateissueDetailsViewShowQuestionareDialogClosure3 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
