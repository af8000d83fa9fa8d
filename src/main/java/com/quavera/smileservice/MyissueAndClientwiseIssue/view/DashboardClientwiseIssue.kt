/*
 * Shows a list of issues grouped by client, for a status passed in the launching intent. On create
 * and on each swipe-to-refresh, it checks connectivity, shows a progress dialog and asks the
 * presenter for the list using the status, child flag and id. The presenter answers through the
 * view interface: it adds one row per setClientwiseName call, dismisses the dialog, or swaps in a
 * crash page. The shared issueList is cleared before each refetch so rows are not duplicated.
 */
package com.quavera.smileservice.MyissueAndClientwiseIssue.view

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

import com.quavera.smileservice.MyissueAndClientwiseIssue.Adapter.view.ClientIssueListHolder
import com.quavera.smileservice.MyissueAndClientwiseIssue.presenter.DashboardClientwiseIssuePresenter
import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.ClientwiseIssueDetail
import com.quavera.smileservice.genericutil.GetProgressBar

class DashboardClientwiseIssue : AppCompatActivity(), IDashboardClientwiseIssue {
    lateinit var getProgressBar: GetProgressBar
    lateinit var issueList: ArrayList<ClientwiseIssueDetail>
    lateinit var dashboardClientwiseIssuePresenter: DashboardClientwiseIssuePresenter
    lateinit var toolbar: Toolbar
    private lateinit var swipeContainer: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView
    lateinit var maintitle: TextView
    lateinit var status: String
    /**
     * Read from the intent only when haschild is true. Otherwise it stays 0 and is still passed to
     * every fetch.
     */
    var id = 0
    var haschild = false
    /** The list layout set in onCreate, put back by crashwindow(false) after the crash page. */
    lateinit var mainView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dashboard_clientwise_issue)
        mainView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        val toolbarname = intent.getStringExtra("toolbarname")
        // Kept in a field because every later fetch, and each adapter built in setClientwiseName,
        // reuses it.
        status = intent.getStringExtra("status")
        haschild = intent.getBooleanExtra("haschild", false)
        if (haschild) {
            id = intent.getIntExtra("id", 0)
        }

        getProgressBar = GetProgressBar()
        issueList = ArrayList()
        dashboardClientwiseIssuePresenter = DashboardClientwiseIssuePresenter(this, this)
        toolbar = findViewById<View>(R.id.my_toolbar1) as Toolbar
        maintitle = findViewById<View>(R.id.txttoolbartitleMain1) as TextView
        maintitle.text = toolbarname
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        // to set back button on toolbar
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        swipeContainer = findViewById<View>(R.id.swipeContainerclient) as SwipeRefreshLayout
        recyclerView = findViewById<View>(R.id.clientwiserecycle) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        // A pull refresh clears existing rows first, so the presenter's new rows rebuild the list
        // from empty. When offline, it only stops the spinner.
        swipeContainer.setOnRefreshListener {
            if (dashboardClientwiseIssuePresenter.isInternetConnectionAvailable()) {
                showDialog("Getting list of issues..")
                clearRecycledata()
                dashboardClientwiseIssuePresenter.getClientwiseIssue(status, haschild, id)
            } else {
                setSnackBarMsg("Please check the internet connection")
                swipeContainer.isRefreshing = false
            }
        }
        // The first load skips clearing because issueList was just created empty.
        if (dashboardClientwiseIssuePresenter.isInternetConnectionAvailable()) {
            showDialog("Getting list of issues..")
            dashboardClientwiseIssuePresenter.getClientwiseIssue(status, haschild, id)
        } else {
            setSnackBarMsg("Please check the internet connection")
            swipeContainer.isRefreshing = false
        }
    }

    /**
     * When value is true, the crash layout replaces the whole content view, and its own swipe
     * listener retries the same fetch. When false, the list layout is put back if the crash page
     * replaced it. Any exception here is printed and swallowed.
     */
    override fun crashwindow(value: Boolean) {
        try {
            val inflater = layoutInflater
            if (value) {
                val crashlayout = inflater.inflate(R.layout.crashpage, null)
                val swipeContainerCrash = crashlayout.findViewById<View>(R.id.swipeContainercrash) as SwipeRefreshLayout
                setContentView(crashlayout)
                swipeContainerCrash.setOnRefreshListener {
                    if (dashboardClientwiseIssuePresenter.isInternetConnectionAvailable()) {
                        showDialog("Getting list of issues...")
                        clearRecycledata()
                        dashboardClientwiseIssuePresenter.getClientwiseIssue(status, haschild, id)
                        // This spinner is stopped directly because dismissDialog resets only
                        // swipeContainer.
                        swipeContainerCrash.isRefreshing = false
                    } else {
                        setSnackBarMsg("Please check the internet connection")
                        swipeContainerCrash.isRefreshing = false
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

    /**
     * size is captured before clear() so the removal notice covers the old range; for example, 5
     * rows gives notifyItemRangeRemoved(0, 5). Requiring a size above zero means the adapter,
     * first set in setClientwiseName, is touched only once rows exist.
     */
    override fun clearRecycledata() {
        val size = issueList.size
        if (issueList.size > 0) {
            issueList.clear()
            recyclerView.adapter.notifyItemRangeRemoved(0, size)
        }
    }

    /**
     * Called once per client row. Each call appends to issueList and installs a fresh adapter over
     * the whole list, with leavestatus taken from the latest row.
     */
    override fun setClientwiseName(strclientid: Int, strClientname: String, strIssuecount: Int, haschild: Boolean, leavestatus: String) {
        issueList.add(ClientwiseIssueDetail(strclientid, strClientname, strIssuecount, haschild, leavestatus))
        recyclerView.adapter = ClientIssueListHolder(this, issueList, status, leavestatus)
        recyclerView.adapter.notifyDataSetChanged()
        swipeContainer.isRefreshing = false
    }

    override fun setSnackBarMsg(strErrorMsg: String) {
        // The message is anchored to the activity's root content view.
        Snackbar.make(findViewById(android.R.id.content), strErrorMsg, Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show()
    }

    override fun showDialog(strMsg: String) {
        getProgressBar.showDialog(this@DashboardClientwiseIssue, strMsg)
    }

    /**
     * Also stops the refresh spinner, so one call from the presenter ends both indicators.
     */
    override fun dismissDialog() {
        getProgressBar.dismissDialog()
        swipeContainer.isRefreshing = false
    }

    override fun onDestroy() {
        dashboardClientwiseIssuePresenter.onDestroy()
        super.onDestroy()
    }

}
