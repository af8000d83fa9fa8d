/*
 * Shows the activity_working_details layout when the activity is created and holds no other state
 * or behavior.
 */
package com.quavera.smileservice.DashboardExecutiveLeaveList.presenter

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.quavera.smileservice.R

class WorkingDetails : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_working_details)
    }
}
