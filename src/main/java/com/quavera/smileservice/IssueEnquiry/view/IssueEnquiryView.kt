/*
 * Activity that shows an issue-inquiry filter form and opens DashboardIssuedetails with the chosen
 * criteria. On start, if the presenter reports a connection, it asks IssueEnquiryPresenter for
 * details; the presenter answers through setStatus to fill three spinners, and through
 * setFilterdata to fill the autocomplete field of the category picked in issuefilterby. Spinner
 * listeners keep the selected category name, date-order value and status id in fields. On submit,
 * getSelectedfilterId packs these, the dates and the autocomplete texts into an IssueinquiryUtil,
 * turning each text into an id through its name-to-id map. Those maps must be filled by
 * setFilterdata first, or the typed names are dropped.
 */
package com.quavera.smileservice.IssueEnquiry.view

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import com.quavera.smileservice.IssueDetails.view.DashboardIssuedetails
import com.quavera.smileservice.IssueEnquiry.presenter.IssueEnquiryPresenter
import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.GetProgressBar
import com.quavera.smileservice.genericutil.IssueinquiryUtil

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Implements IIssueEnquiryView so the presenter can push results back, and routes every button and
 * date-field click through the single onClick below.
 */
class IssueEnquiryView : AppCompatActivity(),IIssueEnquiryView,View.OnClickListener{

    //Swipe to refresh screen
    private lateinit var swipeContainer: SwipeRefreshLayout

    lateinit var toolbar: Toolbar
    private lateinit var maintitle: TextView

    /**
     * Created once in onCreate with this activity passed as both constructor arguments.
     */
    lateinit var issueEnquiryPresenter:IssueEnquiryPresenter
    lateinit var getProgressBar: GetProgressBar

    lateinit var  clientname:AutoCompleteTextView
    lateinit var  sitename:AutoCompleteTextView
    lateinit var  reportedby:AutoCompleteTextView
    lateinit var  ownby:AutoCompleteTextView
    lateinit var  project:AutoCompleteTextView
    lateinit var  clienttxt:TextView
    lateinit var  sitetxt:TextView
    lateinit var  reportedbytxt:TextView
    lateinit var  ownbytxt:TextView
    lateinit var  projecttxt:TextView
    lateinit var includechk:CheckBox
    lateinit var  cancelclientname:Button
    lateinit var  cancelsitename:Button
    lateinit var  cancelreportedby:Button
    lateinit var  cancelownedby:Button
    lateinit var  cancelproject:Button
    lateinit var  canceltodate:Button
    lateinit var  cancelfromdate:Button
    lateinit var  issueid:EditText
    lateinit var issueStatus:Spinner
    lateinit var fromdate:TextView
    lateinit var todate:TextView
    lateinit var issuedatefilter:Spinner
    lateinit var recyclerView: RecyclerView
    lateinit var relvissueinquiry: RelativeLayout
    lateinit var nointernetissue: ImageView
    /** The form layout set in onCreate, put back by crashwindow(false) after the crash page. */
    lateinit var mainView: View

    lateinit var  issuefilterby:Spinner
    lateinit var  filtergetdata:Button
    lateinit var btnissuesubmit:Button

    /**
     * Assigned only inside getSelectedfilterId, which the submit branch always calls before
     * redirectToClientWiseIssue reads it.
     */
    lateinit var issueinquiryUtil: IssueinquiryUtil
    /**
     * Holds the value, not the displayed key, of the dateOrderBy entry last selected in
     * issuedatefilter.
     */
    var dateorder = ""
    /**
     * Holds the id from issueStatusfilter for the status last selected in the issueStatus spinner.
     */
    var issuestatusid = ""
    /**
     * Holds the displayed key of issuefilterby; onClick and setFilterdata compare it against
     * literal names, so a key spelled differently matches no branch.
     */
    var issuefilterbyname = ""

