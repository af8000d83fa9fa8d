/*
 * Shows a month's swipe in and out records in a TableView, with a spinner of names and a
 * month-year picker to choose whose records and which month. onCreate builds the views and, when
 * online, asks SwipeListPresenter for the current month's list and for the name map. The presenter
 * answers through the ISwipeListView callbacks: setEmployeename fills the spinner,
 * setFavListtoview fills the table, and setCountStatus reveals the spinner. Picking a name or a
 * month sends a new getFavouriteLists request, using the picked name's mapped value kept in
 * values, so the table follows the latest choice.
 */
package com.quavera.dtlapplication.FavouriteList.view

import android.app.DatePickerDialog
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.Spinner
import android.widget.TextView

import com.evrencoskun.tableview.TableView
import com.evrencoskun.tableview.adapter.AbstractTableAdapter
import com.quavera.dtlapplication.FavouriteList.adapter.FavouriteListAdapter
import com.quavera.dtlapplication.FavouriteList.presenter.SwipeListPresenter
import com.quavera.dtlapplication.FavouriteList.repository.SwipelistList
import com.quavera.smileservice.R
import com.quavera.smileservice.Swipelist.view.MonthYearPickerDialog
import com.quavera.smileservice.Swipelist.view.SwipeinoutData
import com.quavera.smileservice.genericutil.GenericClass
import com.quavera.smileservice.genericutil.GetProgressBar

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.TreeMap

