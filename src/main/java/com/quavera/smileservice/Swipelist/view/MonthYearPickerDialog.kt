/*
 * Lets the user pick a month and a year with two NumberPickers in an OK/Cancel dialog, starting at
 * the current month. OK calls the listener's onDateSet with a null DatePicker, the year, the month
 * counted from 1 (January is 1) and a day of 0, so that "year-(month+1)-0" parses leniently to
 * the last day of the picked month.
 */
package com.quavera.smileservice.Swipelist.view

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker

import java.text.DateFormatSymbols
import java.util.Calendar

class MonthYearPickerDialog : DialogFragment() {

    private var listener: DatePickerDialog.OnDateSetListener? = null

    fun setListener(listener: DatePickerDialog.OnDateSetListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = activity!!
        val calendar = Calendar.getInstance()

        val monthPicker = NumberPicker(context)
        monthPicker.minValue = 1
        monthPicker.maxValue = 12
        monthPicker.displayedValues = DateFormatSymbols().shortMonths.copyOfRange(0, 12)
        monthPicker.value = calendar.get(Calendar.MONTH) + 1

        val year = calendar.get(Calendar.YEAR)
        val yearPicker = NumberPicker(context)
        yearPicker.minValue = year - YEARS_BACK
        yearPicker.maxValue = year + YEARS_AHEAD
        yearPicker.value = year

        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.gravity = Gravity.CENTER
        layout.addView(monthPicker)
        layout.addView(yearPicker)

        return AlertDialog.Builder(context)
            .setTitle("Select month and year")
            .setView(layout)
            .setPositiveButton("OK") { _, _ ->
                listener?.onDateSet(null, yearPicker.value, monthPicker.value, 0)
            }
            .setNegativeButton("Cancel") { dialogInterface, _ -> dialogInterface.cancel() }
            .create()
    }

    companion object {
        private const val YEARS_BACK = 10
        private const val YEARS_AHEAD = 1
    }
}
