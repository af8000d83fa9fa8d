/*
 * Shows a screen listing notifications fetched by the presenter, with pull-to-refresh and a
 * progress dialog while loading. onCreate builds the toolbar and list, then asks the presenter for
 * data only when a connection is available, and otherwise shows a snackbar. The presenter reports
 * back through setNotificationToView, dismissDialog, crashwindow and setSnackBarMsg. An empty
 * result or a crash replaces the whole content view with another layout whose own refresh gesture
 * repeats the same fetch.
 */
package com.quavera.smileservice.NotificationCount.view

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

import com.quavera.smileservice.NotificationCount.adapter.view.NotificationListHolder
import com.quavera.smileservice.NotificationCount.presenter.DashboardNotificationPresenter
import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.GetProgressBar
import com.quavera.smileservice.genericutil.TypeOfNotification

class DashboardNotificationView : AppCompatActivity(), IDashboardNotificationView {
  lateinit  var  getProgressBar: GetProgressBar
  lateinit  var  dashboardNotificationPresenter: DashboardNotificationPresenter
    lateinit var notifications : ArrayList<TypeOfNotification>
    lateinit var  toolbar: Toolbar
    lateinit var  recyclerView: RecyclerView
    private lateinit var  swipeContainer: SwipeRefreshLayout

    private lateinit var maintitle : TextView
    lateinit var mainView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notifications)
        mainView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        getProgressBar= GetProgressBar()
        // The presenter gets this activity both as context and as the view it reports to, so it
        // must exist before any fetch below.
        dashboardNotificationPresenter= DashboardNotificationPresenter(this@DashboardNotificationView,this)
        // Starts empty so clearRecycledata can read a size before the first result arrives.
        notifications=ArrayList()
        toolbar = findViewById(R.id.my_toolbar1) as Toolbar
        maintitle= findViewById(R.id.txttoolbartitleMain1) as TextView
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        maintitle.text="Notifications "
        swipeContainer = findViewById(R.id.swipeContainernotification) as SwipeRefreshLayout
        recyclerView = findViewById(R.id.recycleNotification) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this@DashboardNotificationView)
        // A pull clears the shown rows first so the new result does not stack on old ones; without
        // a connection the spinner is stopped by hand, since no result will arrive to stop it.
        swipeContainer.setOnRefreshListener {
            if(dashboardNotificationPresenter.isInternetConnectionAvailable()) {
                showDialog("Getting list of notification..")
                clearRecycledata()
                dashboardNotificationPresenter.getNotification()
            }else{
                setSnackBarMsg("Please check the internet connection")
                swipeContainer.isRefreshing=false
            }
        }
        // The first fetch runs once on creation, with the same connection check as a pull.
        if(dashboardNotificationPresenter.isInternetConnectionAvailable()) {
            showDialog("Getting list of notification..")
            dashboardNotificationPresenter.getNotification()
        }else{
            setSnackBarMsg("Please check the internet connection")
        }

        toolbar.setNavigationOnClickListener { _ -> this@DashboardNotificationView.onBackPressed() }
    }

    /**
     * When value is true the content is swapped for the crash layout, whose own pull repeats the
     * fetch; when false the original layout is put back if it was swapped out, and onResume is
     * invoked. Any exception here is only printed.
     */
    override fun crashwindow(value: Boolean) {
        try{
            lateinit var swipeContainercrash : SwipeRefreshLayout
            if(value){
                val  view:View = layoutInflater.inflate(R.layout.crashpage, null)
                // Binding layout views to Kotlin vars
                swipeContainercrash= view.findViewById(R.id.swipeContainercrash)
                // Set the main view
                setContentView(view)
                swipeContainercrash.setOnRefreshListener {
                    if(dashboardNotificationPresenter.isInternetConnectionAvailable()) {
                        showDialog("Getting list of notification..")
                        clearRecycledata()
                        dashboardNotificationPresenter.getNotification()
                        swipeContainercrash.isRefreshing=false
                    }else{
                        setSnackBarMsg("Please check the internet connection")
                        swipeContainercrash.isRefreshing=false
                    }
                }
            }else {
                if (mainView.parent == null) setContentView(mainView)
                onResume()
            }
        }catch (e:Exception)
        {
            e.printStackTrace()
        }
    }

    /**
     * Size is captured before clear because it reads zero afterwards; e.g. with 5 rows,
     * notifyItemRangeRemoved(0, 5) tells the adapter all five went. Nothing happens when the list
     * is already empty.
     */
    override fun clearRecycledata() {
        val size = notifications.size
        if (notifications.size > 0) {
            notifications.clear()
            recyclerView.adapter.notifyItemRangeRemoved(0, size)
        }
    }

    /**
     * Keeps the presenter's list as the backing list. With zero items it swaps to the no-records
     * layout and rebinds toolbar and maintitle to that layout's views; otherwise a new adapter is
     * built over the list each time.
     */
    override fun setNotificationToView(arrNotification: ArrayList<TypeOfNotification>) {
        notifications=arrNotification
        if(notifications.size==0) {

            lateinit var swipeContainercrash : SwipeRefreshLayout
            var  view:View = layoutInflater.inflate(R.layout.no_records_found, null)
            // Binding layout views to Kotlin vars
            toolbar = view.findViewById(R.id.my_toolbar1) as Toolbar
            maintitle = view.findViewById(R.id.txttoolbartitleMain1) as TextView
            maintitle.text = "Notifications"
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
            toolbar.setNavigationOnClickListener { _ -> this@DashboardNotificationView.onBackPressed() }
            setSnackBarMsg("Records not Found..!")
            swipeContainercrash = view.findViewById(R.id.swipenodata)
            // Set the main view
            setContentView(view)
            swipeContainercrash.setOnRefreshListener {
                if(dashboardNotificationPresenter.isInternetConnectionAvailable()) {
                    showDialog("Getting list of notification..")
                    clearRecycledata()
                    dashboardNotificationPresenter.getNotification()
                    swipeContainercrash.isRefreshing = false
                }else{
                    setSnackBarMsg("Please check the internet connection")
                    swipeContainercrash.isRefreshing=false
                }
            }

        }else{
            recyclerView.adapter = NotificationListHolder(this@DashboardNotificationView, notifications)
            recyclerView.adapter.notifyDataSetChanged()
        }
        // Runs in both branches, so the original refresh spinner stops whenever a result is
        // delivered.
        swipeContainer.isRefreshing = false
    }

    override fun setSnackBarMsg(strErrorMsg: String) {
        // Anchors on the root content view, so it works whichever layout is currently set.
        Snackbar.make(findViewById(android.R.id.content), strErrorMsg, Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show()
    }

    override fun showDialog(strMsg: String) {
        getProgressBar.showDialog(this@DashboardNotificationView, strMsg)
    }

    override fun dismissDialog() {
        getProgressBar.dismissDialog()
        // Also stops the pull spinner, so one call clears both loading indicators.
        swipeContainer.isRefreshing = false
    }

    override fun onDestroy() {
        dashboardNotificationPresenter.onDestroy()
        super.onDestroy()
    }
}
