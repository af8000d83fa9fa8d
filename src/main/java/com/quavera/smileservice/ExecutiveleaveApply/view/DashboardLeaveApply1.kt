/*
 * Lets a user pick an employee and apply for WFH or travel days, acting as the view that
 * DashboardLeaveStatusPresenter1 drives through the IDashboardLeaveApply1 callbacks. Startup asks
 * the presenter for employee names, and setStatus fills the name spinner and records the chosen
 * employee's id. The calendar icon loads that employee's holiday records through
 * getListofHolidays, and getcalendardialog then shows a multi-select calendar. Confirming that
 * calendar builds a LeavedataHolder1 over the collected dates. The apply button sends the request
 * through the presenter only once dates and at least one leave detail exist; clearing and
 * refilling the shared lists keeps each employee's data separate.
 */
package com.quavera.smileservice.ExecutiveleaveApply.view

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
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

import com.quavera.smileservice.ExecutiveleaveApply.Adapter.view.LeavedataHolder1
import com.quavera.smileservice.ExecutiveleaveApply.HolidaysAdapter.HolidaysHolder1
import com.quavera.smileservice.ExecutiveleaveApply.presenter.DashboardLeaveStatusPresenter1
import com.quavera.smileservice.ExecutiveleaveApply.presenter.IDashboardLeaveStatusPresenter1
import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.GetProgressBar
import com.quavera.smileservice.genericutil.Holidays
import com.quavera.smileservice.genericutil.leaveDetails
import com.squareup.timessquare.CalendarPickerView

import java.text.DateFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Implements the view contract for the presenter and handles clicks for the apply button and the
 * calendar icon itself.
 */
class DashboardLeaveApply1 : AppCompatActivity(), View.OnClickListener, IDashboardLeaveApply1 {


    private lateinit var maintitle: TextView
    lateinit var dashboardLeaveStatusPresenter: IDashboardLeaveStatusPresenter1
    lateinit var name: TextView
    lateinit var getProgressBar: GetProgressBar
    lateinit var toolbar: Toolbar
    lateinit var remark: EditText
    lateinit var apply: Button


    /**
     * Dates chosen in the calendar dialog, stored as "dd-MMM-yyyy" strings with no duplicates; the
     * apply button checks this list before it touches leavedataHolder.
     */
    lateinit var leaveApplieddates: ArrayList<String>

    /**
     * Assigned only in the calendar dialog's Ok handler, at the same moment leaveApplieddates
     * gains its entries, so a non-empty date list means this holder is already set.
     */
    lateinit var leavedataHolder: LeavedataHolder1

    lateinit var recyclerViewholiday: RecyclerView
    lateinit var spinner: Spinner
    /**
     * True when the selected employee's id differs from the logged-in employeeAuth id, and passed
     * into LeavedataHolder1.
     */
    var isManager:Boolean = false
    lateinit var nameofExecutive: String
    lateinit var calendar: Calendar
    var calendarp: CalendarPickerView? = null
    /**
     * Holiday records kept in step with leavedates: getListofHolidays appends to both, and
     * clearRecycledataholidays empties both.
     */
    lateinit var holidaysDates: ArrayList<Holidays>
    lateinit var formatedDate: String

    lateinit var imgCalendar: ImageView

    var selectedEmployeeId: String? = null
    /**
     * Holds the text of the chosen WFH/TRAVEL item and stays empty until the selection listener
     * runs.
     */
    var isWfh:String = ""
    lateinit var spinner1: Spinner

    lateinit var leavedates: ArrayList<String>


    lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.wfh_apply)

        // The presenter gets this activity both as its context and as its view callback.
        dashboardLeaveStatusPresenter = DashboardLeaveStatusPresenter1(this, this)
        getProgressBar = GetProgressBar()


        toolbar = findViewById<View>(R.id.my_toolbar1) as android.support.v7.widget.Toolbar
        maintitle = findViewById<TextView>(R.id.txttoolbartitleMain1)
        maintitle.text = "Apply WFH/Travel"
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        apply = findViewById<View>(R.id.btnapply) as Button

        remark = findViewById<View>(R.id.remark) as EditText
        imgCalendar = findViewById<View>(R.id.imgcalendar) as ImageView
        spinner = findViewById<View>(R.id.nametxt) as Spinner
        spinner1 = findViewById<Spinner>(R.id.spinnerselection)
        spinner1.visibility = View.VISIBLE
        leaveApplieddates = ArrayList()
        leavedates = ArrayList()
        holidaysDates = ArrayList()



        imgCalendar.setOnClickListener(this)

        recyclerView = findViewById<View>(R.id.recycleleave12) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)


        apply.setOnClickListener(this)




       // These two strings are the only values isWfh can take from the selection spinner.
       var spinnerarray = ArrayList<String>()
        spinnerarray.add("WFH")
        spinnerarray.add("TRAVEL")

        spinner1.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
                isWfh = (adapterView.getItemAtPosition(i).toString())

            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }

        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, spinnerarray)

        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner1.adapter = adapter
        // Employee names are requested only when online; otherwise the user only sees the snackbar
        // and the name spinner stays empty.
        if (dashboardLeaveStatusPresenter.isInternetConnectionAvailable()) {
            dashboardLeaveStatusPresenter.getEmployeeName()
        } else {
            setSnackBarMsg("Please check the internet connection")
        }




        toolbar.setNavigationOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                onBackPressed()
            }
        })



    }

    /**
     * Turns the stored holiday date strings into Date objects so the calendar can highlight them.
     * The loop bound comes from holidaysDates while the values come from leavedates; both lists
     * grow together in getListofHolidays, so their indexes line up. Each string is parsed as
     * "dd-MM-yyyy", and a string in another format throws ParseException.
     */
    @Throws(ParseException::class)
    fun getLeaveHolidays(): ArrayList<Date> {
        val sdf2 = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
        var i = 0
        var ar = ArrayList<Date>()

        while (i <= holidaysDates.size - 1) {

            var finaldate = sdf2.parse(leavedates.get(i))
                ar.add(finaldate)
            i++
        }
        return ar
    }




    /**
     * Empties the holiday list and puts an empty HolidaysHolder1 on the main list, reporting the
     * old count as removed so the rows vanish. leavedates is cleared as well so it stays the same
     * length as holidaysDates.
     */
    override fun clearRecycledataholidays(){
        val size: Int = holidaysDates.size
        if (holidaysDates.size > 0) {
            holidaysDates.clear()
            val holidaysHolder = HolidaysHolder1(this, holidaysDates)
            recyclerView.adapter = holidaysHolder
            recyclerView.adapter.notifyItemRangeRemoved(0, size)
        }

        if (leavedates.size > 0) {
            leavedates.clear()
        }
    }
    /**
     * Drops the chosen dates and tells the main list's current adapter that those rows are gone.
     */
    override fun clearRecycledata() {
        val size: Int = leaveApplieddates.size
        if (leaveApplieddates.size > 0) {
            leaveApplieddates.clear()
            recyclerView.adapter.notifyItemRangeRemoved(0, size)


        }
    }

    /**
     * Receives a map of employee name to id, sorts it by name and shows the names in the spinner.
     * The sorted map is kept so a selected name can be mapped back to its id.
     */
    override fun setStatus(employeename: HashMap<String, String>,employeeAuth:String) {
        val result = employeename.toList().sortedBy { it.first }.toMap()
        var arrlistempname = ArrayList<String>()
        arrlistempname.addAll(result.keys)

        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, arrlistempname)
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter

        // With fewer than two names there is nobody else to choose, so the user is treated as
        // applying for themselves.
        if (result.size < 2){
            isManager = false

        }

        // Changing the employee wipes the dates and holidays gathered for the previous one before
        // the new id is stored. This keeps one person's selections from being sent for another.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
                nameofExecutive = adapterView.getItemAtPosition(i) as String
                clearRecycledata()
                clearRecycledataholidays()
                leaveApplieddates.clear()


                if (result.containsKey(nameofExecutive)) {
                    selectedEmployeeId = result.get(nameofExecutive)
                    Log.e("selectedEmployeeId", selectedEmployeeId!!)
                    Log.e("empauthid", employeeAuth)
                    if (selectedEmployeeId!! == employeeAuth) {
                        isManager = false

                    }else{
                        isManager = true
                    }

                }

            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        }
    }

    /**
     * The getters below give the presenter the remark, the leave details and the leave-type
     * choices held by this view.
     */
    override fun getEmployeeRemark(): String {
        return remark.text.toString()
    }

    override fun getLeavetypeId(): Collection<leaveDetails> {
        return leavedataHolder.sendDataToView()
    }

    override fun getLeavechecked(): HashMap<String, String> {
        return leavedataHolder.leaveDatesPresenter.typeofleave
    }

    /**
     * Clears the menu and returns true, so the toolbar shows no menu items.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.clear()
        return true
    }

    override fun onClick(view: View?) {
        when {

            view?.id == R.id.nametxt -> {


            }
            // Both checks must pass before sending: at least one date, then at least one leave
            // detail from the holder. The date check comes first because leavedataHolder is only
            // assigned once dates exist.
            view?.id == R.id.btnapply -> {
               spinner1.visibility = View.VISIBLE
                if (dashboardLeaveStatusPresenter.isInternetConnectionAvailable()) {


                    if (leaveApplieddates.size < 1) {
                        setSnackBarMsg("Please select dates..")
                        return
                    }
                    if (leavedataHolder.sendDataToView().size == 0) {
                        setSnackBarMsg("Please select leave type..")
                        return
                    } else {

                        dashboardLeaveStatusPresenter.sendEmployeeLeaveStatus()

                    }
                } else {

                    setSnackBarMsg("Please check the internet connection")

                }
            }

            // When an employee is selected, shows a progress dialog and clears old holidays
            // before asking the presenter for that employee's list. Without a selected id, no
            // holiday request is made.
            view?.id == R.id.imgcalendar -> {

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


        }
    }

    override fun isvisiblecheckbox(): Boolean {
     return false
    }

    /**
     * Builds the date-picking dialog, titled with the selected employee's name. The dialog is not
     * cancelable, so only Ok or Cancel closes it.
     */
    @Throws(ParseException::class)
    override fun getcalendardialog() {
            val alertDialog: AlertDialog.Builder = AlertDialog.Builder(this)
            val inflater = layoutInflater
            val dialogView = inflater.inflate(R.layout.calenderdialog, null)
            alertDialog.setView(dialogView)
            alertDialog.setTitle(nameofExecutive)
            alertDialog.setCancelable(false)

            calendarp = dialogView.findViewById<View>(R.id.calendarview) as CalendarPickerView
            recyclerViewholiday = dialogView.findViewById<View>(R.id.leavedatesrecycle) as RecyclerView
            recyclerViewholiday.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

            val nextYear: Calendar = Calendar.getInstance()
            // Only dates from two months before today to two months after today can be picked.
            nextYear.add(Calendar.MONTH, 2)

            val lastYear: Calendar = Calendar.getInstance()
            lastYear.add(Calendar.MONTH, -2)

            val today: Date = Date()

            calendarp!!.init(lastYear.time, nextYear.time)
                    .withSelectedDate(today)
                    .inMode(CalendarPickerView.SelectionMode.MULTIPLE)

            // Holiday dates gathered so far are highlighted in the calendar and listed below it
            // through HolidaysHolder1.
            calendarp!!.highlightDates(getLeaveHolidays())

           val holidaysHolder = HolidaysHolder1(this,holidaysDates)
            recyclerViewholiday.adapter = holidaysHolder
            recyclerViewholiday.adapter.notifyDataSetChanged()




            // Each picked date is reduced to day, month name and year, then reformatted as
            // "dd-MMM-yyyy". For example, day 5 in month index 2 gives "5-March-" plus the year,
            // which sdf2 writes as "05-Mar-" plus the year.
            alertDialog.setPositiveButton("Ok") { di: DialogInterface, i: Int ->

                var dates = calendarp?.selectedDates as ArrayList<Date>
                Log.e("dates", dates.toString())


                for (date: Date in dates) {
                    var dateformated1: String = date.toString()
                    val formatter: SimpleDateFormat = SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH)
                    val date = formatter.parse(dateformated1)
                    var c: Calendar = Calendar.getInstance()
                    c.setTime(date)
                    val str: String =
                            "" + c.get(Calendar.DATE).toString() + "-" + getMonthForInt(c.get(Calendar.MONTH)) + "-" + c.get(Calendar.YEAR).toString()


                    var sdf1 = SimpleDateFormat("d-MMMM-yyyy", Locale.ENGLISH)
                    var sdf2 = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
                    val finaldate = sdf1.parse(str)

                     formatedDate = sdf2.format(finaldate)


                    // A date already in the list is reported in a toast and not added again, so
                    // repeated dialog sessions never create duplicates.
                    if (!leaveApplieddates.contains(formatedDate)) {

                        leaveApplieddates.add(formatedDate)

                    } else {

                        Toast.makeText(this, "$formatedDate" + "already added", Toast.LENGTH_SHORT).show()

                    }

                    Log.e("holidays", leaveApplieddates.toString())

                }

                // The holder is rebuilt over the whole date list with the current isManager and
                // isWfh values, so dates from earlier sessions appear again with the newest
                // settings.
                leavedataHolder = LeavedataHolder1(this,leaveApplieddates,isManager,isWfh)
                recyclerView.adapter = leavedataHolder
                recyclerView.adapter.notifyDataSetChanged()





            }



            // Cancel discards the calendar selection and leaves leaveApplieddates unchanged.
            alertDialog.setNegativeButton("Cancel") { di: DialogInterface?, i: Int -> }

            alertDialog.show()
        }


    /**
     * Called once per holiday record; it appends the raw date to leavedates and the full record to
     * holidaysDates, keeping the two lists the same length.
     */
    override fun getListofHolidays(strLeaveDate: String, strStatus: String, strRemark: String) {
        leavedates.add(strLeaveDate)
        holidaysDates.add(Holidays(strLeaveDate, strStatus, strRemark))

    }



    /**
     * Maps a zero-based Calendar.MONTH value to its full month name from the English symbols.
     * For example, 0 gives the first month's name; anything outside 0..11 returns "invalid".
     */
    fun getMonthForInt(num: Int): String {
        var month = "invalid"
        val dfs = DateFormatSymbols(Locale.ENGLISH)
        val months = dfs.months
        if (num >= 0 && num <= 11) {
            month = months[num]
        }
        return month
    }

     override fun setSnackBarMsg(strErrorMsg: String) {


        Snackbar.make(findViewById(android.R.id.content), strErrorMsg,
                Snackbar.LENGTH_LONG)
                .setActionTextColor(Color.RED)
                .show()
    }
    override fun showDialog(strMsg: String) {

        getProgressBar.showDialog(this, strMsg)

    }

    override fun dismissDialog() {

        getProgressBar.dismissDialog()
    }

    /**
     * The presenter is told about the teardown before the activity's own onDestroy runs.
     */
    override fun onDestroy() {
        dashboardLeaveStatusPresenter.onDestroy()
        super.onDestroy()
    }

}
