/*
 * Shows a list of date strings in a RecyclerView with one row per entry; each row is inflated from
 * the absent-dates layout, and binding sets its single TextView to the string at that position.
 */
package com.quavera.smileservice.ExecutiveAbsentDates.Adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.quavera.smileservice.R

class AbsentDatesAdapter() : RecyclerView.Adapter<AbsentDatesAdapter.ViewHolder>() {


  lateinit var context: Context
  lateinit var absentdates:ArrayList<String>



  /**
   * Use this constructor rather than the empty one, since it sets both lateinit fields and any
   * callback run without them throws.
   */
  constructor(context: Context, absentdates: ArrayList<String>) : this() {
    this.context = context
    this.absentdates = absentdates
  }

  override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
    val view = LayoutInflater.from(context).inflate(R.layout.adapterabsetdates, parent, false);
    return ViewHolder(view)
  }

  override fun getItemCount(): Int {
    return absentdates.size
  }

  override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
    holder!!.absentdates.text =absentdates[position]

  }

  override fun getItemId(position: Int): Long {
    return position.toLong()
  }
  /**
   * Returning the position gives every row its own view type, so a holder is only reused for the
   * same position.
   */
  override fun getItemViewType(position: Int): Int {
    return position
  }

  class ViewHolder : RecyclerView.ViewHolder {

    var absentdates: TextView

    constructor(view: View) : super(view) {
      absentdates = itemView.findViewById<View>(R.id.absentdates) as TextView
    }
  }
}
