package com.quavera.smileservice.ExecutiveleaveApply.view

import android.content.DialogInterface

object DashboardLeaveApply1GetcalendardialogClosure2 : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
