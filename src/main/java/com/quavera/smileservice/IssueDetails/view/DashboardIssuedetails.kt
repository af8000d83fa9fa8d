/*
 * Shows a list of issues that DashboardIssueDetailsPresenter fetches, either filtered by search
 * criteria or by status. onCreate reads the intent extras to pick a mode, then binds a
 * RecyclerView over issueList and starts a fetch if a connection is available. The presenter gets
 * this activity through the IdashboardIssueDetails interface and calls back into it: it appends
 * rows with setClientdetails, closes loading with dismissDialog, and can swap in an error page
 * (crashwindow) or an empty-result page (recordNotFoundPage). The value of toolbarname decides
 * which presenter call every refresh path makes, and issueList is the one list shared with the
 * adapter.
 */
package com.quavera.smileservice.IssueDetails.view

import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.quavera.smileservice.IssueDetails.adapter.view.IssueListHolder
import com.quavera.smileservice.IssueDetails.presenter.DashboardIssueDetailsPresenter
import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.GetProgressBar
import com.quavera.smileservice.genericutil.IssueList
import com.quavera.smileservice.genericutil.IssueinquiryUtil

/**
 * Implements IdashboardIssueDetails so the presenter built in onCreate can push rows, dialogs and
 * replacement pages back to this screen.
 */
