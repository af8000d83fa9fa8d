package com.quavera.smileservice.ExecutiveleaveApply.Adapter.presenter

import android.content.Context

import java.util.ArrayList
import java.util.HashMap

class RepositoriesListPresenter1(var m_context: Context) {
    lateinit var repositories: ArrayList<String>


    val items = HashMap<String, String>()
    val typeofleave = HashMap<String, String>()

    fun onBindRepositoryRowViewAtPosition(position: Int, rowView: RepositoryRowView1) {
        rowView.settext(repositories?.get(position).toString())
    }


    fun getRepositoriesRowsCount(): Int {
        return repositories.size
    }
}
