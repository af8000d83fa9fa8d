/*
 * Shows a leave list for one executive chosen from a spinner, and sends the checked rows for
 * approval through the presenter. On create, the view clears any old rows and asks the presenter
 * for employee names. The presenter calls back setEmployeename, which fills the spinner. Picking a
 * name stores its mapped id in values and asks the presenter for that id's leave dates. Those
 * dates come back through setLeaveDates, which builds the RecyclerView adapter. Pressing the
 * approve button has the presenter act on the selected rows, then removes them from the holder and
 * redraws the list.
 */
package com.quavera.smileservice.ExecutiveApproveLeave.view

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import com.quavera.smileservice.ExecutiveApproveLeave.adapter.view.LeaveListHolder1
import com.quavera.smileservice.ExecutiveApproveLeave.presenter.ApprovedLeaveListPresenter1
import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.AppovalDetails
import com.quavera.smileservice.genericutil.ApprovalLeaveDates
import com.quavera.smileservice.genericutil.ApproveLeave
import com.quavera.smileservice.genericutil.GetProgressBar

import java.util.ArrayList
import java.util.HashMap

class ApprovedLeaveListView1 : AppCompatActivity(), IApprovedLeaveListView1, View.OnClickListener {

    lateinit var toolbar: Toolbar
    lateinit var maintitle:TextView
    lateinit var getProgressBar: GetProgressBar
    lateinit var approvedLeaveListPresenter:ApprovedLeaveListPresenter1
    lateinit var leaveListHolder: LeaveListHolder1
    lateinit var recyclerView:RecyclerView
    lateinit var approvalLeaveDates:ArrayList<ApprovalLeaveDates>
    lateinit var approveLeave: ApproveLeave
    lateinit var nameofExecutive:String
    lateinit var btnLeaveApprove: Button
    lateinit var nodataimage: ImageView
    lateinit var nodatatext:TextView
    lateinit var spinner:Spinner
    /**
     * Holds the id mapped to the executive picked in the spinner. approveContactid returns it, and
     * it stays empty until a spinner selection finds a matching key.
     */
    var values:String?=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.canceleave)
        getProgressBar=GetProgressBar()
        approvalLeaveDates= ArrayList()
        approvedLeaveListPresenter=ApprovedLeaveListPresenter1(this,this)
        nodataimage= findViewById(R.id.imgnodatafounds) as ImageView
        nodatatext= findViewById(R.id.nodatas) as TextView
        btnLeaveApprove= findViewById(R.id.btnApproveLeave) as Button
        btnLeaveApprove.setOnClickListener(this)
        toolbar= findViewById(R.id.my_toolbar1) as Toolbar
        maintitle=findViewById(R.id.txttoolbartitleMain1) as TextView
        maintitle.text="Leave Cancel"
        spinner=findViewById(R.id.namelisttxt) as Spinner
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener( View.OnClickListener { onBackPressed() })
        // Runs while approvalLeaveDates is still empty, so the size check in clearRecycledata
        // skips the adapter call and never touches recyclerView, which is not assigned yet.
        clearRecycledata()
        if(approvedLeaveListPresenter.isInternetConnectionAvailable()) {
            showDialog("Getting list of Leave dates")
            approvedLeaveListPresenter.getEmployeeName()
        } else setSnackBarMsg("Please check the internet connection")
    }

    /**
     * Swaps in the presenter's list and builds a fresh adapter each time. The list is kept in
     * approvalLeaveDates, so later clears and approvals work on the same ArrayList the holder
     * shows.
     */
    override fun setLeaveDates(leaveList: ArrayList<ApprovalLeaveDates>) {
        approvalLeaveDates=leaveList
        // The approve button becomes visible only when at least one date arrived. Nothing here
        // hides it again.
        if(approvalLeaveDates.size>0) {
            btnLeaveApprove.setVisibility(View.VISIBLE)
        }
        recyclerView= findViewById(R.id.recycleleavelist) as RecyclerView
        recyclerView.layoutManager= LinearLayoutManager(this, RecyclerView.VERTICAL,false)
        leaveListHolder= LeaveListHolder1(this, approvalLeaveDates)
        recyclerView.adapter=leaveListHolder
        recyclerView.adapter!!.notifyDataSetChanged()
    }

    override fun approveContactid(): String? {
        return values
    }

    /**
     * Returns whatever rows the holder reports as selected. It depends on setLeaveDates having
     * built leaveListHolder first.
     */
    override fun getLeavetypeId(): Collection<AppovalDetails> {
        return leaveListHolder.sendDataToView()
    }

    /**
     * Builds a new holder over the given list rather than only notifying the old one, so the rows
     * removed by removeItem disappear from the screen.
     */
    override fun updatedList(approvalLeaveDates: ArrayList<ApprovalLeaveDates>) {
        leaveListHolder= LeaveListHolder1(this, approvalLeaveDates)
        recyclerView.adapter=leaveListHolder
        recyclerView.adapter!!.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        when(v?.id) {
         R.id.btnApproveLeave ->    {
             if (approvedLeaveListPresenter.isInternetConnectionAvailable()) {
                 // An empty selection from the holder stops the approval and shows a prompt
                 // instead of calling the presenter.
                 if (leaveListHolder.sendDataToView().size == 0) setSnackBarMsg("please select Leave approval type..")
                 else {
                     // The presenter runs before removeItem, so the holder still reports the
                     // selected rows while the approval is being built.
                     approvedLeaveListPresenter.approveLeave()
                     leaveListHolder.removeItem()
                     updatedList(approvalLeaveDates)
                 }

             } else setSnackBarMsg("Please check the internet connection")
         }
        }
    }

    /**
     * Reads the size before clear() because notifyItemRangeRemoved needs the old count. For
     * example, 4 rows clear and notify positions 0 to 3 as removed.
     */
    override fun clearRecycledata() {
        val size=approvalLeaveDates.size
        if(approvalLeaveDates.size>0) {
            approvalLeaveDates.clear()
            recyclerView.adapter!!.notifyItemRangeRemoved(0, size)
        }
    }
    /**
     * The map's keys become the spinner entries and its values are the ids sent to the presenter.
     * For example, with a map of "A" to "12", choosing "A" sets values to "12" and requests leave
     * dates for "12".
     */
    override fun setEmployeename(employeename: HashMap<String, String>,employeeAuth:String) {
        var names= ArrayList<String>(employeename.keys)
        val adapter= ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item, names
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
       spinner.adapter=adapter
       spinner.onItemSelectedListener=object : AdapterView.OnItemSelectedListener {
           override fun onNothingSelected(parent: AdapterView<*>) {
           }

           override fun onItemSelected(
               parent: AdapterView<*>,
               view: View?,
               position: Int,
               id: Long
           ) {
             var selctions=parent.getItemAtPosition(position) as String
               nameofExecutive=selctions
               // Empties the old executive's rows before loading the new one, so rows from the
               // previous choice don't stay on screen.
               clearRecycledata()
               if(employeename.containsKey(selctions)) {
                 values= employeename.get(selctions)
                   Log.e("value",values)
                   Log.e("empauthid",employeeAuth)
                   if (approvedLeaveListPresenter.isInternetConnectionAvailable()) {
                       showDialog("Getting list of Leave dates")
                       approvedLeaveListPresenter.getApproveList(values.toString())
                   } else setSnackBarMsg("Please check the internet connection")
               }
           }
       }
    }

    /**
     * The Snackbar is attached to the activity's content root, so it shows no matter which view is
     * visible.
     */
    override fun setSnackBarMsg(strErrorMsg: String) {
        Snackbar.make(findViewById(android.R.id.content), strErrorMsg,
            Snackbar.LENGTH_LONG)
            .setActionTextColor(Color.RED)
            .show()
    }

    override fun showDialog(strMsg: String) {
        getProgressBar.showDialog(this,strMsg)
    }

    override fun dismissDialog() {
       getProgressBar.dismissDialog()
    }

    /**
     * The presenter is released before the activity finishes its own teardown.
     */
    override fun onDestroy() {
        approvedLeaveListPresenter.onDestroy()
        super.onDestroy()
    }
}