class DashboardIssuedetails : AppCompatActivity(), View.OnClickListener,
    IdashboardIssueDetails {
    lateinit var toolbar: Toolbar
    lateinit var recyclerView: RecyclerView
    private lateinit var swipeContainer: SwipeRefreshLayout
    /**
     * This list is handed to IssueListHolder by reference, so rows are added and cleared here and
     * the adapter is then notified.
     */
    lateinit var issueList: ArrayList<IssueList>
    lateinit var maintitle: TextView
    /**
     * Holds the screen title from the intent and also selects the fetch mode: "Fliter Issue
     * Details" uses getfilterIssue, and any other title uses getIssuelist.
     */
    lateinit var toolbarname: String
    lateinit var dashboardIssueDetailsPresenter: DashboardIssueDetailsPresenter
    lateinit var getProgressBar: GetProgressBar
    /**
     * Assigned in onCreate only outside filter mode: "0" for "My Issue", otherwise the "status"
     * extra. getStatus1 returns it.
     */
    lateinit var status : String
    /**
     * Client id from the "id" extra, or 0 when the extra is absent. sendId returns it.
     */
    var Cid = 0
    lateinit var issueinquiryUtil: IssueinquiryUtil
    /** The list layout set in onCreate, put back by crashwindow(false) after a crash or no-records page. */
    lateinit var mainView: View
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_employee_issue_list)
        mainView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        getProgressBar = GetProgressBar()
        // The presenter gets this activity for both constructor arguments.
        dashboardIssueDetailsPresenter = DashboardIssueDetailsPresenter(this,this)
        issueinquiryUtil = IssueinquiryUtil()
        toolbarname = intent.getStringExtra("toolbarname")
        Cid = intent.getIntExtra("id",0)
        // In filter mode the search criteria arrive as a serialized IssueinquiryUtil, which
        // replaces the empty one created just above.
        if(toolbarname=="Fliter Issue Details"){
            issueinquiryUtil = intent.getSerializableExtra("issueinquiryUtil") as IssueinquiryUtil
        }else{
            if(toolbarname=="My Issue"){
                status = "0"
            }else{
                status = intent.getStringExtra("status")
            }
        }
        // Created before the adapter below, so the adapter and the view callbacks share the same
        // list instance.
        issueList = ArrayList()

        toolbar = findViewById(R.id.my_toolbar1)
        maintitle = findViewById(R.id.txttoolbartitleMain1)
        maintitle.text = toolbarname
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
        }
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })

        swipeContainer = findViewById(R.id.swipeContainerissue)
        recyclerView = findViewById(R.id.recyleissuelist)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = IssueListHolder(this,issueList)
        // A pull-to-refresh clears the existing rows first, so the rows that setClientdetails adds
        // again do not duplicate the old ones. With no connection it only shows a message and
        // stops the spinner.
        swipeContainer.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (dashboardIssueDetailsPresenter.isInternetConnectionAvailable()) {
                    showDialog("Getting list of issues...")
                    clearRecycledata()
                    if(toolbarname=="Fliter Issue Details"){
                        dashboardIssueDetailsPresenter.getfilterIssue(issueinquiryUtil)
                    }else{
                        dashboardIssueDetailsPresenter.getIssuelist()
                    }
                } else {
                    setSnackBarMsg("Please check the internet connection")
                    swipeContainer.isRefreshing = false
                }

            }
        })

        // Initial load. dismissDialog closes the progress dialog shown here and also stops the
        // swipe spinner.
        if (dashboardIssueDetailsPresenter.isInternetConnectionAvailable()) {
            showDialog("Getting list of issues...")
            if(toolbarname=="Fliter Issue Details"){
                dashboardIssueDetailsPresenter.getfilterIssue(issueinquiryUtil)
            }else{
                dashboardIssueDetailsPresenter.getIssuelist()
            }
        } else {
            setSnackBarMsg("Please check the internet connection")
        }

    }

    /**
     * When value is true, the whole content view is replaced by the crash page, whose own
     * swipe-refresh repeats the same mode-dependent fetch. When value is false, the list layout is
     * put back if a crash or no-records page replaced it, and onResume is called. Any exception is
     * only printed.
     */
    override fun crashwindow(value: Boolean) {
        try {
            if (value) {
                var crashLayout = layoutInflater.inflate(R.layout.crashpage, null)
                var swipeContainerCrash = crashLayout.findViewById<SwipeRefreshLayout>(R.id.swipeContainercrash)
                setContentView(crashLayout)
                swipeContainerCrash.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                    override fun onRefresh() {
                        if (dashboardIssueDetailsPresenter.isInternetConnectionAvailable()) {
                            showDialog("Getting list of issues...")
                            clearRecycledata()
                            if(toolbarname=="Fliter Issue Details"){
                                dashboardIssueDetailsPresenter.getfilterIssue(issueinquiryUtil)
                            }else{
                                dashboardIssueDetailsPresenter.getIssuelist()
                            }
                            // The crash page's spinner stops right after the request starts, and
                            // the progress dialog covers the wait.
                            swipeContainerCrash.isRefreshing = false
                        } else {
                            setSnackBarMsg("Please check the internet connection")
                            swipeContainerCrash.isRefreshing = false
                        }
                    }
                })
            } else {
                if (mainView.parent == null) setContentView(mainView)
                onResume()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces the content with the no-records layout and rebinds the toolbar and maintitle fields
     * to that layout's views, so the title and back arrow keep working there.
     */
    override fun recordNotFoundPage() {
        var noRecordsLayout = layoutInflater.inflate(R.layout.no_records_found, null)
        toolbar = noRecordsLayout.findViewById(R.id.my_toolbar1)
        maintitle = noRecordsLayout.findViewById(R.id.txttoolbartitleMain1)
        maintitle.text = toolbarname
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })
        var swipeContainerNoData = noRecordsLayout.findViewById<SwipeRefreshLayout>(R.id.swipenodata)
        setContentView(noRecordsLayout)
        // Shown after the no-records layout is set, so the message appears over it.
        setSnackBarMsg("Records not Found..!")
        swipeContainerNoData.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (dashboardIssueDetailsPresenter.isInternetConnectionAvailable()) {
                    showDialog("Getting details of issue...")
                    clearRecycledata()
                    if(toolbarname=="Fliter Issue Details"){
                        dashboardIssueDetailsPresenter.getfilterIssue(issueinquiryUtil)
                    }else{
                        dashboardIssueDetailsPresenter.getIssuelist()
                    }
                    swipeContainerNoData.isRefreshing = false
                } else {
                    setSnackBarMsg("Please check the internet connection")
                    swipeContainerNoData.isRefreshing = false
                }
            }
        })
    }

    /**
     * The size is saved before clearing so notifyItemRangeRemoved gets the right count. For
     * example, 5 rows give notifyItemRangeRemoved(0, 5). An empty list skips the notification.
     */
    override fun clearRecycledata() {
        if(!(issueList.size <= 0)) {
            val size = issueList.size
            issueList.clear()
            recyclerView.adapter!!.notifyItemRangeRemoved(0, size)
        }
    }

    /**
     * Each call appends one row and refreshes the whole adapter, so ten issues cause ten full
     * rebinds. It also stops the swipe spinner.
     */
    override fun setClientdetails(clientname: String, lastrematk: String,status : String,issueId : Int) {
        issueList.add(IssueList(clientname,lastrematk,status,issueId))
        swipeContainer.isRefreshing = false
        recyclerView.adapter!!.notifyDataSetChanged()
    }

    /**
     * Status for the current list mode, "0" in My Issue mode.
     */
    override fun getStatus1(): String {
        return status
    }

    override fun sendId(): Int {
        return Cid
    }

    override fun showDialog(strMsg: String) {
        getProgressBar.showDialog(this, strMsg)
    }

    /**
     * Also stops the swipe spinner, so both loading indicators end together.
     */
    override fun dismissDialog() {
        getProgressBar.dismissDialog()
        swipeContainer.isRefreshing = false
    }

    override fun onClick(p0: View?) {
    }

    /**
     * Long-duration snackbar anchored to the activity's content frame.
     */
    override fun setSnackBarMsg(strErrorMsg: String) {
        Snackbar.make(findViewById(android.R.id.content), strErrorMsg, Snackbar.LENGTH_LONG)
            .setActionTextColor(Color.RED).show()
    }

    // The presenter has no onDestroy, so the model's request queue is stopped from here.
    override fun onDestroy() {
        dashboardIssueDetailsPresenter.dashboardIssueDetailsModel.requestQueue.stop()
        super.onDestroy()
    }
}
