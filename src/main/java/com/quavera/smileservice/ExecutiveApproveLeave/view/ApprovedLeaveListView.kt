/*
 * Shows leave dates in a list and lets the user approve the selected ones. On creation it builds
 * the presenter with this activity as both arguments. If the connection check passes, it shows a
 * progress dialog and asks the presenter for the list. The setLeaveDates callback installs a
 * LeaveListHolder adapter over the shared approvalLeaveDates list. The approve button hands the
 * adapter's selections to the presenter, removes the chosen rows from that same list and rebuilds
 * the adapter.
 */
package com.quavera.smileservice.ExecutiveApproveLeave.view

import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.quavera.smileservice.ExecutiveApproveLeave.adapter.view.LeaveListHolder
import com.quavera.smileservice.ExecutiveApproveLeave.presenter.ApprovedLeaveListPresenter
import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.AppovalDetails
import com.quavera.smileservice.genericutil.ApprovalLeaveDates
import com.quavera.smileservice.genericutil.GetProgressBar

import java.util.ArrayList

class ApprovedLeaveListView : AppCompatActivity(), IApprovedLeaveListView, View.OnClickListener {
    /**
     * Returned unchanged by approveContactid; it starts as an empty string.
     */
    var values: String? = ""

    lateinit var approvalLeaveDates: ArrayList<ApprovalLeaveDates>
    lateinit var recyclerView: RecyclerView
    lateinit var leaveListHolder: LeaveListHolder
    lateinit var btnLeaveApprove: Button
    lateinit var toolbar: Toolbar
    lateinit var maintitle: TextView
    lateinit var approvedLeaveListPresenter: ApprovedLeaveListPresenter
    lateinit var nodataimage: ImageView
    lateinit var nodatatext: TextView
    lateinit var getProgressBar: GetProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.approve_list)
        getProgressBar = GetProgressBar()
        approvalLeaveDates = ArrayList()
        approvedLeaveListPresenter = ApprovedLeaveListPresenter(this, this)
        btnLeaveApprove = findViewById(R.id.btnApproveLeave)
        btnLeaveApprove.setOnClickListener(this)
        toolbar = findViewById(R.id.my_toolbar1)
        maintitle = findViewById(R.id.txttoolbartitleMain1)
        maintitle.text = "Leave Approve"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // This runs while approvalLeaveDates is the new empty list, so the size check skips the
        // adapter call; recyclerView is not yet initialized here, and touching it would throw.
        clearRecycledata()
        if (approvedLeaveListPresenter.isInternetConnectionAvailable()) {
            showDialog("Getting list of Leave dates")
            approvedLeaveListPresenter.getApproveList()
        } else {
            setSnackBarMsg("Please check the internet connection")
        }
    }

    /**
     * Replaces the shared list and builds a fresh adapter over it on every call; the button is
     * shown when entries exist but is not hidden again here for an empty list.
     */
    override fun setLeaveDates(leaveList: ArrayList<ApprovalLeaveDates>) {
        approvalLeaveDates = leaveList
        if (approvalLeaveDates.size > 0) {
            btnLeaveApprove.visibility = View.VISIBLE
        }
        recyclerView = findViewById(R.id.recycleleavelist)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        leaveListHolder = LeaveListHolder(this, approvalLeaveDates)
        recyclerView.adapter = leaveListHolder
        recyclerView.adapter.notifyDataSetChanged()
    }

    override fun approveContactid(): String? {
        return values
    }

    /**
     * Delegates to the adapter, so it needs setLeaveDates to have initialized leaveListHolder
     * first.
     */
    override fun getLeavetypeId(): Collection<AppovalDetails> {
        return leaveListHolder.sendDataToView()
    }

    /**
     * Swaps in a new adapter instead of notifying item changes, so state held by the old adapter
     * instance is dropped.
     */
    override fun updatedList(approvalLeaveDates: ArrayList<ApprovalLeaveDates>) {
        leaveListHolder = LeaveListHolder(this, approvalLeaveDates)
        recyclerView.adapter = leaveListHolder
        recyclerView.adapter.notifyDataSetChanged()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnApproveLeave -> {
                if (approvedLeaveListPresenter.isInternetConnectionAvailable()) {
                    // An empty selection stops here before the presenter is asked to approve
                    // anything.
                    if (leaveListHolder.sendDataToView().size == 0) {
                        setSnackBarMsg("please select Leave approval type..")
                    } else {
                        // Approval runs before removeItem, so the adapter still holds the selected
                        // rows during it; the returned keys then tell removeRecords which entries
                        // of approvalLeaveDates to drop before redisplay.
                        approvedLeaveListPresenter.approveLeave()
                        val keys = leaveListHolder.removeItem()
                        approvedLeaveListPresenter.removeRecords(approvalLeaveDates,
                                keys, leaveListHolder)
                        updatedList(approvalLeaveDates)
                    }
                } else {
                    setSnackBarMsg("Please check the internet connection")
                }
            }
        }
    }

    override fun clearRecycledata() {
        // The count is read before clear() resets it to 0; five rows give
        // notifyItemRangeRemoved(0, 5), covering positions 0 to 4.
        val size: Int = approvalLeaveDates.size
        if (approvalLeaveDates.size > 0) {
            approvalLeaveDates.clear()
            recyclerView.adapter.notifyItemRangeRemoved(0, size)
        }
    }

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
        // The presenter is released first, while the activity is still alive.
        approvedLeaveListPresenter.onDestroy()
        super.onDestroy()
    }

}
