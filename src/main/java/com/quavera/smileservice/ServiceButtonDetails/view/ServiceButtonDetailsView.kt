/*
 * Shows one kind of issue-related history as a table for the client, site and issue named in the
 * launching intent. onCreate reads the intent extras, wires the toolbar and TableView, and, when a
 * connection is available, opens a progress dialog and asks the presenter for details. The
 * presenter reads the ids back through the getters and answers through one of the set* callbacks.
 * Each callback attaches a new ServiceButtonTableHolder built on the shared TableModelData and
 * fills it, or, for an empty list, replaces the whole screen with a no-records layout whose
 * pull-to-refresh repeats the fetch. The crash layout from crashwindow retries the same way.
 */
package com.quavera.smileservice.ServiceButtonDetails.view

import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evrencoskun.tableview.TableView
import com.evrencoskun.tableview.adapter.AbstractTableAdapter
import com.quavera.smileservice.R
import com.quavera.smileservice.ServiceButtonDetails.adapter.ServiceButtonTableHolder
import com.quavera.smileservice.ServiceButtonDetails.presenter.ServiceButtonDetailsPresenter
import com.quavera.smileservice.genericutil.GetProgressBar
import com.quavera.smileservice.genericutil.IssueAllocationHistory
import com.quavera.smileservice.genericutil.IssueAppointmentHistory
import com.quavera.smileservice.genericutil.PreviousIssues
import com.quavera.smileservice.genericutil.PreviousServices

class ServiceButtonDetailsView: AppCompatActivity(), IServiceButtonDetailsView {

    /**
     * Built in onCreate before any fetch; every connectivity check and getIssuedetail request goes
     * through it.
     */
    lateinit var serviceButtonDetailsPresenter: ServiceButtonDetailsPresenter
    /**
     * These ids are set only from intent extras in onCreate, so calling the getters earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var clientid: String
    lateinit var siteid: String
    lateinit var status: String
    lateinit var issueid: String
    lateinit var getProgressBar: GetProgressBar
    lateinit var recyclerView: RecyclerView
    lateinit var arrButtons: ArrayList<String>
    /**
     * Used both as the toolbar title and as the value getButtonName returns to the presenter.
     */
    lateinit var toolbarname: String
    /**
     * toolbar and maintitle are reassigned whenever a no-records layout replaces the content, so
     * they point at that layout's views; they stay so when crashwindow(false) puts the table back.
     */
    lateinit var toolbar: Toolbar
    lateinit var maintitle: TextView
    /**
     * Replaced with a fresh adapter on every set* callback rather than reused.
     */
    private var mTableViewAdapter: AbstractTableAdapter<*, *, *>? = null
    private var mTableView: TableView? = null
    /**
     * Shared by every adapter instance; it supplies the header lists and turns each record list
     * into cells.
     */
    lateinit var tableModel: TableModelData
    /** The table layout set in onCreate, put back by crashwindow(false) after a crash or no-records page. */
    lateinit var mainView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before the findViewById calls below, or they would find nothing.
        setContentView(R.layout.activity_service_button)
        mainView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

        getProgressBar = GetProgressBar()

        serviceButtonDetailsPresenter = ServiceButtonDetailsPresenter(this,this)

        tableModel = TableModelData(this@ServiceButtonDetailsView)

        // The extra keys must match the ones the launching screen puts into the intent.
        toolbarname = intent.getStringExtra("toolbarname")
        clientid = intent.getStringExtra("clientId")
        siteid = intent.getStringExtra("siteId")
        issueid = intent.getStringExtra("issueId")

