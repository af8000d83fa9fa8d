/*
 * Shows a list of BirthdayList records in a RecyclerView, with one inflated adapter_bir_lay row
 * per record, each labelled with the executive name. The RecyclerView asks getItemCount for the
 * size, calls onCreateViewHolder to inflate a row with the stored context, then calls
 * onBindViewHolder to fill that row's TextView from the record at the same position. The context
 * and list must be set through the two-argument constructor before the adapter is attached.
 */
package com.quavera.dtlapplication.FavouriteList.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.quavera.dtlapplication.FavouriteList.repository.BirthdayList
import com.quavera.smileservice.R

import java.util.ArrayList

class BirthdayListAdapter : RecyclerView.Adapter<BirthdayListAdapter.ViewHolder> {

    lateinit var context: Context
    lateinit var Birthdaylist: ArrayList<BirthdayList>

    constructor(context: Context, birthdaylist: ArrayList<BirthdayList>) {
        this.context = context
        this.Birthdaylist = birthdaylist
    }

    constructor()

    override fun onCreateViewHolder(parent: ViewGroup, viewtype: Int): BirthdayListAdapter.ViewHolder {

        val userViewHolder: BirthdayListAdapter.ViewHolder

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.adapter_bir_lay, parent, false)
        userViewHolder = ViewHolder(view)

        return userViewHolder
    }

    override fun onBindViewHolder(holder: BirthdayListAdapter.ViewHolder, position: Int) {

        // Joins a fixed prefix to the record's exevutivename through String concatenation, so a
        // null name would show as the text null.
        holder.txtexecutivename?.text="Executive name: "+ Birthdaylist.get(position).exevutivename
    }

    override fun getItemCount(): Int {
        return Birthdaylist.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtexecutivename = itemView.findViewById<View>(R.id.adapterexecutivename) as TextView
    }
}