class SwipelistView : AppCompatActivity(), ISwipeListView, View.OnClickListener {
    lateinit var toolbarname: String
    lateinit var formatedDate: String
    lateinit var arrButtons: ArrayList<String>
    /**
     * Holds the user's own id, then the map value of the last name picked in the spinner;
     * setEmployeename sets it, and both the spinner and the month picker pass it as the first
     * argument of getFavouriteLists.
     */
    var values: String? = ""
    lateinit var maintitle: TextView
    lateinit var tableModel: SwipeinoutData
    private var mTableViewAdapter: AbstractTableAdapter<*, *, *>? = null
    private var mTableView: TableView? = null
    lateinit var favouriteListPresenter: SwipeListPresenter
    lateinit var getProgressBar: GetProgressBar
    lateinit var favListdata: ArrayList<SwipelistList>
    lateinit var status: String
    lateinit var spinner: Spinner
    private var toolbar: Toolbar? = null
    private lateinit var getdate: Button
    internal lateinit var monthYearStr: String
    lateinit var calendar: Calendar
    lateinit var calender: Calendar
    lateinit var recyclerView: RecyclerView
    var haschild = false
    lateinit var mainView: View
    /**
     * sdf renders the button label as an abbreviated month name and a four-digit year, while input
     * parses the year-month-day strings built in onCreate and onClick; formatMonthYear chains the
     * two.
     */
    internal var sdf = SimpleDateFormat("MMM yyyy")
    internal var input = SimpleDateFormat("yyyy-MM-dd")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_working_details)
        mainView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        getProgressBar = GetProgressBar()
        calendar = Calendar.getInstance(TimeZone.getDefault())
        // Calendar.MONTH counts from zero, so one is added before the month is sent to the
        // presenter; a month index of 0 is sent as "1".
        val currentMonth = (Integer.parseInt(calendar.get(Calendar.MONTH).toString()) + 1).toString()
        val currentYear = calendar.get(Calendar.YEAR).toString()
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH).toString()
        spinner = findViewById(R.id.namelisttxt)
        getdate = findViewById(R.id.dateandyear)
        getdate.setOnClickListener(this)
        // The fields are not zero-padded, but input still parses them because SimpleDateFormat
        // accepts fewer digits in numeric fields separated by dashes.
        monthYearStr = "$currentYear-$currentMonth-$currentDay" //date format year-month-day
        getdate.text = formatMonthYear(monthYearStr) //format represented by the variable `sdf`
        favouriteListPresenter = SwipeListPresenter(this, this)
        tableModel = SwipeinoutData(this)
        toolbar = findViewById(R.id.my_toolbar)
        maintitle = findViewById(R.id.txttoolbartitleMain)
        maintitle.text = "SwipeInOut"
        toolbar!!.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar!!.setNavigationOnClickListener { view -> onBackPressed() }
        mTableView = findViewById(R.id.tableview)
        mTableView!!.setBackgroundResource(R.color.colorWhite)
        favouriteListPresenter = SwipeListPresenter(this, this)
        // Both the table request and the name request run only when a connection is available;
        // offline, the screen stays empty and shows no message.
        val networkConnectionAvailable = GenericClass
                .isInternetConnectionAvailable(this)
        if (networkConnectionAvailable) {
            favouriteListPresenter.getFavouriteList(currentMonth, currentYear)
        }



        //Getting employee names from the data source
        val isInternetAvailable = GenericClass
                .isInternetConnectionAvailable(this)
        if (isInternetAvailable) {
            // This progress dialog stays up until dismissDialog runs, and that method is the
            // view's only way to close it.
            showDialog("Getting list of Executive name..")
            favouriteListPresenter.getEmployeeName()
        }
    }


    /**
     * Opens a MonthYearPickerDialog for the date button; the chosen year and month update the
     * label and trigger a new request for the currently selected name.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.dateandyear) {
            val dyalog = MonthYearPickerDialog()
            dyalog.setListener(object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                    val monthText = month.toString()
                    val yearText = year.toString()
                    calendar.set(year, month - 1, 1)
                    monthYearStr = "$year-${month + 1}-$dayOfMonth" //date format year-month-day
                    getdate.text = formatMonthYear(monthYearStr) //format represented by the variable `sdf`
                    favouriteListPresenter.getFavouriteLists(values.toString(), monthText, yearText)

                }
            })
            dyalog.show(supportFragmentManager, "MonthYearPickerDialog")
        }
    }

    /**
     * Parses a year-month-day string with input and reformats it with sdf; a parse failure is only
     * printed, and date then stays null when it reaches sdf.format.
     */
    internal fun formatMonthYear(str: String): String {

        var date: Date? = null
        try {
            date = input.parse(str)
        } catch (e: ParseException) {

            e.printStackTrace()
        }

        return sdf.format(date)
    }

    /**
     * Builds a fresh FavouriteListAdapter on every call, so each response replaces the table's
     * contents instead of adding to them.
     */
    override fun setFavListtoview(favList: java.util.ArrayList<SwipelistList>) {
        mTableViewAdapter = FavouriteListAdapter(this, tableModel)
        //  Set this adapter to the our TableView
        mTableView!!.setAdapter(mTableViewAdapter)

        // An empty list swaps the whole layout for the no-records view, which has a
        // pull-to-refresh container and a snackbar; after setContentView the old TableView and
        // spinner are no longer on screen, until a list with records puts their layout back.
        if(favList.size==0)
        {
            val linfalter=layoutInflater
            val view=linfalter.inflate(R.layout.no_records_found,null)
            maintitle.text = "SwipeInOut"
            val swipeContainer=view.findViewById<SwipeRefreshLayout>(R.id.swipenodata)
            setContentView(view)
            val strMsg = "Records not Found..!"
            setSnackBarMsg(strMsg)

            // A refresh here checks connectivity and stops the refresh indicator either way;
            // online it shows the progress dialog and asks again for the shown month, offline it
            // shows a snackbar instead.
            swipeContainer.setOnRefreshListener {

                val isInternetAvailable = GenericClass
                        .isInternetConnectionAvailable(this)
                if (isInternetAvailable) {
                    showDialog("Getting details of issue...")
                    favouriteListPresenter.getFavouriteLists(values.toString(), (calendar.get(Calendar.MONTH) + 1).toString(), calendar.get(Calendar.YEAR).toString())
                    swipeContainer.isRefreshing=false
                } else {
                    val strMsg = "Please check the internet connection"
                    setSnackBarMsg(strMsg)

                    swipeContainer.isRefreshing=false
                }
            }


        }
        else
        {
            if (mainView.parent == null) setContentView(mainView)
            (mTableViewAdapter as FavouriteListAdapter).setAllItems(tableModel.getColumnHeaderSwipeinoutList(),tableModel
                    .getSimpleRowHeaderList(favList.size), tableModel.getCellSwipeinout(favList))
        }

    }

    /*
    *show progress bar
     */
    override fun showDialog(strMsg: String) {
        getProgressBar.showDialog(this, strMsg)
    }

    /*
    *dismiss progress bar
     */
    override fun dismissDialog() {
        getProgressBar.dismissDialog()
    }

    /*
      shows the given message in a snackbar
     */
    override fun setSnackBarMsg(strErrorMsg: String) {
        // android.R.id.content is the root of whichever layout is current, so the snackbar appears
        // on the no-records view as well as on the table screen.
        Snackbar.make(findViewById(android.R.id.content), strErrorMsg,
                Snackbar.LENGTH_LONG)
                .setActionTextColor(Color.RED)
                .show()
    }

    /**
     * Receives a name-to-value map; copying it into a TreeMap sorts the names, so the spinner
     * lists them in natural String order, and a selection maps the picked name back to its value.
     */
    override fun setEmployeename(employeename: HashMap<String,String>,employeeAuth:String)
    {
        values = employeeAuth

        val arrayList = ArrayList<String>()
        val map = HashMap<Any, Any>()

        var treeMap = TreeMap(employeename)

        arrayList.addAll(treeMap.keys)

        val spinnerArrayAdapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrayList)
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = spinnerArrayAdapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                var UserDetails : String = parent.getItemAtPosition(position) as String
                // Only names present in the map trigger a request; because the spinner is filled
                // from the same map's keys, every listed name matches.
                if(employeename.containsKey(UserDetails))
                {
                    values  = employeename.get(UserDetails).toString()
                    Log.e("value", values!!)
                    val networkConnectionAvailable = GenericClass
                            .isInternetConnectionAvailable(this@SwipelistView)
                    if (networkConnectionAvailable) {
                        // The month and year are read at each pick from calendar, which the picker
                        // sets to the month the button shows.
                        val currentMonth = calendar.get(Calendar.MONTH).toString()
                        val month2=( Integer.parseInt(currentMonth)+1).toString()
                        val currentYear = calendar.get(Calendar.YEAR).toString()
                        showDialog("Getting list SwipeInOut Details")
                        favouriteListPresenter.getFavouriteLists(values!!,month2, currentYear)
                    }

                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }


    }

    /**
     * The spinner is made visible only when hasTeam is true; the counts and names passed alongside
     * are not shown by this method.
     */
    override fun setCountStatus(strExecutiveName: String, strAbsentcount: Int, strPendingIssueCount: Int, strTeamPendingIssueCount: Int, strTeamLeaveCount: Int, ExecutiveId: String, count: Int, hasTeam: Boolean) {
  if(hasTeam)
  {
      spinner.visibility=android.widget.LinearLayout.VISIBLE
  }
    }


}