        arrButtons = ArrayList<String>()
        // Action bar changes
        toolbar = findViewById(R.id.my_toolbar1)
        maintitle = findViewById(R.id.txttoolbartitleMain1)
        maintitle.setText(toolbarname)
        // Enables the up arrow; the listener below routes its click to onBackPressed instead of
        // relying on a parent activity.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        getSupportActionBar()?.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        mTableView = findViewById<TableView>(R.id.tableview)
        mTableView!!.setBackgroundResource(R.color.colorWhite)

        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        // Without a connection only a snackbar is shown and no request is made, so the table stays
        // empty.
        if (serviceButtonDetailsPresenter.isInternetConnectionAvailable()) {
            showDialog("Getting details of issue...")
            serviceButtonDetailsPresenter.getIssuedetail()
        } else {
            setSnackBarMsg("Please check the internet connection")
        }
    }

    /**
     * The size is captured before clear() so that notifyItemRangeRemoved reports the removed
     * count; with 3 buttons it signals removal of positions 0 to 2, and with none nothing is
     * notified.
     */
    override fun clearRecycledata() {
        val size = arrButtons.size
        if (arrButtons.size > 0) {
            arrButtons.clear()
            recyclerView.adapter.notifyItemRangeRemoved(0, size)
        }
    }

    override fun getClientId(): String {
        return clientid
    }

    override fun getSiteId(): String {
        return siteid
    }

    override fun getButtonName(): String {
        return toolbarname
    }

    override fun getIssueId(): String {
        return issueid
    }

    /**
     * With true, swaps the whole content for the crash page, whose pull-to-refresh clears old data
     * and fetches again. With false, puts the table layout back if a crash or no-records page
     * replaced it, and calls onResume directly. Any exception during inflation or
     * binding is printed and swallowed, so the screen stays as it was.
     */
    override fun crashwindow(value: Boolean) {
        try {
            val inflater = layoutInflater
            if (value) {
                val view = inflater.inflate(R.layout.crashpage, null)
                val swipeContainercrash = view.findViewById<SwipeRefreshLayout>(R.id.swipeContainercrash)
                setContentView(view)
                swipeContainercrash.setOnRefreshListener {
                    if (serviceButtonDetailsPresenter.isInternetConnectionAvailable()) {
                        showDialog("Getting details of issue...")
                        clearRecycledata()
                        serviceButtonDetailsPresenter.getIssuedetail()
                        // The refresh spinner is stopped right after the request starts, not when
                        // it finishes, so the progress dialog is the only loading cue.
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
        }catch (e: Exception){
            e.printStackTrace() }

    }

    /**
     * The new adapter is attached before the size check, so the table never keeps rows from an
     * earlier callback. For example, an empty list leads to the no-records screen, while 4 records
     * become cells through getCellIssueAllocationHistory under the allocation column headers and
     * the common row headers.
     */
    override fun setIssueAllocationHistory(list: ArrayList<IssueAllocationHistory>) {

        mTableViewAdapter = ServiceButtonTableHolder(this@ServiceButtonDetailsView,tableModel)
        mTableView!!.adapter = mTableViewAdapter

        if(list.size==0) {

            val inflater = layoutInflater
            val view = inflater.inflate(R.layout.no_records_found, null)
            // The toolbar and title are looked up in the newly inflated view, because the ones
            // from onCreate belong to the layout that is about to be replaced.
            toolbar = view.findViewById(R.id.my_toolbar1)
            maintitle = view.findViewById(R.id.txttoolbartitleMain1)
            maintitle.setText(toolbarname)

            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)

            toolbar.setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }
            })
            val swipeContainerNoData = view.findViewById<SwipeRefreshLayout>(R.id.swipenodata)
            // The snackbar is shown after setContentView, so it is anchored to the no-records
            // layout.
            setContentView(view)
            setSnackBarMsg("Records not Found..!")
            // This pull-to-refresh repeats the onCreate fetch, clearing old data first and
            // stopping the spinner immediately.
            swipeContainerNoData.setOnRefreshListener({
                if (serviceButtonDetailsPresenter.isInternetConnectionAvailable()) {
                    showDialog("Getting details of issue...")
                    clearRecycledata()
                    serviceButtonDetailsPresenter.getIssuedetail()
                    swipeContainerNoData.isRefreshing = false
                } else {
                    setSnackBarMsg("Please check the internet connection")
                    swipeContainerNoData.isRefreshing = false
                }
            })

        }else {

            (mTableViewAdapter as ServiceButtonTableHolder).setAllItems(
                tableModel.getIssueAllocationHistoryColumnHeaderList(),
                tableModel.getSimpleRowHeaderList(),
                tableModel.getCellIssueAllocationHistory(list)
            )
        }
    }

    /**
     * Uses the same flow as setIssueAllocationHistory but with the appointment column headers and
     * getCellIssueAppointmentHistory for the cells.
     */
    override fun setIssueAppointmentHistory(issueAppoinment: ArrayList<IssueAppointmentHistory>) {

        mTableViewAdapter = ServiceButtonTableHolder(this@ServiceButtonDetailsView,tableModel)
        mTableView!!.adapter = mTableViewAdapter

        if(issueAppoinment.size==0) {

            val inflater = layoutInflater
            val view = inflater.inflate(R.layout.no_records_found, null)

            // Unlike the other callbacks, the snackbar here is made before setContentView, so it
            // attaches to the content view as it was at that moment.
            setSnackBarMsg("Records not Found..!")

            toolbar = view.findViewById(R.id.my_toolbar1)
            maintitle = view.findViewById(R.id.txttoolbartitleMain1)
            maintitle.setText(toolbarname)

            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)

            toolbar.setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }
            })

            val swipeContainerNoData = view.findViewById<SwipeRefreshLayout>(R.id.swipenodata)
            setContentView(view)
            swipeContainerNoData.setOnRefreshListener({
                if (serviceButtonDetailsPresenter.isInternetConnectionAvailable()) {
                    showDialog("Getting details of issue...")
                    clearRecycledata()
                    serviceButtonDetailsPresenter.getIssuedetail()
                    swipeContainerNoData.isRefreshing = false
                } else {
                    setSnackBarMsg("Please check the internet connection")
                    swipeContainerNoData.isRefreshing = false
                }
            })

        }else {

            (mTableViewAdapter as ServiceButtonTableHolder).setAllItems(
                tableModel.getIssueAppointmentHistoryColumnHeaderList(),tableModel.getSimpleRowHeaderList(),
                tableModel.getCellIssueAppointmentHistory(issueAppoinment))

        }
    }

    /**
     * Uses the same flow with the previous-services headers and cells. An empty list replaces the
     * screen, and the refresh there fetches the whole issue detail again, not only this list.
     */
    override fun setPreviousServices(prevService: ArrayList<PreviousServices>) {

        mTableViewAdapter = ServiceButtonTableHolder(this@ServiceButtonDetailsView,tableModel)
        mTableView!!.adapter = mTableViewAdapter

        if(prevService.size==0) {

            val inflater = layoutInflater
            val view = inflater.inflate(R.layout.no_records_found, null)

            toolbar = view.findViewById(R.id.my_toolbar1)
            maintitle = view.findViewById(R.id.txttoolbartitleMain1)
            maintitle.setText(toolbarname)
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
            toolbar.setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }
            })
            setSnackBarMsg("Records not Found..!")

            val swipeContainerNoData = view.findViewById<SwipeRefreshLayout>(R.id.swipenodata)
            setContentView(view)
            swipeContainerNoData.setOnRefreshListener({
                if (serviceButtonDetailsPresenter.isInternetConnectionAvailable()) {
                    showDialog("Getting details of issue...")
                    clearRecycledata()
                    serviceButtonDetailsPresenter.getIssuedetail()
                    swipeContainerNoData.isRefreshing = false
                } else {
                    setSnackBarMsg("Please check the internet connection")
                    swipeContainerNoData.isRefreshing = false
                }
            })

        }else {

            (mTableViewAdapter as ServiceButtonTableHolder).setAllItems(
                tableModel.getPreviousServicesColumnHeaderList(),tableModel.getSimpleRowHeaderList(),
                tableModel.getCellPreviousServices(prevService))

        }
    }

    /**
     * Uses the same flow with the previous-issues headers and getCellListPreviousIssues.
     */
    override fun setPreviousIssues(previousIssues: ArrayList<PreviousIssues>) {

        mTableViewAdapter = ServiceButtonTableHolder(this@ServiceButtonDetailsView,tableModel)
        mTableView!!.adapter = mTableViewAdapter

        if(previousIssues.size==0) {

            val inflater = layoutInflater
            val view = inflater.inflate(R.layout.no_records_found, null)

            toolbar = view.findViewById(R.id.my_toolbar1)
            maintitle = view.findViewById(R.id.txttoolbartitleMain1)
            maintitle.setText(toolbarname)

            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)

            toolbar.setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }
            })
            setSnackBarMsg("Records not Found..!")

            // The swipe layout is looked up by the no-records layout's own id, not the crash
            // page's id.
            val swipeContainerNoData = view.findViewById<SwipeRefreshLayout>(R.id.swipenodata)
            setContentView(view)
            swipeContainerNoData.setOnRefreshListener({
                if (serviceButtonDetailsPresenter.isInternetConnectionAvailable()) {
                    showDialog("Getting details of issue...")
                    clearRecycledata()
                    serviceButtonDetailsPresenter.getIssuedetail()
                    swipeContainerNoData.isRefreshing = false
                } else {
                    setSnackBarMsg("Please check the internet connection")
                    swipeContainerNoData.isRefreshing = false
                }
            })

        }else {

            (mTableViewAdapter as ServiceButtonTableHolder).setAllItems(
                tableModel.getPreviousIssueColumnHeaderList(),tableModel.getSimpleRowHeaderList(),
                tableModel.getCellListPreviousIssues(previousIssues))

        }
    }

    /**
     * Delegates to GetProgressBar with this activity as the host; each fetch path calls this
     * before getIssuedetail.
     */
    override fun showDialog(strMsg:String) {
        getProgressBar.showDialog(this@ServiceButtonDetailsView, strMsg)
    }

    /**
     * Closes the dialog opened by showDialog. No shown code in this class calls it, so it is left
     * to the callers of the view interface.
     */
    override fun dismissDialog() {
        getProgressBar.dismissDialog()
    }

    /**
     * The snackbar is anchored to android.R.id.content, so it appears over whichever layout is
     * current. It uses the long duration and red action text.
     */
    override fun setSnackBarMsg(strErrorMsg: String) {
        val snackbar = Snackbar.make(findViewById(android.R.id.content), strErrorMsg, Snackbar.LENGTH_LONG)
        snackbar.setActionTextColor(Color.RED)
        snackbar.show()
    }

    override fun onDestroy() {
        serviceButtonDetailsPresenter.onDestroy()
        super.onDestroy()
    }

}
