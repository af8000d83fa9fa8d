/*
 * Lets the user allocate one issue to an executive, choose a sub-status, set an appointment date
 * and time, add a remark, and post it through the presenter. onCreate binds the views, reads the
 * issue id from the launching intent and, when online, asks the presenter for owner, time and
 * sub-status data. The presenter calls back setAllocationDetailsToView to fill the executive
 * autocomplete and sub-status spinner, and SetallocateissuestatustoViewnew to show the saved date
 * and time. Allocate runs setPOSTDetails, which maps the shown names back to ids through the two
 * maps. The first change to an already-set date or time goes through a questionnaire dialog
 * controlled by flag.
 */
package com.quavera.smileservice.AllocateissueDetails.view

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import com.quavera.smileservice.AllocateissueDetails.presenter.IAllocateissuedetailPresenter
import com.quavera.smileservice.DashBoard.view.view.DashBorad
import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.Allocateissue
import com.quavera.smileservice.genericutil.Allocateissuedetails
import com.quavera.smileservice.genericutil.AppointmentDetails
import com.quavera.smileservice.genericutil.GenericClass
import com.quavera.smileservice.genericutil.GetProgressBar
import com.quavera.smileservice.genericutil.Questionaire

import java.util.Calendar

/**
 * Serves as both the view the presenter calls back into and the click listener for the date, time,
 * allocate, cancel and clear buttons.
 */
class AllocateissueDetailsView : AppCompatActivity(),View.OnClickListener, IAllocateissuedetailsview {

    lateinit var toolbar:Toolbar
    private lateinit var maintitle: TextView