    /**
     * Each map goes from display name to id; its keys are the autocomplete suggestions, and
     * setFilterdata replaces the whole map when a new list arrives.
     */
    var clientnameHashmap = HashMap<String,String>()
    var sitenameHashmap = HashMap<String,String>()
    var ownbyHashmap = HashMap<String,String>()
    var reportedbyHashmap = HashMap<String,String>()
    var projectHashmap = HashMap<String,String>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.issue_inquiry_details)
        mainView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

        clientname  = findViewById(R.id.clientnameissueeqry)
        sitename=findViewById(R.id.sitename)
        reportedby=findViewById(R.id.reportedby)
        ownby=findViewById(R.id.ownedby)
        project=findViewById(R.id.project)
        includechk=findViewById<View>(R.id.includechk) as CheckBox
        cancelclientname=findViewById(R.id.cancelclientname)
        cancelsitename=findViewById(R.id.cancelsitename)
        cancelreportedby=findViewById(R.id.cancelreportedby)
        cancelownedby=findViewById(R.id.cancelownedby)
        cancelproject=findViewById(R.id.cancelproject)
        canceltodate=findViewById(R.id.canceltodate)
        cancelfromdate=findViewById(R.id.cancelfromdate)
        clienttxt=findViewById(R.id.clienttxt)
        sitetxt=findViewById(R.id.sitetxt)
        reportedbytxt=findViewById(R.id.reportedbytxt)
        ownbytxt=findViewById(R.id.ownbytxt)
        projecttxt=findViewById(R.id.projecttxt)
        issueid=findViewById(R.id.issueid)
        issueStatus=findViewById(R.id.issueStatus)
        fromdate=findViewById(R.id.fromdate)
        todate=findViewById(R.id.todate)
        issuedatefilter=findViewById(R.id.issuedatefilter)
        relvissueinquiry=findViewById(R.id.relvissueinquiry)
        nointernetissue=findViewById(R.id.nointernetissue)


        issuefilterby=findViewById(R.id.issuefilterby)
        filtergetdata=findViewById(R.id.filtergetdata)
        btnissuesubmit=findViewById(R.id.btnissuesubmit)

        // Created before the swipe listener and the startup check below, since both call it.
        issueEnquiryPresenter= IssueEnquiryPresenter(this,this)
        getProgressBar= GetProgressBar()


        // Swipe to refresh
        swipeContainer = findViewById<View>(R.id.swipeContainerissueinquiry) as SwipeRefreshLayout

        // Toolbar
        toolbar=findViewById<Toolbar>(R.id.my_toolbar1)
        maintitle = findViewById<TextView>(R.id.txttoolbartitleMain1)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)


        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        maintitle.text="Issue Inquiry"

        filtergetdata.setOnClickListener(this)
        fromdate.setOnClickListener(this)
        todate.setOnClickListener(this)
        btnissuesubmit.setOnClickListener(this)
        cancelclientname.setOnClickListener(this)
        cancelsitename.setOnClickListener(this)
        cancelreportedby.setOnClickListener(this)
        cancelownedby.setOnClickListener(this)
        cancelproject.setOnClickListener(this)
        canceltodate.setOnClickListener(this)
        cancelfromdate.setOnClickListener(this)

        // Swipe to refresh
        swipeContainer.setOnRefreshListener {

            // Repeats the startup check on pull-to-refresh. On success the spinner is stopped
            // later by dismissDialog or setFilterdata; on failure no callback will come, so
            // refreshing is turned off here.
            if (issueEnquiryPresenter.isInternetConnectionAvailable()) {
                showDialog("Getting Details...")
                issueEnquiryPresenter.getIssueEnquireDetails()
                // Hides the no-internet image and shows the form, the reverse of the failure
                // branch, so only one of the two is ever visible.
                nointernetissue.setVisibility(View.INVISIBLE)
                relvissueinquiry.setVisibility(View.VISIBLE)

            } else {
                setSnackBarMsg("Please check the internet connection")
                swipeContainer.setRefreshing(false)
                nointernetissue.setVisibility(View.VISIBLE)
                relvissueinquiry.setVisibility(View.INVISIBLE)
            }
        }

        // Check Internet Connection
        if (issueEnquiryPresenter.isInternetConnectionAvailable()) {
            // Initial load: the progress dialog stays until a presenter callback calls
            // dismissDialog or setFilterdata.
            showDialog("Getting Details...")
            issueEnquiryPresenter.getIssueEnquireDetails()
            nointernetissue.setVisibility(View.INVISIBLE)
            relvissueinquiry.setVisibility(View.VISIBLE)

        } else {
            setSnackBarMsg("Please check the internet connection")
            nointernetissue.setVisibility(View.VISIBLE)
            relvissueinquiry.setVisibility(View.INVISIBLE)
        }

    }




    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so the click is ignored.
        when (v?.id) {

            R.id.filtergetdata -> {
                showDialog("getting data")
                // Both people categories ask the presenter for the same "Executive" list. The
                // reply still goes to setFilterdata, which routes on issuefilterbyname, so that
                // list fills whichever of the two fields is selected. Any other category name is
                // sent unchanged.
                if(issuefilterbyname.equals("Issue OwnedBy") || issuefilterbyname.equals("Reported By")){
                    issueEnquiryPresenter.getFilter("Executive")
                }else
                    issueEnquiryPresenter.getFilter(issuefilterbyname)
            }

            R.id.fromdate -> {
                showDatePickerDialog("fromdate")
            }

            R.id.todate -> {
                showDatePickerDialog("todate")
            }

            R.id.btnissuesubmit -> {
                // Dates are checked only when both are set; validateDates parses them with the
                // same dd-MMM-yyyy pattern that the date picker writes.
                if(!fromdate.text.toString().isEmpty() && !todate.text.toString().isEmpty()){
                    val fromdate = fromdate.text.toString()
                    val todate = todate.text.toString()
                    val  datesValid = validateDates(fromdate,todate)
                    if (!datesValid) {
                        setSnackBarMsg("from date must be less than to date")
                    } else {
                        getSelectedfilterId()
                        // Passes a fixed toolbar title and the id 2 to the details screen together
                        // with the packed criteria.
                        redirectToClientWiseIssue("Fliter Issue Details",2,issueinquiryUtil)
                    }
                }else{
                    // With one or both dates empty, getSelectedfilterId sends both dates as empty
                    // strings, so a lone date is ignored.
                    getSelectedfilterId()
                    redirectToClientWiseIssue("Fliter Issue Details",2,issueinquiryUtil)
                }

            }

            R.id.cancelproject -> {
                project.setText("")
            }

            R.id.cancelownedby -> {
                ownby.setText("")
            }

            R.id.cancelreportedby -> {
                reportedby.setText("")
            }

            R.id.cancelsitename -> {
                sitename.setText("")
            }

            R.id.cancelclientname -> {
                clientname.setText("")
            }

            R.id.canceltodate -> {
                // Clearing the text restores the hint, and the empty text makes submit skip date
                // validation.
                todate.text = ""
                todate.hint = "select Todate"
            }

            R.id.cancelfromdate -> {
                fromdate.text = ""
                fromdate.hint = "select Fromdate"
            }


        }
    }

    /**
     * Only the block matching the current issuefilterbyname runs. It shows that category's label,
     * field and clear button, takes the passed map as its lookup, and offers its keys as
     * suggestions after one typed character. If the category changed while the request was
     * pending, the list lands in the newly selected category.
     */
    override fun setFilterdata(issuefilterlist: HashMap<String, String>) {
        dismissDialog()
        swipeContainer.setRefreshing(false)
        if(issuefilterbyname.equals("Client")){
            clienttxt.visibility=View.VISIBLE
            clientname.visibility=View.VISIBLE
            cancelclientname.visibility=View.VISIBLE

                    clientnameHashmap.clear();

                    clientnameHashmap = issuefilterlist
                // Keys are copied in HashMap iteration order, so suggestions are not sorted.
                var listkey = clientnameHashmap.keys
                val clientnamelist = ArrayList(listkey)
                val adapter = ArrayAdapter(this,R.layout.select_item_autotext,clientnamelist)
                clientname.threshold=1
                clientname.setAdapter(adapter)
        }
        if(issuefilterbyname.equals("Site")){
            sitetxt.visibility=View.VISIBLE
            sitename.visibility=View.VISIBLE
            cancelsitename.visibility=View.VISIBLE
                sitenameHashmap.clear();
                sitenameHashmap = issuefilterlist
                var listkey = issuefilterlist.keys
                val sitenamelist = ArrayList(listkey)
                val adapter = ArrayAdapter(this,R.layout.select_item_autotext,sitenamelist)
                sitename.threshold=1
                sitename.setAdapter(adapter)
        }
        if(issuefilterbyname.equals("Issue OwnedBy")){
            ownbytxt.visibility=View.VISIBLE
            ownby.visibility=View.VISIBLE
            cancelownedby.visibility=View.VISIBLE
                ownbyHashmap.clear();
                ownbyHashmap = issuefilterlist
                var listkey = issuefilterlist.keys
                val ownbylist = ArrayList(listkey)
                val adapter = ArrayAdapter(this,R.layout.select_item_autotext,ownbylist)
                ownby.threshold=1
                ownby.setAdapter(adapter)
        }
        if(issuefilterbyname.equals("Reported By")){
            reportedbytxt.visibility=View.VISIBLE
            reportedby.visibility=View.VISIBLE
            cancelreportedby.visibility=View.VISIBLE
                reportedbyHashmap.clear();
                reportedbyHashmap = issuefilterlist
                var listkey = issuefilterlist.keys
                val reportedbylist = ArrayList(listkey)
                val adapter = ArrayAdapter(this,R.layout.select_item_autotext,reportedbylist)
                reportedby.threshold=1
                reportedby.setAdapter(adapter)
        }
        if(issuefilterbyname.equals("Project")){
            projecttxt.visibility=View.VISIBLE
            project.visibility=View.VISIBLE
            cancelproject.visibility=View.VISIBLE
                projectHashmap.clear();
                projectHashmap = issuefilterlist
                var listkey = issuefilterlist.keys
                val projectlist = ArrayList(listkey)
                val adapter = ArrayAdapter(this,R.layout.select_item_autotext,projectlist)
                project.threshold=1
                project.setAdapter(adapter)
        }
    }

    /**
     * Builds a fresh IssueinquiryUtil on every call, so nothing from an earlier submit carries
     * over. An id is set only when the typed text exactly matches a map key. For example, with the
     * site map {"Alpha" to "7"}, typing "Alpha" sends siteid "7", while "alph" sends no site id at
     * all.
     */
    override fun getSelectedfilterId() {
        issueinquiryUtil= IssueinquiryUtil()

        // The checkbox state is copied as-is, so an unchecked box is sent as false, not left
        // unset.
        var includeothers = includechk.isChecked
        issueinquiryUtil.IncludeOthers(includeothers)

        issueinquiryUtil.issueid(issueid.text.toString())

        issueinquiryUtil.dateorderby(dateorder)
        issueinquiryUtil.issuestatusid(issuestatusid)
        // Dates are sent only as a pair; one date alone becomes two empty strings.
        if(!fromdate.text.toString().isEmpty() && !todate.text.toString().isEmpty()) {
            issueinquiryUtil.fromdate(fromdate.text.toString())
            issueinquiryUtil.todate(todate.text.toString())
        }else{
            issueinquiryUtil.fromdate("")
            issueinquiryUtil.todate("")
        }

        var sitenametext = sitename.text.toString()
        var clientnametext = clientname.text.toString()
        var ownbytext = ownby.text.toString()
        var reportedbytext = reportedby.text.toString()
        var projecttext = project.text.toString()

        // Empty text is skipped before the lookup, and the containsKey guard keeps a missing name
        // from reaching siteid as the text "null".
        if(!sitenametext.equals("") && sitenameHashmap.containsKey(sitenametext)){
            var siteid = sitenameHashmap[sitenametext]
            issueinquiryUtil.siteid(siteid.toString())
        }

        if(!projecttext.equals("") && projectHashmap.containsKey(projecttext)){
            var projectid = projectHashmap[projecttext]
            issueinquiryUtil.projectid(projectid.toString())
        }

        if(!clientnametext.equals("") && clientnameHashmap.containsKey(clientnametext)){
            var clientid = clientnameHashmap[clientnametext]
            issueinquiryUtil.clientid(clientid.toString())
        }

        if(!ownbytext.equals("") && ownbyHashmap.containsKey(ownbytext)){
            var ownbyid = ownbyHashmap[ownbytext]
            issueinquiryUtil.ownbyid(ownbyid.toString())
        }

        if(!reportedbytext.equals("") && reportedbyHashmap.containsKey(reportedbytext)){
            var reportedbyid = reportedbyHashmap[reportedbytext]
            issueinquiryUtil.reportedbyid(reportedbyid.toString())
        }

    }

    /**
     * Fills the filter-category, date-order and status spinners from the keys of the three maps.
     * The selection positions preset below index into HashMap iteration order, not into the order
     * in which the presenter added the entries.
     */
    override fun setStatus(issueFilterBy: HashMap<String, String>, issueStatusfilter: HashMap<String, String>, dateOrderBy: HashMap<String, String>) {

            //FilerBy Spinner
            var set = issueFilterBy.keys
            var list = ArrayList(set)
            val adapter = ArrayAdapter(this@IssueEnquiryView, R.layout.simple_spinner_textview ,list)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            issuefilterby.setAdapter(adapter)
            issuefilterby.prompt = "Select filter"
            // Presets the category spinner to the fifth key in iteration order.
            issuefilterby.setSelection(4)

            // Android reports the initial selection once the spinner is laid out, so
            // issuefilterbyname gets a value even if the user never touches the spinner.
            issuefilterby.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>, view: View?,
                        position: Int, id: Long
                    ) {
                        val item = parent.getItemAtPosition(position) as String
                        issuefilterbyname=item
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {
                    }
                }

        //DateOrderBy Spinner
        set = dateOrderBy.keys
        list = ArrayList(set)
        val adapter1 = ArrayAdapter(this@IssueEnquiryView, R.layout.simple_spinner_textview,list)
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        issuedatefilter.setAdapter(adapter1)
        issuedatefilter.prompt = "Select Date order"
        // No position is preset here, so the first key is reported on layout and its value stored
        // in dateorder.
        issuedatefilter.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>, view: View?,
                    position: Int, id: Long
                ) {
                    val item = parent.getItemAtPosition(position) as String
                    // The key always comes from this map's own key set, so the guard only matters
                    // if the adapter and map drift apart.
                    if (dateOrderBy.containsKey(item)) {
                        dateorder=dateOrderBy.get(item).toString()
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }

        //Issuestatus Spinner
        set = issueStatusfilter.keys
        list = ArrayList(set)
        val adapter2 = ArrayAdapter(this@IssueEnquiryView, android.R.layout.simple_spinner_item,list)
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        issueStatus.setAdapter(adapter2)
        issueStatus.prompt = "Select Issue Status"
        // Presets the status spinner to the fourth key in iteration order, which then sets
        // issuestatusid through the listener below.
        issueStatus.setSelection(3)

        issueStatus.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>, view: View?,
                    position: Int, id: Long
                ) {
                    val item = parent.getItemAtPosition(position) as String
                    if (issueStatusfilter.containsKey(item)) {
                        issuestatusid=issueStatusfilter.get(item).toString()
                    }
                }
                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }
    }



    /**
     * Returns true when from is on or before to, so equal dates pass. Both strings must match
     * dd-MMM-yyyy in the default locale, as getDateFormatddMMMyyyy produces; parse errors are not
     * caught here.
     */
    fun validateDates(fromdate: String, todate: String): Boolean {
        val pattern = "dd-MMM-yyyy"
        val format = SimpleDateFormat(pattern)
        val fromDate: Date = format.parse(fromdate)
        val toDate: Date = format.parse(todate)
        return when {
            (fromDate <= toDate) -> {
                true
            }
            else -> false
        }
    }

    /**
     * Opens a picker at today's date and writes the chosen day into fromdate when name is
     * "fromdate", and into todate for any other name.
     */
    fun showDatePickerDialog(name : String){

        // Get current date
        val currentDate = Calendar.getInstance()

        val year = currentDate.get(Calendar.YEAR)
        val month = currentDate.get(Calendar.MONTH)
        val day = currentDate.get(Calendar.DAY_OF_MONTH)

        val dpd = DatePickerDialog(this, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            // Display Selected date in textbox
            if (name.equals("fromdate")) {
                // monthOfYear is zero-based, hence +1. Day 3 of month index 0 in year Y gives
                // "3/1/Y", which getDateFormatddMMMyyyy turns into "03-Jan-Y".
                val c = "${dayOfMonth}/${(monthOfYear+1)}/${year}"
                val s = getDateFormatddMMMyyyy(c);
                fromdate.text = s

            }else{
                val c = "${dayOfMonth}/${(monthOfYear+1)}/${year}"
                val s = getDateFormatddMMMyyyy(c);
                todate.text = s
            }

        }, year, month, day)

        // Caps the picker at one second before now, so future days cannot be chosen.
        dpd.datePicker.setMaxDate(System.currentTimeMillis()-1000)
        dpd.show()
    }

    /**
     * Reuses one SimpleDateFormat: it parses with dd/MM/yyyy, then switches the pattern and
     * formats the same Date as dd-MMM-yyyy. On a ParseException the trace is printed and date
     * stays null.
     */
    fun getDateFormatddMMMyyyy(strDate: String): String {
        val format = SimpleDateFormat("dd/MM/yyyy")
        var date: Date? = null
        try {
            date = format.parse(strDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        format.applyPattern("dd-MMM-yyyy")
        return format.format(date)
    }


    /**
     * Starts the details screen from the application context. Android requires
     * FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-activity context.
     */
    override fun redirectToClientWiseIssue(strtoolbarname: String, id: Int, issueinquiryUtil: IssueinquiryUtil) {
        val myIntent = Intent(getApplicationContext(), DashboardIssuedetails::class.java)
        myIntent.putExtra("toolbarname", strtoolbarname)
        myIntent.putExtra("id", id)
        myIntent.putExtra("issueinquiryUtil", issueinquiryUtil)

        myIntent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK)
        ContextCompat.startActivity(getApplicationContext(), myIntent, null)
    }

    override fun setSnackBarMsg(strErrorMsg: String) {
        // Anchored on the content root, so the message appears at the bottom whichever layout is
        // currently set.
        val snackbar=Snackbar.make(this.findViewById(android.R.id.content),strErrorMsg,Snackbar.LENGTH_LONG)
        snackbar.setActionTextColor(Color.RED)
        snackbar.show()
    }

    override fun showDialog(s: String) {
        getProgressBar.showDialog(this,s)
    }

    /**
     * Also stops the swipe indicator, so the startup load and a pull-to-refresh end the same way
     * when the presenter calls back.
     */
    override fun dismissDialog() {
        getProgressBar.dismissDialog()
        swipeContainer.setRefreshing(false)
    }
    /**
     * With true, replaces the whole screen with the crash layout, whose own pull-to-refresh
     * retries through the presenter. The form views held by the lateinit fields are no longer
     * shown, though the fields still point at them. With false, the form layout is put back if the
     * crash page replaced it, and onResume is called directly. Any exception is printed and swallowed.
     */
    override fun crashwindow(value: Boolean) {
        try {
            val inflater = layoutInflater
            if (value) {
                val customView = inflater.inflate(R.layout.crashpage, null)
                val swipeContainercrash = customView.findViewById<View>(R.id.swipeContainercrash) as SwipeRefreshLayout
                setContentView(customView)
                swipeContainercrash.setOnRefreshListener {
                    if (issueEnquiryPresenter.isInternetConnectionAvailable()) {
                        showDialog("Getting details..")
                        issueEnquiryPresenter.getIssueEnquireDetails()
                        // The crash-page spinner is stopped right after the request is sent
                        // instead of waiting for the presenter's reply.
                        swipeContainercrash.setRefreshing(false)
                    } else {
                        setSnackBarMsg("Please check the internet connection")
                        swipeContainercrash.setRefreshing(false)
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

    // The presenter has no onDestroy, so the model's request queue is stopped from here.
    override fun onDestroy() {
        issueEnquiryPresenter.issueEnquiryModel.requestQueue.stop()
        super.onDestroy()
    }

}
