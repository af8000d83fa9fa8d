/*
 * Activity screen where a user picks an employee, views that employee's holidays on a calendar,
 * selects leave dates and submits a leave request through a presenter. Employee names arrive
 * through setStatus and fill a spinner, whose selection fixes the employee id and resets all
 * per-employee date lists. Tapping the calendar icon asks the presenter for holidays, which come
 * back one by one through getListofHolidays before getcalendardialog can highlight them. Dates
 * confirmed in that dialog become dd-MMM-yyyy strings shown through LeavedataHolder. The apply
 * button submits only after dates and a leave type have been chosen.
 */
package com.quavera.smileservice.ExecutiveleaveApply.view

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.quavera.smileservice.ExecutiveleaveApply.Adapter.view.LeavedataHolder
import com.quavera.smileservice.ExecutiveleaveApply.HolidaysAdapter.HolidaysHolder
import com.quavera.smileservice.ExecutiveleaveApply.presenter.DashboardLeaveStatusPresenter
import com.quavera.smileservice.ExecutiveleaveApply.presenter.IDashboardLeaveStatusPresenter
import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.GetProgressBar
import com.quavera.smileservice.genericutil.Holidays
import com.quavera.smileservice.genericutil.leaveDetails
import com.squareup.timessquare.CalendarPickerView
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Serves as both the Android screen and the IDashboardLeaveApply view that the presenter built in
 * onCreate is handed, so the presenter's results come back through the overrides below.
 */
