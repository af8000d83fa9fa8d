/*
 * Shows each Holidays entry as a row of the holidaydates layout, with its leave dates, bracketed
 * status and remark. Counts and binds read the caller's list directly, so edits to that list
 * appear only after the adapter is notified.
 */
package com.quavera.smileservice.ExecutiveleaveApply.HolidaysAdapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.Holidays

import java.util.ArrayList

class HolidaysHolder1() :RecyclerView.Adapter<HolidaysHolder1.ViewHolder>(){

    lateinit var context:Context

    lateinit var holidaylist:ArrayList<Holidays>



    /**
     * Build the adapter this way, because with the no-argument constructor context and holidaylist
     * stay uninitialised and the first access throws.
     */
    constructor(context:Context,holidaylist:ArrayList<Holidays>):this(){

        this.context=context
        this.holidaylist=holidaylist

    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view=LayoutInflater.from(context).inflate(R.layout.holidaydates, parent, false)
        return ViewHolder(view)
    }



    override fun getItemCount(): Int {
        return holidaylist.size
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {

        holder?.leavedates?.setText(holidaylist.get(position).leavedates)
        holder?.status?.setText("("+holidaylist.get(position).status+")")
        holder?.remark?.setText(holidaylist.get(position).remark)
    }

    /**
     * Ids equal positions, so an item's id changes when rows move.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position gives every row a separate view type, and holders are never shared
     * between positions.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


    class ViewHolder:RecyclerView.ViewHolder{
        var leavedates:TextView
        var status:TextView
        var remark:TextView

        /**
         * The holidaydates layout must hold these three ids as TextViews, or the casts fail when
         * the row is created.
         */
        constructor(view:View):super(view){

            leavedates=itemView.findViewById(R.id.holidayleavedates) as TextView
            status=itemView.findViewById(R.id.holidaystatus) as TextView
            remark=itemView.findViewById(R.id.holidayremark) as TextView
        }

    }
}
