/*
 * Shows the detail records of one notification for one chosen day and lets the user move between
 * days and reload. The notification id and title come from the launching intent. The date label
 * starts at today's date and is the shared state: the arrows and the date picker change it, and
 * every fetch reads it back as the date sent to the presenter. The presenter answers through the
 * view callbacks. It calls setDetailNotification once per record, recordnotfound when there are
 * none, and dismissDialog when done, or crashwindow to swap in an error page.
 */
package com.quavera.smileservice.DetailNotification.view

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.quavera.smileservice.DetailNotification.Adapter.NotificationDetailHolder
import com.quavera.smileservice.DetailNotification.prersenter.DashboardDetailsNotificationPresenter
import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.GenericClass
import com.quavera.smileservice.genericutil.GetProgressBar
import com.quavera.smileservice.genericutil.NotificationDetails
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DashboardDetailsNotificationView : AppCompatActivity(), IDashboardDetailsNotificationView,
    View.OnClickListener {
    /**
     * Built in onCreate with this activity as both context and view, before any listener that
     * calls it is attached, and released in onDestroy.
     */
    lateinit var dashBoardDetailsNotificationPresenter: DashboardDetailsNotificationPresenter
    /**
     * Taken from the intent, with 0 when the extra is absent, and sent with every fetch.
     */
    var id: Int = 0
    private lateinit var title: String
    lateinit var getProgressBar: GetProgressBar
    lateinit var toolbar: Toolbar
    lateinit var maintitle: TextView
    lateinit var imgCalendar: ImageView
    lateinit var dateOfCalendar: TextView
    lateinit var recyclerView: RecyclerView
    /**
     * Backing list shared with the adapter. Each record callback appends to it, and
     * clearRecycledata empties it before every reload so rows from an earlier date do not pile up.
     */
    lateinit var arrNotification: ArrayList<NotificationDetails>
    lateinit var imgnodata: ImageView
    lateinit var txtnodata: TextView
    /**
     * Today's label text, captured once at creation. The next arrow is hidden whenever the label
     * text equals it, so the user cannot step past today.
     */
    lateinit var todaysdate: String
    lateinit var imgpreviousdate: ImageView
    lateinit var imgnextdate: ImageView
    lateinit var refreshdata: Button
    private lateinit var swipeContainer: SwipeRefreshLayout
    lateinit var mainView: View
    lateinit var status: String

    @SuppressLint("WrongViewCast")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_notification)
        mainView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        val bundle = intent
        id = bundle.getIntExtra("notificationId", 0)

        title = bundle.getStringExtra("notificationName")
        getProgressBar = GetProgressBar()
        arrNotification = ArrayList()

        dashBoardDetailsNotificationPresenter = DashboardDetailsNotificationPresenter(this, this)
        getProgressBar = GetProgressBar()
        //Set Tool bar Notification Activity
        toolbar = findViewById<View>(R.id.my_toolbar1) as Toolbar
        maintitle = findViewById<View>(R.id.txttoolbartitleMain1) as TextView
        maintitle.text = title
        if (supportActionBar != null) {
            (supportActionBar as ActionBar).setDisplayHomeAsUpEnabled(true)
        }
        if (supportActionBar != null) {
            (supportActionBar as ActionBar).setDisplayShowHomeEnabled(true)
        }
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        imgCalendar = (findViewById<View>(R.id.imgcalendar)) as ImageView
        imgCalendar.setOnClickListener(this)
        dateOfCalendar = (findViewById<View>(R.id.textView9)) as TextView
        imgnodata = findViewById<View>(R.id.imgnodatafound) as ImageView
        txtnodata = findViewById<View>(R.id.nodata) as TextView

        // Same pattern that getpreviousdate and getnextdate parse, so the label can be stepped
        // back and forth.
        val dateformat = "dd-MMM-yyyy"
        val dateTimeObj = Date()
        val date = SimpleDateFormat(dateformat).format(dateTimeObj)
        dateOfCalendar.text = date
        todaysdate = date
        imgpreviousdate = findViewById<View>(R.id.previousdate) as ImageView
        imgpreviousdate.setOnClickListener(this)
        imgnextdate = findViewById<View>(R.id.nextdate) as ImageView
        imgnextdate.setOnClickListener(this)
        imgnextdate.visibility = View.VISIBLE
        // At this point the label was just set to today, so this branch always hides the next
        // arrow.
        if (dateOfCalendar.text == todaysdate) {
            imgnextdate.visibility = View.GONE
        } else {
            imgnextdate.visibility = View.VISIBLE
        }
        refreshdata = findViewById<View>(R.id.refreshdialog) as Button
        refreshdata.setOnClickListener(this)
        swipeContainer = findViewById(R.id.swipeContainerDetailnotification)
        //Get Recycle ID
        recyclerView = findViewById(R.id.recycledetailnotification)
        recyclerView.layoutManager = LinearLayoutManager(this)

        // A pull to refresh clears the list first, then asks for records of the shown date. The
        // spinner stops in dismissDialog or setDetailNotification, or right away when offline.
        swipeContainer.setOnRefreshListener {
            if (dashBoardDetailsNotificationPresenter.isInternetConnectionAvailable) {
                showDialog("Getting details of Notification..")
                clearRecycledata()
                dashBoardDetailsNotificationPresenter.getDetailNotifications(
                    id,
                    dateOfCalendar.text.toString()
                )
            } else {
                setSnackBarMsg("Please check the internet connection")
                swipeContainer.isRefreshing = false
            }
        }

        // First load for the shown date. When offline, nothing is requested and the spinner is
        // stopped here.
        if (dashBoardDetailsNotificationPresenter.isInternetConnectionAvailable) {
            showDialog("Gettingdetails of Notification..")
            dashBoardDetailsNotificationPresenter.getDetailNotifications(
                this.id,
                dateOfCalendar.text.toString()
            )
        } else {
            setSnackBarMsg("Please check the internet connection")
            swipeContainer.isRefreshing = false
        }
    }

    /**
     * When value is true, replaces the whole screen with the crash layout, whose own pull to
     * refresh reloads with the same id and the last label date. When value is false, it puts the
     * original layout back if it was replaced, and calls onResume. Any exception is only printed.
     */
    override fun crashwindow(value: Boolean) {
        try {
            if (value == true) {
                var nrView: View = layoutInflater.inflate(R.layout.crashpage, null)
                // Local variable that shadows the field. The field still points at the container
                // of the original layout, which dismissDialog keeps stopping.
                var swipeContainer: SwipeRefreshLayout;
                swipeContainer = nrView.findViewById(R.id.swipeContainercrash)
                setContentView(nrView)

                swipeContainer.setOnRefreshListener {
                    if (dashBoardDetailsNotificationPresenter.isInternetConnectionAvailable) {
                        showDialog("Getting details of Notification..")
                        clearRecycledata()
                        dashBoardDetailsNotificationPresenter.getDetailNotifications(
                            id,
                            dateOfCalendar.text.toString()
                        )
                        // On the crash page the spinner is stopped as soon as the request is sent,
                        // not when results arrive.
                        swipeContainer.isRefreshing = false
                    } else {
                        setSnackBarMsg("Please check the internet connection")
                        swipeContainer.isRefreshing = false
                    }
                }
            } else {
                if (mainView.parent == null) setContentView(mainView)
                onResume()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun clearRecycledata() {
        // Size taken before clear so the removal notice covers every old row. For example, 5 rows
        // gives a removal of 0 to 5. An empty list skips the notify.
        val count = arrNotification.size
        if (arrNotification.size > 0) {
            arrNotification.clear()
            recyclerView.getAdapter()?.notifyItemRangeRemoved(0, count)
        }

    }

    /**
     * Called once per record. It reveals the list, hides the no-data views, appends the record and
     * rebuilds the adapter over the whole list, so rows keep the order of the calls.
     */
    override fun setDetailNotification(
        clientName: String,
        messageTitle: String,
        messageDetails: String,
        messageDate: String,
        messageType: String,
        messageinsertedDate: String,
        messageTime: String,
        ismessageSent: String
    ) {
        recyclerView.visibility = View.VISIBLE
        imgnodata.visibility = View.GONE
        txtnodata.visibility = View.GONE
        arrNotification.add(
            NotificationDetails(
                clientName,
                messageTitle,
                messageDetails,
                messageDate,
                messageType,
                messageinsertedDate,
                messageTime,
                ismessageSent
            )
        )
        recyclerView.adapter = NotificationDetailHolder(this, arrNotification)
        recyclerView.getAdapter()?.notifyDataSetChanged()
        swipeContainer.isRefreshing = false
    }

    /**
     * Anchored to the content root so it shows over whichever layout is current.
     */
    override fun setSnackBarMsg(strErrorMsg: String) {
        Snackbar.make(findViewById(android.R.id.content), strErrorMsg, Snackbar.LENGTH_LONG)
            .setActionTextColor(Color.RED).show()
    }

    override fun showDialog(strMsg: String) {
        getProgressBar.showDialog(this, strMsg)
    }

    /**
     * Also ends the pull to refresh spinner, making this the common stop point after a fetch.
     */
    override fun dismissDialog() {
        getProgressBar.dismissDialog()
        swipeContainer.isRefreshing = false
    }

    override fun onDestroy() {
        // Presenter is released before the activity's own teardown.
        dashBoardDetailsNotificationPresenter.onDestroy()
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        // Only registered views call this, so v is set. This local id shadows the field, which is
        // why the refresh branch uses this.id for the notification id.
        val id = v!!.id
        if (id == R.id.imgcalendar) {
            showDatePickerDialog("imgCalendar")
        }
        if (id == R.id.previousdate) {
            // The arrows only change the label. New records are fetched when the user taps refresh
            // or pulls down.
            val previousdate: String = getpreviousdate(dateOfCalendar.text.toString())
            dateOfCalendar.text = previousdate
            // Going back always leaves at least one day to step forward, so the next arrow is
            // shown.
            imgnextdate.visibility = View.VISIBLE
        }
        if (id == R.id.nextdate) {
            val nextdate: String = getnextdate(dateOfCalendar.text.toString())
            dateOfCalendar.text = nextdate
            // Compares label text, not dates, so the arrow hides only when the text matches today
            // exactly.
            if (dateOfCalendar.text == todaysdate) {
                imgnextdate.visibility = View.GONE
            } else {
                imgnextdate.visibility = View.VISIBLE
            }
        }
        // Reloads for the current label date, clearing the old rows first.
        if (id == R.id.refreshdialog) {
            if (dashBoardDetailsNotificationPresenter.isInternetConnectionAvailable) {
                showDialog("Getting details of Notification..")
                clearRecycledata()
                dashBoardDetailsNotificationPresenter.getDetailNotifications(
                    this.id,
                    dateOfCalendar.text.toString()
                )
            } else {
                setSnackBarMsg("Please check the internet connection")
            }
        }
    }

    fun showDatePickerDialog(name: String) {

        // The picker always opens on the current day, not on the date in the label.
        var c = Calendar.getInstance()
        var year = c.get(Calendar.YEAR)
        var month = c.get(Calendar.MONTH)
        var day = c.get(Calendar.DAY_OF_MONTH)
        val dpd = DatePickerDialog(
            this,
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                val strSelectedDate = dayOfMonth.toString() + "/" + (monthOfYear + 1) + "/" + year
                var reportDate =
                    GenericClass.getDateFormatddMMMyyyy(strSelectedDate)
                dateOfCalendar.text = reportDate
                if (dateOfCalendar.text == todaysdate) {
                    imgnextdate.visibility = View.GONE
                } else {
                    imgnextdate.visibility = View.VISIBLE
                }
            }, year, month, day
        )
        // Latest pickable moment is one second before now, so no future day can be chosen.
        dpd.datePicker.maxDate = System.currentTimeMillis() - 1000
        dpd.show()
    }

    fun getpreviousdate(strDate: String): String {
        // Parses with the default locale, so the month abbreviation in the label must match it.
        // Text that does not fit the pattern throws ParseException, which is not caught here.
        val sdf = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())
        val cal = Calendar.getInstance()
        val results = sdf.parse(strDate)
        cal.time = results
        // Calendar.add rolls over month and year, so the first day of a month steps back to the
        // last day of the previous month.
        cal.add(Calendar.DAY_OF_MONTH, -1)
        return sdf.format(cal.time)
    }

    fun getnextdate(strDate: String): String {
        val sdf = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())
        val cal = Calendar.getInstance()
        val results = sdf.parse(strDate)
        cal.time = results
        // Rolls forward across month and year ends the same way. The caller hides the arrow once
        // the result equals today's text.
        cal.add(Calendar.DAY_OF_MONTH, +1)
        return sdf.format(cal.time)
    }

    /**
     * Swaps the list for the no-data image and text. The next record callback swaps them back.
     */
    override fun recordnotfound() {
        recyclerView.visibility = View.GONE
        imgnodata.visibility = View.VISIBLE
        txtnodata.visibility = View.VISIBLE
    }
}