class DashboardLeaveApply : AppCompatActivity(), View.OnClickListener, IDashboardLeaveApply {
    lateinit var leavedataHolder: LeavedataHolder
    lateinit var spinner: Spinner
    lateinit var dashboardLeaveStatusPresenter: IDashboardLeaveStatusPresenter
    lateinit var apply: Button
    lateinit var remark: EditText
    lateinit var getProgressBar: GetProgressBar
    lateinit var recyclerView: RecyclerView
    lateinit var name: TextView
    lateinit var imgCalendar: ImageView
    lateinit var recyclerViewholiday: RecyclerView
    /**
     * Nullable because it exists only while a calendar dialog built by getcalendardialog is open
     * or has been built.
     */
    var calendarp: CalendarPickerView? = null
    lateinit var calendar: Calendar
    /**
     * Stays null until a spinner item matches a name in the map from setStatus, and the calendar
     * icon does nothing until then.
     */
    var selectedEmployeeId: String? = null
    lateinit var nameofExecutive: String
    lateinit var formatedDate: String
    lateinit var toolbar: Toolbar
    private lateinit var maintitle: TextView
    /**
     * Passed into LeavedataHolder each time dates are confirmed; true only when the selected
     * employee's id differs from the auth id given to setStatus.
     */
    var isManager: Boolean = false
    /**
     * Filled in step with leavedates by getListofHolidays, so index i of both lists describes the
     * same holiday.
     */
    lateinit var holidaysDates: ArrayList<Holidays>
    /**
     * Confirmed leave dates as dd-MMM-yyyy strings; kept free of duplicates by the dialog's Ok
     * handler.
     */
    lateinit var leaveApplieddates: ArrayList<String>
    /**
     * Raw holiday date strings, parsed later with the dd-MM-yyyy pattern by getLeaveHolidays.
     */
    lateinit var leavedates: ArrayList<String>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.leave_apply)
        dashboardLeaveStatusPresenter = DashboardLeaveStatusPresenter(this, this)
        getProgressBar = GetProgressBar()
        toolbar = findViewById(R.id.my_toolbar1) as Toolbar
        maintitle = findViewById(R.id.txttoolbartitleMain1) as TextView
        maintitle.text = "Apply Leave"
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        if (supportActionBar != null) {
            this.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        if (supportActionBar != null) {
            this.supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
        apply = findViewById(R.id.btnapply) as Button
        remark = findViewById(R.id.remark) as EditText
        imgCalendar = findViewById(R.id.imgcalendar) as ImageView
        spinner = findViewById(R.id.nametxt) as Spinner
        leaveApplieddates = ArrayList()
        leavedates = ArrayList()
        holidaysDates = ArrayList()
        imgCalendar.setOnClickListener(this)
        recyclerView = findViewById(R.id.recycleleave12) as RecyclerView
        recyclerView.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        apply.setOnClickListener(this)
        // The spinner's names are only requested when online, so without a connection the spinner
        // stays empty and no employee can be chosen.
        if (dashboardLeaveStatusPresenter.isInternetConnectionAvailable()) {
            dashboardLeaveStatusPresenter.getEmployeeName()

        } else {
            setSnackBarMsg("Please check the internet connection")
        }
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }


    /**
     * Turns the holiday strings into Date objects for the calendar to highlight, parsing each with
     * the dd-MM-yyyy pattern; sdf2, listdates and the first date value are never read.
     */
    fun getLeaveHolidays(): ArrayList<Date> {
        val calendar1 = arrayListOf<Date>()
        var sdf2 = SimpleDateFormat("d-MMMM-yyyy", Locale.ENGLISH)
        var sdf = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
        val listdates = arrayListOf<String>()
        var date = Date()

        // Loops over holidaysDates' size but reads leavedates, which is fine only because the
        // calendar icon clears both lists and getListofHolidays appends to both together.
        for (i in 0 until holidaysDates.size) {
            date = sdf.parse(leavedates.get(i))
            calendar1.add(date)
        }
        return calendar1
    }

    /**
     * Empties both holiday lists together so they keep matching indexes; when holidays existed,
     * the main list is swapped to an empty HolidaysHolder before removals are signalled.
     */
    override fun clearRecycledataholidays() {
        val size = holidaysDates.size
        if (size > 0) {
            holidaysDates.clear()
            val holder = HolidaysHolder(this, holidaysDates)
            recyclerView.adapter = holder
            recyclerView.adapter.notifyItemRangeRemoved(0, size)
        }
        if (leavedates.size > 0) {
            leavedates.clear()
        }
    }


    /**
     * Only signals removal when dates existed, and dates only exist after the Ok handler has
     * installed an adapter, so the adapter read here has been set.
     */
    override fun clearRecycledata() {
        val size = leaveApplieddates.size
        if (size > 0) {
            leaveApplieddates.clear()
            recyclerView.adapter.notifyItemRangeRemoved(0, size)
        }
    }

    /**
     * Receives a name-to-id map plus the logged-in employee's id; names are sorted alphabetically
     * and shown in the spinner, and selecting one switches every per-employee list to that
     * employee.
     */
    override fun setStatus(employeename: HashMap<String, String>, employeeAuth: String) {
        var result = employeename.toList().sortedBy { (key, value) -> key }.toMap()
        val stringList: ArrayList<String> = ArrayList<String>()
        // preparing a data adapter to populate spinner elements
        stringList.addAll(result.keys)
        val dataAdapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stringList)
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = dataAdapter

        // With fewer than two names there is no other employee to pick, so the manager flag is
        // reset.
        if (result.size < 2) {
            isManager = false
        }
        // listeners for spinner

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) {
            }

            // Android calls this once when the adapter is first attached, so the first name is
            // selected and its id is set without any user action.
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                nameofExecutive = parent.getItemAtPosition(position) as String

                // Dates and holidays from the previous employee are dropped so they cannot be
                // submitted under the new one.
                clearRecycledata()
                clearRecycledataholidays()
                leaveApplieddates.clear()
                if (result.containsKey(nameofExecutive)) {
                    selectedEmployeeId = result[nameofExecutive]
                    Log.e("selectedEmployeeId", selectedEmployeeId)
                    Log.e("empauthid", employeeAuth)
                    // Picking one's own name yields false, and picking anyone else yields true.
                    isManager = selectedEmployeeId != employeeAuth
                }
            }
        }
    }

    /**
     * These accessors expose the remark, the chosen leave types and the checked leave map, with
     * the last two read from the LeavedataHolder made in the dialog.
     */
    override fun getEmployeeRemark(): String {
        return remark.text.toString()
    }

    override fun isvisiblecheckbox(): Boolean {
        return false
    }

    override fun getLeavetypeId(): Collection<leaveDetails> {
        return leavedataHolder.sendDataToView()
    }

    override fun getLeavechecked(): HashMap<String, String> {
        return leavedataHolder.leaveDatesPresenter.typeofleave
    }

    /**
     * Clears the menu and returns true, so the toolbar shows no option items.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.clear()
        return true

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.imgcalendar -> {
                // With no employee selected no request is sent to the presenter and no progress
                // dialog is shown.
                if (dashboardLeaveStatusPresenter.isInternetConnectionAvailable()) {
                    if (!selectedEmployeeId.isNullOrEmpty()) {
                        showDialog("Please wait getting data")
                        holidaysDates.clear()
                        leavedates.clear()
                        dashboardLeaveStatusPresenter.getListofHodilays(selectedEmployeeId!!)
                    }
                } else {
                    setSnackBarMsg("Please check the internet connection")
                }
            }
            R.id.btnapply -> {
                if (dashboardLeaveStatusPresenter.isInternetConnectionAvailable()) {
                    // Checking for dates first matters: leavedataHolder is a lateinit that is only
                    // set in the dialog's Ok handler, and that handler is the only place dates are
                    // added.
                    if (leaveApplieddates.size < 1) {
                        setSnackBarMsg("Please select dates..")
                    } else if (leavedataHolder.sendDataToView().size == 0) {
                        setSnackBarMsg("Please select leave type..")
                    } else {
                        dashboardLeaveStatusPresenter.sendEmployeeLeaveStatus()
                    }
                } else {
                    setSnackBarMsg("Please check the internet connection")
                }
            }
            R.id.nametxt -> {

            }

        }
    }

    /**
     * Builds a non-cancelable dialog titled with the selected name, holding a multi-select
     * calendar and the holiday list gathered by getListofHolidays, and merges the chosen days into
     * leaveApplieddates on Ok.
     */
    override fun getcalendardialog() {
        val alert: AlertDialog.Builder = AlertDialog.Builder(this)
        val inflater: LayoutInflater = getLayoutInflater()
        val view: View = inflater.inflate(R.layout.calenderdialog, null)
        alert.setView(view)

        alert.setTitle(nameofExecutive)
        alert.setCancelable(false)


        calendarp = view.findViewById(R.id.calendarview) as CalendarPickerView
        recyclerViewholiday = view.findViewById(R.id.leavedatesrecycle) as RecyclerView
        recyclerViewholiday.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))

        // The selectable range runs from two months before today to two months after it, despite
        // the variable names.
        val nextYear = Calendar.getInstance()
        nextYear.add(Calendar.MONTH, 2)  // 2 = adding two months

        val lastYear = Calendar.getInstance()
        lastYear.add(Calendar.MONTH, -2)
        val today = Date()
        calendarp!!.init(lastYear.time, nextYear.time)

                .withSelectedDate(today)
                .inMode(CalendarPickerView.SelectionMode.MULTIPLE)

        // Relies on getListofHolidays having already filled both holiday lists for the current
        // employee.
        calendarp!!.highlightDates(getLeaveHolidays())


        val holder = HolidaysHolder(this, holidaysDates)
        recyclerViewholiday.adapter = holder
        recyclerViewholiday.adapter.notifyDataSetChanged()

        alert.setPositiveButton("Ok") { dialog1, which ->
            val selectedDates = calendarp?.selectedDates as ArrayList<Date>
            Log.e("dates", selectedDates.toString())
            for (i in 0 until selectedDates.size) {

                var date1 = selectedDates[i].toString()
                val formatter = SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH)
                val date = formatter.parse(date1)
                var calend = Calendar.getInstance()
                calend.setTime(date)
                // Calendar.MONTH counts from zero, so index 7 maps to the eighth month name and
                // day 7 becomes 7-August-YYYY, which sdf then parses and sdf1 reformats as
                // 07-Aug-YYYY.
                var finalDate = calend.get(Calendar.DATE).toString() +
                        "-" +
                        getMonthForInt(calend.get(Calendar.MONTH)) +
                        "-" +
                        calend.get(Calendar.YEAR).toString()
                var sdf = SimpleDateFormat("d-MMMM-yyyy", Locale.ENGLISH)
                var sdf1 = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
                var dateFinal = sdf.parse(finalDate)
                formatedDate = sdf1.format(dateFinal)


                // Dates already confirmed in an earlier dialog are kept once, and a toast notes
                // the repeat.
                if (!leaveApplieddates.contains(formatedDate)) {
                    leaveApplieddates.add(formatedDate)
                } else {
                    Toast.makeText(this, formatedDate + "already added", Toast.LENGTH_SHORT).show()
                }
                Log.e("holidays", leaveApplieddates.toString())
            }
            // A fresh holder is built on every Ok so the list and its manager flag match the
            // current employee.
            leavedataHolder = LeavedataHolder(this, leaveApplieddates, isManager)
            recyclerView.adapter = leavedataHolder
            recyclerView.adapter.notifyDataSetChanged()
        }
        alert.setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
        alert.show()
    }

    /**
     * Called once per holiday entry; appends the same date string to both parallel lists.
     */
    override fun getListofHolidays(strLeaveDate: String, strStatus: String, strRemark: String) {
        leavedates.add(strLeaveDate)
        holidaysDates.add(Holidays(strLeaveDate, strStatus, strRemark))
    }

    /**
     * Returns the English month name for a zero-based index, or the string invalid outside
     * 0 to 11.
     */
    fun getMonthForInt(m: Int): String {
        var month = "invalid"
        val dfs = DateFormatSymbols(Locale.ENGLISH)
        val months = dfs.months
        if (m >= 0 && m <= 11) {
            month = months[m]
        }
        return month
    }


    override fun setSnackBarMsg(strErrorMsg: String) {
        val snackbar: Snackbar = Snackbar.make(findViewById(android.R.id.content), strErrorMsg, Snackbar.LENGTH_LONG)
        snackbar.setActionTextColor(Color.RED)
        snackbar.show()
    }

    override fun showDialog(strMsg: String) {
        getProgressBar.showDialog(this, strMsg)
    }

    override fun dismissDialog() {
        getProgressBar.dismissDialog()
    }

    /**
     * The presenter is told to shut down before the activity finishes its own teardown.
     */
    override fun onDestroy() {
        dashboardLeaveStatusPresenter.onDestroy()
        super.onDestroy()
    }
}
