/*
 * Activity that shows the details of one service issue. On creation it reads the issue id from the
 * launching intent, wires up its views, and asks the presenter for the issue details if the
 * internet is reachable; otherwise it shows a snackbar. The presenter answers through the
 * IServiceDetailsView callbacks: setServiceDetails fills the text fields and the button grid,
 * dismissDialog ends both progress indicators, and crashwindow swaps in a crash page. arrButtons
 * is shared with the grid adapter, so every reload path empties it before requesting data again.
 */
package com.quavera.smileservice.ServiceDetails.view

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quavera.smileservice.R
import com.quavera.smileservice.ServiceDetails.apdater.view.ServiceDetailHolder
import com.quavera.smileservice.ServiceDetails.presenter.ServiceDetailsPresenter
import com.quavera.smileservice.genericutil.GetProgressBar

class ServiceDetailsView : AppCompatActivity() ,IServiceDetailsView{
    lateinit var getProgressBar: GetProgressBar
    lateinit var toolbar: Toolbar
    lateinit var maintitle: TextView
    lateinit var recyclerView: RecyclerView
    private lateinit var swipeContainer: SwipeRefreshLayout
    lateinit var txtappointmentDate: TextView
    lateinit var txtissueDate: TextView
    lateinit var txtlastservice: TextView
    lateinit var txtlastremark: TextView
    lateinit var txtissueremark: TextView
    lateinit var status : String
    lateinit var serviceDetailsPresenter: ServiceDetailsPresenter
    /**
     * Backing list for the button grid. setServiceDetails appends to it and hands this same list
     * to the adapter, so it must be emptied before a reload or the buttons would repeat.
     */
    lateinit var arrButtons : ArrayList<String>
    lateinit var txtprojectname: TextView
    /**
     * Id taken from the intent extra "id", defaulting to 0 when absent; sendId returns it and the
     * adapter receives it as a string.
     */
    var issueId: Int =0
    lateinit var toolbarname: String
    /** The detail layout set in onCreate, put back by crashwindow(false) after the crash page. */
    lateinit var mainView: View


    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_detail)
        mainView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        getProgressBar = GetProgressBar()
        arrButtons = ArrayList()
        val context: Context = this
        // The presenter is created before any view lookup and is given this activity as its view
        // for callbacks.
        serviceDetailsPresenter = ServiceDetailsPresenter(context,this)
        toolbarname = intent.getStringExtra("toolbarname")
        issueId = intent.getIntExtra("id", 0)
        toolbar = findViewById(R.id.my_toolbar1) as Toolbar
        maintitle = findViewById(R.id.txttoolbartitleMain1) as TextView


        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true)
            supportActionBar.setDisplayShowHomeEnabled(true)
        }
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        swipeContainer = findViewById(R.id.swipeContainerservice) as SwipeRefreshLayout
        txtappointmentDate = findViewById(R.id.appoinmentdate) as TextView
        txtissueDate = findViewById(R.id.issueDate) as TextView
        txtlastservice = findViewById(R.id.lastservice) as TextView
        txtlastremark = findViewById(R.id.lastremark) as TextView
        txtissueremark = findViewById(R.id.issueremark) as TextView
        recyclerView = findViewById(R.id.buttonservice) as RecyclerView


        // Two columns, so five service buttons, for example, fill three rows with one button in
        // the last row.
        recyclerView.setLayoutManager(GridLayoutManager(context, 2))
        // Pull-to-refresh clears the current buttons first so the reload's setServiceDetails
        // starts from an empty list. When offline, the spinner is stopped here because no
        // presenter callback will stop it.
        swipeContainer.setOnRefreshListener{
            if (serviceDetailsPresenter.isInternetConnectionAvailable()) {
                showDialog("Getting details of issue...")
                clearRecycledata()
                serviceDetailsPresenter.getIssuedetail()
            } else {
                setSnackBarMsg("Please check the internet connection")
                swipeContainer.isRefreshing = false
            }
        }
        // Initial load; unlike a refresh, there is nothing to clear yet.
        if (serviceDetailsPresenter.isInternetConnectionAvailable()) {
            showDialog("Getting details of issue...")
            serviceDetailsPresenter.getIssuedetail()
        } else {
            setSnackBarMsg("Please check the internet connection")
        }
    }

    // Shows the crash page, whose pull-to-refresh retries loading the issue details; false puts the
    // detail layout back.
    override fun crashwindow(value: Boolean) {
        try {
            val inflater = layoutInflater

            if (value) {
                val content = inflater.inflate(R.layout.crashpage, null)
                val swipeContainercrash = content.findViewById(R.id.swipeContainercrash) as SwipeRefreshLayout
                // This replaces the whole detail layout, so the earlier view fields now point at
                // views that are no longer on screen.
                setContentView(content)
                swipeContainercrash.setOnRefreshListener{
                    if (serviceDetailsPresenter.isInternetConnectionAvailable()) {
                        showDialog("Getting details of issue...")
                        clearRecycledata()
                        serviceDetailsPresenter.getIssuedetail()
                        // The crash page's spinner stops as soon as the request starts, not when
                        // the data arrives.
                        swipeContainercrash.isRefreshing = false
                    } else {
                        setSnackBarMsg("Please check the internet connection")
                        swipeContainercrash.isRefreshing = false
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
        // The size is captured before clear so the removal notice covers the old range; four
        // buttons give notifyItemRangeRemoved(0, 4). The list is only filled in setServiceDetails,
        // which sets an adapter right after, so a non-empty list means an adapter exists.
        val size = arrButtons.size
        if (arrButtons.size > 0) {
            arrButtons.clear()
            recyclerView.getAdapter()!!.notifyItemRangeRemoved(0,size)
        }
    }

    override fun setServiceDetails(
        appointmentDate: String,
        issueDate: String,
        lastservice: String,
        lastremark: String,
        projectname: String,
        issueremark: String,
        clientid: String,
        siteid: String,
        serviceButtons: ArrayList<String>
    ) {

            // This appends rather than replaces, so the list grows unless clearRecycledata ran
            // first. An empty serviceButtons list adds nothing.
            for (i in 0..serviceButtons.size-1){
                arrButtons.add(serviceButtons.get(i))
            }

        maintitle.text = projectname
        txtappointmentDate.text = appointmentDate
        txtissueDate.text = issueDate
        txtissueremark.text =issueremark
        txtlastremark.text = lastremark
        txtlastservice.text = lastservice
        swipeContainer.isRefreshing =false
        // A new adapter is built on every call, passing clientid, siteid and issueId as strings.
        recyclerView.setAdapter( ServiceDetailHolder(this, arrButtons,clientid,siteid,issueId.toString()))

           recyclerView.getAdapter()!!.notifyDataSetChanged()
    }

    override fun getStatus1(): String {
        return status
    }

    override fun sendId(): Int {
        return issueId
    }


    /**
     * Delegates to GetProgressBar; dismissDialog is the matching close.
     */
    override fun showDialog( strMsg: String ) {
        getProgressBar.showDialog(this,strMsg)
    }

    override fun dismissDialog(){
        getProgressBar.dismissDialog()
        // This also stops the pull-to-refresh spinner, so one callback ends both indicators.
        swipeContainer.isRefreshing =false
    }


    override fun setSnackBarMsg(strErrorMsg: String ) {
        // android.R.id.content is the root of whichever layout is current, so the message appears
        // over either the detail page or the crash page.
        Snackbar.make(findViewById(android.R.id.content), strErrorMsg , Snackbar.LENGTH_LONG)
            .setActionTextColor(Color.RED)
            .show()
    }

    override fun onDestroy() {
        // The presenter is released before the activity's own teardown.
        serviceDetailsPresenter.onDestroy()
        super.onDestroy()
    }

}
