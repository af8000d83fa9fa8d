/*
 * Builds the same four-button Leave menu as ShowOptions, with the same toolbar and back-arrow
 * handling, but it inflates the forexecutiveoption layout instead. Both the leave-list button and
 * the cancelleave button start ApprovedLeaveListView1, so ApprovedLeaveListView cannot be reached
 * from this screen. The leave-apply and WFH/travel buttons still open DashboardLeaveApply and
 * DashboardLeaveApply1.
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

class ShowOptions1 : AppCompatActivity() {
    /**
     * These fields are assigned in onCreate and read only by the click listeners set up there.
     */
    lateinit var btnleaveApply : Button
    lateinit var btnLeaveList : Button
    lateinit var btnwfhtravel : Button
    lateinit var cancelleave : Button

    lateinit var toolbar: Toolbar
    lateinit var maintitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The forexecutiveoption layout must define the same toolbar, title and button ids that
        // ShowOptions looks up.
        setContentView(R.layout.forexecutiveoption)

        // get toolbar id from xml into AppCompatActivity
        toolbar = findViewById(R.id.my_toolbar1) as Toolbar

        // get toolbar title into AppCompatActivity
        maintitle = findViewById(R.id.txttoolbartitleMain1) as TextView
        maintitle.text = "Leave"

        // set toolbar display to custom design
        supportActionBar?.setDisplayHomeAsUpEnabled(true) // will display back arrow
        supportActionBar?.setDisplayShowHomeEnabled(true)

        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)    // icon for back navigation
        // Tapping the navigation icon goes through onBackPressed, so any override of that method
        // would apply here as well.
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // These lookups work only because setContentView has already run.
        btnleaveApply = findViewById(R.id.btnleaveapply)
        btnLeaveList = findViewById(R.id.btnleavelist)
        btnwfhtravel = findViewById(R.id.btnWFHtravel)
        cancelleave = findViewById(R.id.cancelleave)



        btnleaveApply.setOnClickListener { v->

            val intent = Intent(this, DashboardLeaveApply::class.java)
            ContextCompat.startActivity(this, intent, null)
        }

        btnLeaveList.setOnClickListener {

            // This button opens ApprovedLeaveListView1, the same activity that cancelleave starts
            // below.
            var intent = Intent(this, ApprovedLeaveListView1::class.java)
            ContextCompat.startActivity(this, intent, null)
        }
        btnwfhtravel.setOnClickListener { v->
            val  intent = Intent(this, DashboardLeaveApply1::class.java)
            ContextCompat.startActivity(this, intent, null)
        }
        // Pressing this button several times starts a new ApprovedLeaveListView1 each time,
        // because the intent sets no launch flags.
        cancelleave.setOnClickListener { v->
            val  intent = Intent(this, ApprovedLeaveListView1::class.java)
            ContextCompat.startActivity(this, intent, null)
        }

    }
}