    lateinit var exicutivelist: AutoCompleteTextView
    private lateinit var cancelexecutivetname: Button
    lateinit var issuesubstatuslist: Spinner
    private lateinit var ButtonCancel:Button
    private lateinit var ButtonAllocate:Button
    private lateinit var edtremark: EditText
    private lateinit var edtdate: TextView
    private lateinit var edttime: TextView
    lateinit var  issueAllocationpresenter:IAllocateissuedetailPresenter
    lateinit var allocateissue: Allocateissue
    lateinit var appointmentdetails: AppointmentDetails
    lateinit var appointmentdetailsList:MutableCollection<AppointmentDetails>
    private lateinit var swipeContainer:SwipeRefreshLayout
    lateinit var  getProgressBar: GetProgressBar
    /** The allocation layout set in onCreate, put back by crashwindow(false) after the crash page. */
    lateinit var mainView: View
    /**
     * These four values are filled from server data in SetallocateissuestatustoViewnew.
     * appointmentDate is later compared with the date field to decide whether a picked date counts
     * as a change.
     */
    var IssueOwnedById:String=""
    var appointmentDate:String=""
    var Time:String=""
    /**
     * Used by setAllocationDetailsToView to preselect the sub-status spinner, which works only if
     * it was set before that callback runs.
     */
    var SubStatusId:String=""
    var issueid:String=""
    var questionairelist=ArrayList<String>()
    var questionnaireAns:String=""
    /**
     * Set by the questionnaire spinner. While it stays empty, appointmentdetails is left out of
     * the posted list.
     */
    var QuestionnaireAnsselection:String=""
    var IssueAllocExecutiveSelection:String=""
    /**
     * Holds display text, not an id. setPOSTDetails matches it back to its key in
     * issueSubStatusHashmap.
     */
    var issuesubstatusSelection:String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_allocateissue)
        mainView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)


        toolbar =findViewById(R.id.my_toolbar1) as Toolbar
        maintitle =findViewById(R.id.txttoolbartitleMain1) as TextView
        maintitle.text = "Allocate Issue"
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        swipeContainer=findViewById(R.id.swipeContainer) as SwipeRefreshLayout

        edtdate=findViewById(R.id.edtdate)
        edtdate.setOnClickListener(this)
        edttime=findViewById(R.id.edttime)
        edttime.setOnClickListener(this)
        edtremark=findViewById(R.id.edtremark)
        toolbar.setNavigationOnClickListener{onBackPressed()}

        // Every presenter request and the posted Allocateissue use this id.
        issueid= intent.getStringExtra("issueId")
        val actionBar=supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowHomeEnabled(true)
        issueAllocationpresenter= IAllocateissuedetailPresenter(this,this)

        allocateissue=Allocateissue()
        appointmentdetailsList= ArrayList()
        appointmentdetails= AppointmentDetails()
        getProgressBar= GetProgressBar()


        exicutivelist=findViewById(R.id.nametxt) as AutoCompleteTextView

        cancelexecutivetname=findViewById(R.id.cancelexecutivename) as Button
        cancelexecutivetname.setOnClickListener(this)
        issuesubstatuslist=findViewById(R.id.substatus) as Spinner



        ButtonAllocate=findViewById(R.id.btnallocate)
        ButtonAllocate.setOnClickListener(this)
        ButtonCancel=findViewById(R.id.btncancel)
        ButtonCancel.setOnClickListener(this)

        // Pull-to-refresh repeats the initial load. When offline it stops the indicator here,
        // because dismissDialog, which normally clears it, is never reached.
        swipeContainer.setOnRefreshListener {
            if (issueAllocationpresenter.isInternetConnectionAvailable()) {
                showDialog("Getting issues Allocation Details ...")
                issueAllocationpresenter.getissueownMtimeaNsubstatus(issueid)
            } else {
                setSnackBarMsg("Please check the internet connection")
                swipeContainer.isRefreshing = false
            }
        }
        if (issueAllocationpresenter.isInternetConnectionAvailable()) {
            showDialog("Getting issues Allocation Details ...")
            issueAllocationpresenter.getissueownMtimeaNsubstatus(issueid)
        } else {
            setSnackBarMsg("Please check the internet connection")
        }
    }
    /**
     * Both maps go from id to display name. setPOSTDetails sends the key whose value equals the
     * chosen text.
     */
    var IssueAllocateExecutiveHashmap: HashMap<String, String> = HashMap<String, String>()
    var issueSubStatusHashmap: HashMap<String, String> = HashMap<String, String>()

    override fun setAllocationDetailsToView(
        executives: HashMap<String, String>,
        issueSubStatus: HashMap<String, String>,
        questinairedetails: Questionaire
    ){
        dismissDialog()
        IssueAllocateExecutiveHashmap=executives
        // Sorting by name orders the suggestions alphabetically, and toMap keeps that order. For
        // example, {"7":"B","3":"A"} lists A before B. The stored field keeps the unsorted map,
        // which is enough for lookups.
        val map :Map<String,String>  = executives.toList().sortedBy { it.second }.toMap()
        val values = map.values
        val spintems=values.toMutableList()
        val adapter = ArrayAdapter(this, R.layout.select_item_autotext, spintems)
        // A threshold of 1 shows suggestions after the first typed character.
        exicutivelist.threshold = 1
        exicutivelist.setAdapter(adapter)
        exicutivelist.setHint("Enter Executive Name")

        issueSubStatusHashmap=issueSubStatus
        val values1 = issueSubStatus.values
        val keys1 = issueSubStatus.keys
        val spintems1=values1.toMutableList()
        // The sub-status map is not sorted, so the spinner follows the map's iteration order.
        // keys1.indexOf walks that same order, so the position it finds lines up with the matching
        // value in spintems1.
        val adapterIssueSubStatusList = ArrayAdapter(this, android.R.layout.simple_spinner_item, spintems1)
        adapterIssueSubStatusList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        issuesubstatuslist.setAdapter(adapterIssueSubStatusList)

        // The spinner is preselected only when the saved sub-status id is among the keys.
        // Otherwise it keeps its default item.
        if (keys1.contains(SubStatusId)) {
            val position = keys1.indexOf(SubStatusId)
            issuesubstatuslist.setSelection(position)
            issuesubstatuslist.setPrompt("Select Executive")
        }
        // The listener records the display text of the selected sub-status for use at post time.
        issuesubstatuslist.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                issuesubstatusSelection = parent.getItemAtPosition(position) as String
            }
            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
        // Only the questionnaire id is stored on the shared appointmentdetails here. The answer is
        // attached in setPOSTDetails, and the question list and text feed showQuestionareDialog.
        appointmentdetails.SetQuestionnaireId(questinairedetails.getQuestionnaireId())
        questionairelist=questinairedetails.getDataValues()
        questionnaireAns =  questinairedetails.getQuestionnaireAns()

    }

    override fun setPOSTDetails() {

        // Names are compared exactly. If several executives share the typed name, the last match
        // in map order wins. If none match, no allocatetoid is sent.
        IssueAllocExecutiveSelection=exicutivelist.text.toString()
        allocateissue.setallocatetoid("")
        for ((key, value) in IssueAllocateExecutiveHashmap) {
            if (value == IssueAllocExecutiveSelection) {
                println(key)
                allocateissue.setallocatetoid(key)
            }
        }
        // The sub-status lookup works the same way. For example, a selection of "Open" with
        // {"2":"Open"} sets sub-status "2".
        for ((key, value) in issueSubStatusHashmap) {
            if (value == issuesubstatusSelection) {
                println(key)
                allocateissue.setissuesubstatus(key)
            }
        }
        appointmentdetails.SetQuestionnaireAns(QuestionnaireAnsselection)
        // Appointment details are posted only when a questionnaire answer was picked. Otherwise
        // the list goes out empty.
        appointmentdetailsList.clear()
        if(QuestionnaireAnsselection!=""){
            appointmentdetailsList.add(appointmentdetails)
        }
        allocateissue.setissueid(issueid)
        allocateissue.setremarks(edtremark.text.toString())
        // The "Select Time" placeholder means no appointment, so an empty string is sent.
        // Otherwise the date and time texts are joined with a space, e.g. "<date> 14:5:00".
        if(edttime.text.toString()!="Select Time") {
            allocateissue.setappointmentDate(edtdate.text.toString() + " " + edttime.text.toString())
        }
        else{
            allocateissue.setappointmentDate("")
        }
        allocateissue.setappointmentdetails(appointmentdetailsList)
        issueAllocationpresenter.postAllocationDetails(allocateissue)
    }

    override fun setSnackBarMsg(strErrorMsg: String) {
       val snackbar= Snackbar.make(findViewById(android.R.id.content), strErrorMsg, Snackbar.LENGTH_SHORT).setActionTextColor(Color.RED)
        snackbar.show()
    }

    override fun showDialog(strMsg: String) {
        getProgressBar.showDialog(this,strMsg)
    }

    /**
     * Also stops the pull-to-refresh indicator, so every data callback that dismisses the dialog
     * clears both.
     */
    override fun dismissDialog() {
        getProgressBar.dismissDialog()
        swipeContainer.isRefreshing = false
    }

    /**
     * Each when block tests the clicked id separately, and at most one of them matches a given
     * view.
     */
    override  fun onClick(view: View?) {
        when(view?.id){
            R.id.edtdate->{showDatePickerDialog()}
        }
        when(view?.id){
           R.id.edttime->{clickTimePicker()}
        }

        when(view?.id) {
            // Posting requires a connection. Offline, only a snackbar is shown and nothing is
            // sent.
            R.id.btnallocate->{if (issueAllocationpresenter.isInternetConnectionAvailable()) {
                setPOSTDetails()
            } else {
                setSnackBarMsg("Please check the internet connection")
            }
            }
        }

        when(view?.id) {
            R.id.btncancel->{finish()
            }}

        when(view?.id) {
            // Clearing the text makes the next setPOSTDetails find no executive match.
            R.id.cancelexecutivename->{
                exicutivelist.setText("")

            }
        }

    }

    override fun showIssueAllocationSetting() {
        // The dialog cannot be cancelled, so Ok is the only way out, and it leads to the
        // dashboard.
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setMessage("Issue Update Successfully!")
        builder.setCancelable(false)
        builder.setPositiveButton(
            "Ok",
            DialogInterface.OnClickListener { dialog, id ->
                redirectToDashboard()
                finish()
                dialog.dismiss()
            }
        )

        builder.show()
    }
    /**
     * This activity is finished first. The dashboard is then started with CLEAR_TOP and NEW_TASK,
     * so any earlier dashboard instance in the task is brought back with the activities above it
     * cleared.
     */
    override fun redirectToDashboard() {
        finish()
        val i = Intent(this, DashBorad::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ContextCompat.startActivity(this, i, null)
    }

    /**
     * The picker opens on today's date. monthOfYear is zero-based, so it is shifted by one before
     * formatting, e.g. 0 becomes 1 in "d/1/yyyy".
     */
    fun showDatePickerDialog() {
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)
        val dpd = DatePickerDialog(this, DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            val strdate=dayOfMonth.toString() + "/" + (monthOfYear+1) + "/" + year
            val date = GenericClass.getDateFormatddMMMyyyy(strdate)
            // Picking a date when the field shows the placeholder, or picking the server date,
            // writes it directly. Any other change goes through the questionnaire, but only while
            // flag is true.
            if(edtdate.text.toString()=="Select Date"||date.equals(appointmentDate))
                edtdate.text=date
            else {
                if (flag.equals(true)) {
                    showQuestionareDialog("date", date)
                } else {

                   edtdate.text=date

                }
            }
        }, year, month, day)
        // Setting the minimum to one second before now blocks past days.
        dpd.datePicker.minDate = System.currentTimeMillis() -1000
        dpd.show()
    }

    fun clickTimePicker() {
        val c = Calendar.getInstance()
        val hour = c.get(Calendar.HOUR_OF_DAY)
        val min = c.get(Calendar.MINUTE)
        // Hour and minute are joined without padding, so 9:05 becomes "9:5", and ":00" seconds are
        // added when it is shown.
        val tpd = TimePickerDialog(this, TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
            val time=hourOfDay.toString()+":"+minute
            // Only the "Select Time" placeholder skips the questionnaire. Unlike the date, the
            // time is not compared with the server value.
            if(edttime.text.toString()=="Select Time")
                edttime.text=time+":"+"00"
            else {
                if (flag.equals(true)) {
                    showQuestionareDialog("time", time)
                } else {
                    edttime.text=time+":"+"00"

                }
         }

        },hour,min, false)

        tpd.show()
    }

    // Asks for a questionnaire answer before an existing date or time is changed; shown only once.
    fun showQuestionareDialog(name: String,data: String) {
        // flag is cleared as soon as the dialog opens. Later date or time changes then apply
        // directly, even if this dialog is cancelled.
        flag=false
        var  builder= android.support.v7.app.AlertDialog.Builder(this)
        val inflater = layoutInflater
        val alertLayout = inflater.inflate(R.layout.lay_qustionaire,null)
        val questionareSpinner = alertLayout.findViewById<View>(R.id.questionare) as Spinner
        val adapterQuestionaire = ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, questionairelist)
        adapterQuestionaire.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
        questionareSpinner.adapter=adapterQuestionaire
        questionareSpinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // The answer is stored as soon as it is selected, whether the user then presses
                // Save or Cancel.
                QuestionnaireAnsselection = parent.getItemAtPosition(position) as String
            }
            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
        // The questionnaire text from the server becomes the dialog title, above the spinner of
        // answer choices.
        builder.setTitle(questionnaireAns)
        // Save applies the pending date or time. Cancel leaves the field unchanged.
        builder.setPositiveButton("Save", DialogInterface.OnClickListener { dialog, id ->
            if(name=="date")
            edtdate.text=data
            else
                edttime.text=data+":"+"00"
        })
        builder.setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        builder.setView(alertLayout)
        val dialog = builder.create()
        dialog.show()
    }
    /**
     * Stays true until the first questionnaire dialog is shown, and nothing sets it back.
     */
    var flag:Boolean=true;

    /**
     * Each call first requests the allocation details again when online, then copies this
     * response's owner, date, time and sub-status into the fields.
     */
    override  fun SetallocateissuestatustoViewnew(allocateissuedetails: Allocateissuedetails) {
        if (issueAllocationpresenter.isInternetConnectionAvailable()) {
            showDialog("Getting issues Allocation Details ...")
            issueAllocationpresenter.getAllocateIssueDetails(issueid)
        } else {
            setSnackBarMsg("Please check the internet connection")
        }
        IssueOwnedById= allocateissuedetails.IssueOwnedById
        appointmentDate= allocateissuedetails.AppointmentDate
        Time= allocateissuedetails.Time
        SubStatusId= allocateissuedetails.SubStatusId
        // The server sends the literal string "null" when there is no appointment. The
        // placeholders are restored in that case, and the pickers treat them as unset.
        if (appointmentDate.equals("null")&& appointmentDate.equals("null")){
            edtdate.text="Select Date"
            edttime.text="Select Time"
        }
        else{
            edtdate.text=appointmentDate
            edttime.text=if (Time.equals("null")) "Select Time" else Time
        }

    }

    /**
     * true swaps the whole content view for the crash layout. Its pull-to-refresh reruns both
     * presenter requests and stops its own indicator right away.
     */
    override  fun crashwindow(value: Boolean){
        try {
            var swipeContainercrash : SwipeRefreshLayout? = null
            val inflater = layoutInflater
            if (value) {
                val alertLayout = inflater.inflate(R.layout.crashpage, null)
                swipeContainercrash = alertLayout.findViewById<View>(R.id.swipeContainercrash) as SwipeRefreshLayout
                setContentView(alertLayout)

                swipeContainercrash!!.setOnRefreshListener {
                    if (issueAllocationpresenter.isInternetConnectionAvailable()) {
                        showDialog("Getting issues Allocation Details ...")
                        issueAllocationpresenter.getissueownMtimeaNsubstatus(issueid)
                        issueAllocationpresenter.getAllocateIssueDetails(issueid)
                        swipeContainercrash!!.isRefreshing = false
                    } else {
                        setSnackBarMsg("Please check the internet connection")
                        swipeContainercrash!!.isRefreshing = false
                    }
                }
            }
            else
            {
                // false puts the allocation layout back if the crash page replaced it, then calls
                // onResume directly.
                if (mainView.parent == null) setContentView(mainView)
                onResume()
            }
        }
        catch (e: Exception )
        {
            // Any failure while inflating or wiring the crash layout is only printed, and the
            // current screen stays as it is.
            e.printStackTrace()
        }

    }

    // The presenter has no onDestroy, so the model's request queue is stopped from here.
    override fun onDestroy() {
        issueAllocationpresenter.allocateissueDetailModel.requestQueue.stop()
        super.onDestroy()
    }
}
