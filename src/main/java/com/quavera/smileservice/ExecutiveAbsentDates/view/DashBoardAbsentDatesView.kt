/*
 * Shows an executive's absent dates as a swipe-to-refresh list, with loading done by
 * DashBoardAbsentDatesPresenter. onCreate starts the first load, and a pull-to-refresh clears the
 * list and loads again. Both only run when the presenter reports a connection; otherwise a
 * snackbar appears. The presenter answers through the IDashBoardAbsentDatesView callbacks:
 * setAbsentDates fills the list, dismissDialog ends the progress dialog and the refresh spinner,
 * and crashwindow swaps in an error page. absetDates is the one list behind the adapter.
 */
package com.quavera.smileservice.ExecutiveAbsentDates.view

import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.quavera.smileservice.ExecutiveAbsentDates.Adapter.AbsentDatesAdapter
import com.quavera.smileservice.ExecutiveAbsentDates.presenter.DashBoardAbsentDatesPresenter
import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.GetProgressBar

class DashBoardAbsentDatesView:AppCompatActivity(),IDashBoardAbsentDatesView{
    lateinit var getProgressBar: GetProgressBar
    lateinit var dashBoardAbsentDatesPresenter: DashBoardAbsentDatesPresenter
    private lateinit var swipeContainer:SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView
    /**
     * Filled only by setAbsentDates, which also installs the adapter, and emptied only by
     * clearRecycledata.
     */
    lateinit var absetDates:ArrayList<String>
    private lateinit var title: TextView
    lateinit var maintitle:TextView
    lateinit var status:String
    lateinit var toolbar:Toolbar
    lateinit var mainView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_absent_dates)
        mainView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        getProgressBar=GetProgressBar()
        absetDates=ArrayList()
        // The activity is passed as both constructor arguments, so the presenter reports back to
        // this same instance.
        dashBoardAbsentDatesPresenter= DashBoardAbsentDatesPresenter(this,this)
        toolbar=findViewById(R.id.my_toolbar1) as Toolbar
        maintitle=findViewById(R.id.txttoolbartitleMain1) as TextView
        maintitle.text="Absent Dates"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        swipeContainer = findViewById(R.id.swipeContainerabsentdates) as SwipeRefreshLayout
        recyclerView = findViewById(R.id.recycleabsentdates) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Refresh empties the list before fetching, because setAbsentDates appends rather than
        // replaces.
        swipeContainer.setOnRefreshListener {
            if (dashBoardAbsentDatesPresenter.isInternetConnectionAvailable()) {
                showDialog("Getting list of Absent dates..")
                clearRecycledata()
                dashBoardAbsentDatesPresenter.getAbsentDates()
            } else {
                setSnackBarMsg("Please check the internet connection")
                swipeContainer.isRefreshing = false
            }
        }
        // The first load skips clearing because the list starts empty; offline, the spinner is
        // turned off so it is not left spinning.
        if (dashBoardAbsentDatesPresenter.isInternetConnectionAvailable()) {
            showDialog("Getting list of Absent dates..")
            dashBoardAbsentDatesPresenter.getAbsentDates()
        } else {
            setSnackBarMsg("Please check the internet connection")
            swipeContainer.isRefreshing = false
        }
    }

    /**
     * With true, the whole screen becomes the crash layout, whose own swipe retries the fetch;
     * with false, the original layout is put back if the crash layout replaced it and onResume is
     * called directly; any exception is printed and swallowed.
     */
    override fun crashwindow(value: Boolean) {
        try {
            val inflater: LayoutInflater
            inflater = getLayoutInflater()
            if (value) {
                val crashPage = inflater.inflate(R.layout.crashpage, null)
                val swipecontainer = crashPage.findViewById(R.id.swipeContainercrash) as SwipeRefreshLayout
                // This replaces the layout that swipeContainer and recyclerView were found in.
                setContentView(crashPage)
                swipecontainer.setOnRefreshListener {
                    if (dashBoardAbsentDatesPresenter.isInternetConnectionAvailable()) {
                        showDialog("Getting list of Absent dates..")
                        clearRecycledata()
                        dashBoardAbsentDatesPresenter.getAbsentDates()
                        swipecontainer.isRefreshing = false
                    } else {
                        setSnackBarMsg("Please check the internet connection")
                        swipecontainer.setRefreshing(false)
                    }

                }
            } else {
                if (mainView.parent == null) setContentView(mainView)
                onResume()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun clearRecycledata() {
        // The count is read before clear(), which drops the size to 0, because the removal notice
        // needs the old row count.
        val size: Int = absetDates.size
        // Rows exist only after setAbsentDates has set an adapter, so this guard keeps the adapter
        // call off an empty, adapter-less list.
        if (absetDates.size>0) {
            absetDates.clear()
            recyclerView.adapter.notifyItemRangeRemoved(0, size)
        }
    }

    /**
     * Incoming dates are appended: with 3 shown and 2 arriving without a clear, 5 rows would show;
     * refresh clears first so only the 2 remain.
     */
    override fun setAbsentDates(absentdays: ArrayList<String>) {

       for(datesOfMonth in absentdays){
           absetDates.add(datesOfMonth)
       }

        // A new adapter is built over the same list on every delivery, and the spinner is stopped
        // here too.
        recyclerView.adapter = AbsentDatesAdapter(this,absetDates)
        recyclerView.adapter.notifyDataSetChanged()
        swipeContainer.isRefreshing=false
    }

    override fun setSnackBarMsg(strErrorMsg: String) {
        val snackbar = Snackbar
                .make(findViewById(android.R.id.content), strErrorMsg, Snackbar.LENGTH_LONG)
            .setActionTextColor(Color.RED)
        snackbar.show()
    }

    override fun showDialog(strMsg: String) {
        getProgressBar.showDialog(this,strMsg)
    }

    /**
     * Also ends the pull-to-refresh spinner, so this one callback closes both kinds of loading
     * indicator.
     */
    override fun dismissDialog() {
        getProgressBar.dismissDialog()
        swipeContainer.isRefreshing=false
    }

    override fun onDestroy() {
        // The presenter is released before the activity's own teardown runs.
        dashBoardAbsentDatesPresenter.onDestroy()
        super.onDestroy()
    }
}
