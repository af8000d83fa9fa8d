/*
 * Activity that shows the executive leave list as an expandable list with every group open.
 * onCreate builds the presenter and progress helper, sets up the toolbar, and, if a connection is
 * available, shows a progress dialog and asks the presenter for the list. The presenter answers
 * through the IDashboardEmployeeLeaveList callbacks: getEmployeeLeaveList fills the adapter, and
 * crashwindow swaps in a reload page whose pull-to-refresh repeats the same request. The presenter
 * is released in onDestroy.
 */
package com.quavera.smileservice.DashboardExecutiveLeaveList.view

import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView

import com.quavera.smileservice.DashboardExecutiveLeaveList.Adapter.RecycleLeaveList
import com.quavera.smileservice.DashboardExecutiveLeaveList.presenter.DashboardEmployeeLeaveListPresenter
import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.EmployeeLeaveList
import com.quavera.smileservice.genericutil.GetProgressBar

import java.util.ArrayList
import java.util.HashMap

class DashboardEmployeeleaveList : AppCompatActivity(), View.OnClickListener,
    IDashboardEmployeeLeaveList {
    lateinit var listDataChild: HashMap<String, List<String>>
    lateinit var listDataHeader: List<String>
    lateinit var names: ArrayList<EmployeeLeaveList>
    lateinit var toolbar: Toolbar
    lateinit var maintitle: TextView
    lateinit var elistview: ExpandableListView
    lateinit var getProgressBar: GetProgressBar
    private lateinit var dashboardLeaveListStatusPresenter: DashboardEmployeeLeaveListPresenter
    private var btnback: ImageView? = null
    private var title: TextView? = null
    lateinit var mainView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.leavelist_fragment)
        mainView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

        getProgressBar = GetProgressBar()
        // The presenter receives this activity both as its context and as the view it calls back.
        dashboardLeaveListStatusPresenter = DashboardEmployeeLeaveListPresenter(this, this)
        toolbar = findViewById(R.id.my_toolbar1) as Toolbar
        maintitle = findViewById(R.id.txttoolbartitleMain1) as TextView
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        maintitle.text = "Executive Leave List "

        // The same connectivity check and request sequence is repeated in the crash page's refresh
        // listener.
        if (dashboardLeaveListStatusPresenter.isInternetConnectionAvailable()) {
            showDialog("Getting list of Executive not available today..")
            dashboardLeaveListStatusPresenter.getEmployeeLeaveList()
        } else {
            setSnackBarMsg("Please check the internet connection")
        }

        // getEmployeeLeaveList calls setAdapter on elistview, so its result must not arrive before
        // this assignment.
        elistview = findViewById(R.id.listview) as ExpandableListView

        toolbar.setNavigationOnClickListener(View.OnClickListener { _ -> onBackPressed() })
    }


    override fun onClick(view: View?) {
        view?.run {
            when (view.id) {

            }
        }
    }


    /**
     * With true, replaces the whole content view with the crash layout, so later refreshes work
     * against that layout. With false, puts the original layout back if the crash layout replaced
     * it, then calls onResume.
     */
    override fun crashwindow(value: Boolean) {
        try {
            if (value)
                run {
                    val crashPage = layoutInflater.inflate(R.layout.crashpage, null)
                    val swipeContainer = crashPage.findViewById(R.id.swipeContainercrash) as SwipeRefreshLayout
                    setContentView(crashPage)
                    swipeContainer.setOnRefreshListener {

                        if (dashboardLeaveListStatusPresenter.isInternetConnectionAvailable()) {
                            showDialog("Getting list of Executive not available today..")
                            dashboardLeaveListStatusPresenter.getEmployeeLeaveList()
                            // The refresh spinner is stopped right after the request starts, not
                            // when data arrives.
                            swipeContainer.isRefreshing = false
                        } else {
                            setSnackBarMsg("Please check the internet connection")
                            swipeContainer.isRefreshing = false
                        }
                    }
                }
            else {
                if (mainView.parent == null) setContentView(mainView)
                onResume()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Builds fresh header and child collections on each call, replacing any earlier data. Headers
     * follow the HashMap's iteration order, so group order is not sorted or stable.
     */
    override fun getEmployeeLeaveList(hashMap: HashMap<String, List<String>>) {
        listDataHeader = ArrayList()
        listDataChild = HashMap()

        for ((key, value) in hashMap) {
            (listDataHeader as ArrayList<String>).add(key)
            listDataChild.put(key, value)
        }

        val listAdapter: ExpandableListAdapter = RecycleLeaveList(this, listDataHeader, listDataChild)

// setting list adapter
        elistview.setAdapter(listAdapter)
        // Expands every group. For example, a map with three keys gives groups 0, 1 and 2, all
        // opened.
        var count = listAdapter.groupCount;
        for (i in 0 until count) {
            elistview.expandGroup(i);
        }

    }

    /**
     * Attaches to the activity's root content view, so it also works after crashwindow has
     * replaced the layout.
     */
    override fun setSnackBarMsg(strErrorMsg: String) {

        Snackbar.make(findViewById(android.R.id.content), strErrorMsg, Snackbar.LENGTH_LONG)
            .setActionTextColor(Color.RED)
            .show()

    }

    override fun showDialog(strMsg: String) {
        getProgressBar.showDialog(this, strMsg)

    }

    override fun dismissDialog() {
        getProgressBar.dismissDialog()
    }

    override fun onDestroy() {
        // Releases the presenter before the activity itself is torn down.
        dashboardLeaveListStatusPresenter.onDestroy()
        super.onDestroy()
    }
}
