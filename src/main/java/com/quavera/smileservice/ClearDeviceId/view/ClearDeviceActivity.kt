/*
 * Lets the user pick an employee from a spinner and ask ClearDeviceIdpresenter to clear that
 * employee's device id. onCreate wires the views and requests employee names only when a
 * connection is available. setEmployeename, reached through IcleardeviceidView, fills the spinner
 * from a name-to-id map. Picking an entry stores its id in values, and the clear button hands
 * values to the presenter, so a selection must happen before the click for a real id to be sent.
 */
package com.quavera.smileservice.ClearDeviceId.view

import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView

import com.quavera.smileservice.ClearDeviceId.presenter.ClearDeviceIdpresenter
import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.GenericClass

import java.util.HashMap

class ClearDeviceActivity : AppCompatActivity(),IcleardeviceidView, View.OnClickListener {
    lateinit var spinner: Spinner
    lateinit var cleardevicepresenter:ClearDeviceIdpresenter
    lateinit var maintitle: TextView
    private lateinit var toolbar: Toolbar
     /**
      * Id of the selected employee. It stays empty until the spinner reports a selection, so an
      * earlier click sends an empty string.
      */
     var values:String? = ""
    private lateinit var cleardeviceid: Button



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clear_device)

        spinner = findViewById(R.id.namelisttxt1)
        cleardeviceid = findViewById(R.id.btnclear)
        cleardeviceid.setOnClickListener(this)
        cleardevicepresenter= ClearDeviceIdpresenter(this, this)

        toolbar = findViewById(R.id.my_toolbar)
        maintitle = findViewById(R.id.txttoolbartitleMain)

        maintitle.text = "Clear DeviceId"
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        toolbar.setNavigationOnClickListener { onBackPressed() }


        // With no connection the list is never requested and the spinner stays empty.
        if (GenericClass.isInternetConnectionAvailable(this)) {
            cleardevicepresenter.getEmployeeName()
        }
    }
    override fun setSnackBarMsg(strErrorMsg: String) {
        val snackbar = Snackbar
                .make(findViewById(android.R.id.content), strErrorMsg, Snackbar.LENGTH_LONG).setActionTextColor(Color.RED)
        snackbar.show()
    }


    override fun setEmployeename(employeename: HashMap<String, String>, employeeAuth : String) {
        val spinnerArray = ArrayList<String>()

        // The map's keys become the spinner labels, in HashMap iteration order rather than
        // insertion order.
        val spinnerArrayAdapter : ArrayAdapter<String> = ArrayAdapter(this, android.R.layout.simple_spinner_item, ArrayList(employeename.keys))
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        spinner.adapter = spinnerArrayAdapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val selectedItem = parent.getItemAtPosition(position) as String

                if (employeename.containsKey(selectedItem)) {

                    // For example, with the map {"A" -> "12"}, picking "A" sets values to "12".
                    values = employeename.get(selectedItem).toString()

                    Log.e("value",values)
                    Log.e("empauthid",employeeAuth)

                    // The connectivity warning is shown only when the chosen id differs from
                    // employeeAuth.
                    if(values != employeeAuth) {

                        if (!GenericClass.isInternetConnectionAvailable(this@ClearDeviceActivity))
                            setSnackBarMsg("Please check the internet connection")

                    }

                }

            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }

    }

    override fun onClick(v: View?) {
        when (v?.getId()) {

            R.id.btnclear->{

                // Sends the last selected id; values starts as "" and is only ever given strings,
                // so it is never null here.
                cleardevicepresenter.getcontactis(values!!)
            }
        }
    }
}
