/*
 * Shows a menu screen titled Leave whose four buttons each start another activity:
 * DashboardLeaveApply, ApprovedLeaveListView, DashboardLeaveApply1 and ApprovedLeaveListView1. All
 * setup happens in onCreate, where the layout is inflated first so that the later findViewById
 * lookups can find the toolbar, title and buttons. The back arrow on the toolbar only calls
 * onBackPressed, which by default finishes this screen just as the system Back key would.
 */
package com.quavera.smileservice.ExecutiveApproveLeave.view

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.widget.Button
import android.widget.TextView

import com.quavera.smileservice.ExecutiveleaveApply.view.DashboardLeaveApply
import com.quavera.smileservice.ExecutiveleaveApply.view.DashboardLeaveApply1
import com.quavera.smileservice.R

class ShowOptions : AppCompatActivity() {
    /**
     * These lateinit fields are assigned only in onCreate; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var btnleaveApply : Button
    lateinit var btnLeaveList : Button
    lateinit var btnwfhtravel : Button
    lateinit var cancelleave : Button

    lateinit var toolbar: Toolbar
    lateinit var maintitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This layout must contain every id looked up below, because each lookup searches only the
        // view tree set here.
        setContentView(R.layout.show_option_for_leavelist)

        // get toolbar id from xml into AppCompatActivity
        toolbar = findViewById(R.id.my_toolbar1) as Toolbar

        // get toolbar title into AppCompatActivity
        maintitle = findViewById(R.id.txttoolbartitleMain1) as TextView
        // The title is a literal string rather than a string resource, so it is not translated.
        maintitle.text = "Leave"

        // set toolbar display to custom design
        supportActionBar?.setDisplayHomeAsUpEnabled(true) // will display back arrow
        // The safe calls make both settings do nothing when the activity has no support action
        // bar.
        supportActionBar?.setDisplayShowHomeEnabled(true)

        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)    // icon for back navigation
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        btnleaveApply = findViewById(R.id.btnleaveapply)
        btnLeaveList = findViewById(R.id.btnleavelist)
        btnwfhtravel = findViewById(R.id.btnWFHtravel)
        cancelleave = findViewById(R.id.cancelleave)



        btnleaveApply.setOnClickListener { v->

            val intent = Intent(this, DashboardLeaveApply::class.java)
            // With a null options bundle, ContextCompat.startActivity starts the intent the same
            // way as a plain startActivity call, and this menu stays on the back stack underneath.
            ContextCompat.startActivity(this, intent, null)
        }

        btnLeaveList.setOnClickListener {

            var intent = Intent(this, ApprovedLeaveListView::class.java)
            ContextCompat.startActivity(this, intent, null)
        }
        btnwfhtravel.setOnClickListener { v->
            val  intent = Intent(this, DashboardLeaveApply1::class.java)
            ContextCompat.startActivity(this, intent, null)
        }
        // The cancelleave button opens ApprovedLeaveListView1, and btnLeaveList opens
        // ApprovedLeaveListView.
        cancelleave.setOnClickListener { v->
            val  intent = Intent(this, ApprovedLeaveListView1::class.java)
            ContextCompat.startActivity(this, intent, null)
        }

    }
}
