/*
 * Binds a list of Holidays to RecyclerView rows, with one holidaydates layout per entry showing
 * the leave dates, the status in parentheses and the remark. The adapter reads the list it was
 * handed on every count and bind, so the caller owns that list and must notify the adapter after
 * changing it.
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

class HolidaysHolder() : RecyclerView.Adapter<HolidaysHolder.ViewHolder>() {

    lateinit var context:Context

    lateinit var holidaylist:ArrayList<Holidays>

    /**
     * Build the adapter through this constructor, because the empty primary one leaves context and
     * holidaylist unset and the first count or inflate would then throw.
     */
    constructor(context:Context,holidaylist:ArrayList<Holidays>):this(){
        this.context=context
        this.holidaylist=holidaylist

    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {

        val view=LayoutInflater.from(context).inflate(R.layout.holidaydates,parent,false)
        return ViewHolder(view)

    }


    override fun getItemCount(): Int {

        return holidaylist.size
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {

        holder?.leavedates?.setText(holidaylist.get(position).leavedates)
        // A status of Approved is shown as (Approved).
        holder?.status?.setText("("+holidaylist.get(position).status+")")
        holder?.remark?.setText(holidaylist.get(position).remark)

    }

    override fun getItemId(position: Int): Long {

        return position.toLong()
    }

    /**
     * Each position is its own view type, so a holder is only reused for the same position.
     */
    override fun getItemViewType(position: Int): Int {

        return position
    }



    class ViewHolder:RecyclerView.ViewHolder{

        var leavedates:TextView
        var status:TextView
        var remark:TextView

        constructor(view:View):super(view){

            leavedates=itemView.findViewById(R.id.holidayleavedates) as TextView
            status=itemView.findViewById(R.id.holidaystatus) as TextView
            remark=itemView.findViewById(R.id.holidayremark) as TextView
        }
    }
}
