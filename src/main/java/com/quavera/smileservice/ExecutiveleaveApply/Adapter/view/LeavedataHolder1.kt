/*
 * A RecyclerView adapter that shows one row per date string in applydates. Each row offers a group
 * of leave-type radio buttons, a checkbox and a delete icon. Picking a radio button, or clicking
 * the checkbox while one is picked, passes the row's date text and the button's tag to setdata,
 * which records them in hashmapofData keyed by that date. sendDataToView hands those records out,
 * and deleting a row removes both its list entry and its record. Only the four-argument
 * constructor sets the lateinit fields, so an adapter built with the empty constructor throws on
 * first use.
 */
package com.quavera.smileservice.ExecutiveleaveApply.Adapter.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import com.crashlytics.android.Crashlytics
import com.quavera.smileservice.ExecutiveleaveApply.Adapter.presenter.LeaveDatesListPresenter1
import com.quavera.smileservice.ExecutiveleaveApply.view.DashboardLeaveApply1
import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.leaveDetails

import io.fabric.sdk.android.Fabric

class LeavedataHolder1() : RecyclerView.Adapter<LeavedataHolder1.ViewHolder>() {

    lateinit var context: Context
    lateinit var applydates: ArrayList<String>
    var ischeckable: Boolean = false
    /**
     * Only the exact string "WFH" shows the three work-from-home buttons; any other value shows
     * the three travel buttons instead.
     */
    var iswfhornot: String = ""
    /**
     * Holds at most one record per date, because a later selection for the same date updates the
     * existing entry.
     */
    lateinit var hashmapofData: HashMap<String,leaveDetails>
    /**
     * Shared by every row and holds the last tag read from a radio button; reading it before any
     * assignment throws.
     */
    lateinit var value: String
    lateinit var dashboardLeaveApply: DashboardLeaveApply1
    lateinit var leaveDatesPresenter: LeaveDatesListPresenter1

    constructor(context: Context, applydates: ArrayList<String>, ischeckable: Boolean,iswfh:String): this() {
        this.context = context
        this.leaveDatesPresenter = LeaveDatesListPresenter1(context)
        this.applydates = applydates
        this.ischeckable = ischeckable
        this.iswfhornot =iswfh
        this.hashmapofData = HashMap<String, leaveDetails>()
        this.dashboardLeaveApply = DashboardLeaveApply1()


    }

    /**
     * Removes a row by position and drops its record, using the holder's displayed date as the map
     * key; an out-of-range position throws inside the try, which prints the trace and calls
     * Fabric.with.
     */
    fun removedata(holder:ViewHolder?,position: Int) {
        try {

            if (applydates.size != 0) {
                applydates.removeAt(position)
                hashmapofData.remove(holder?.txtdate?.text.toString())
                notifyItemRemoved(position)
                // Rows after the removed one shift down by one, so they are rebound to refresh the
                // positions captured in their click listeners.
                notifyItemRangeChanged(position, applydates.size)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(this.context, Crashlytics())
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.wfh, parent, false)
        return ViewHolder(view)
    }


    override fun getItemCount(): Int {
        return applydates.size
    }

    /**
     * Giving each position its own view type stops RecyclerView from moving a holder, with its
     * checked buttons, between different positions through the recycled pool.
     */
    override fun getItemViewType(position: Int): Int {
        return position

    }

    override fun getItemId(position: Int):Long {
        return position.toLong()
    }
    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder!!.txtdate.text = applydates[position]
        // The listener captures position at bind time; after row 0 of three is deleted, rows 1 and
        // 2 become 0 and 1 and rely on the range rebind to update their captured values.
        holder.delete.setOnClickListener {

            try {
                if (applydates.size != 0) {
                    // Unchecks the first checked button in this order; if none is checked, the
                    // final branch unchecks poswfh, which changes nothing.
                    if (holder.travel.isChecked) {
                        holder.travel.isChecked = false
                    } else if (holder.pret.isChecked) {
                        holder.pret.isChecked = false
                    } else if (holder.pot.isChecked) {
                        holder.pot.isChecked = false
                    } else if (holder.wfh.isChecked) {
                        holder.wfh.isChecked = false
                    } else if (holder.prewfh.isChecked) {
                        holder.prewfh.isChecked = false
                    } else  {
                        holder.poswfh.isChecked = false
                    }

                applydates.removeAt(position)
                    // The date text is still the removed row's, because the holder has not yet
                    // been rebound.
                    hashmapofData.remove(holder.txtdate.text.toString())
                notifyItemRemoved(position)
                notifyItemRangeChanged(position, applydates.size)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Fabric.with(context, Crashlytics())
            }

        }

        if (ischeckable) {
            holder.checkBox.visibility = View.VISIBLE

        } else {
            holder.checkBox.visibility = View.INVISIBLE
        }

        if(iswfhornot=="WFH") {
            holder.wfh.visibility = View.VISIBLE
            holder.prewfh.visibility=View.VISIBLE
            holder.poswfh.visibility=View.VISIBLE

        }else{
            holder.travel.visibility = View.VISIBLE
            holder.pret.visibility = View.VISIBLE
            holder.pot.visibility = View.VISIBLE

        }


        // Android toggles the checkbox before this runs, so setdata reads its new state. With no
        // radio button checked, the click is undone and a toast names the date.
        holder.checkBox.setOnClickListener {

            if (holder.travel.isChecked || holder.pret.isChecked || holder.pot.isChecked || holder.wfh.isChecked ||holder.prewfh.isChecked ||holder.poswfh.isChecked) {

                // When more than one button reads as checked, the first in this order supplies the
                // tag.
                if (holder.travel.isChecked) {
                    value = holder.travel.tag.toString()
                } else if (holder.pret.isChecked) {
                    value = holder.pret.tag.toString()
                } else if (holder.pot.isChecked) {
                    value = holder.pot.tag.toString()
                }else if(holder.wfh.isChecked){
                    value=holder.wfh.tag.toString()
                }
                else if(holder.prewfh.isChecked){
                    value=holder.prewfh.tag.toString()
                }

                else if(holder.poswfh.isChecked){
                    value=holder.poswfh.tag.toString()
                }

                 setdata(holder, holder.txtdate.text.toString(), value)

            } else {
                holder.checkBox.isChecked=false
                Toast.makeText(context, "Please select leave type.."+holder.txtdate.text.toString(), Toast.LENGTH_SHORT).show()
                Log.e("tag","select leave type..")
            }
        }

        // A button whose tag is "4" is not recorded here.
        holder.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            val selectedOption = group.findViewById<View>(group.getCheckedRadioButtonId()) as RadioButton
            value = selectedOption.tag.toString()

                if (value != "4"){
                  setdata(holder, holder.txtdate.text.toString(), value)
                }
            }

    }


    /**
     * The map key is the applydates parameter, while the stored date comes from the holder's text;
     * both callers pass that same text. For example, tag "2" with the checkbox unchecked stores
     * typeofleave "2" and isApproved "false"; a later checkbox click flips that entry to "true".
     */
    fun setdata(holder: ViewHolder?,applydates:String, value: String){


        val ld=leaveDetails()

        if (!hashmapofData.containsKey(applydates)){
            ld.setdate(holder!!.txtdate.text.toString())
            if (holder.checkBox.isChecked) {
                ld.setisApproved("true")
            }else{
                ld.setisApproved("false")
            }
            ld.settypeofleave(value)
            hashmapofData.put(applydates,ld)
        }else {
            // The existing object is changed in place, so the put stores the same reference again.
            val data = hashmapofData.getValue(applydates)
            data.setdate(holder!!.txtdate.text.toString())
            if (holder.checkBox.isChecked) {
                data.setisApproved("true")
            }else{
                data.setisApproved("false")}
                data.settypeofleave(value)
            hashmapofData.put(applydates,data)
        }
    }



    /**
     * HashMap.values is a live view of the map, not a copy, and its order is not the order of the
     * rows.
     */
    fun sendDataToView(): Collection<leaveDetails> {
            return hashmapofData.values
        }

    fun deletedata(position: Int){
    }

    /**
     * Looks up each row view once; a missing id or a view of another type makes the cast throw
     * when the holder is created.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val txtdate = itemView.findViewById<View>(R.id.leavedate) as TextView
        val checkBox = itemView.findViewById<View>(R.id.checkBox2) as CheckBox
        val wfh = itemView.findViewById<View>(R.id.wfh) as RadioButton
        val travel = itemView.findViewById<View>(R.id.travel) as RadioButton
        val pret = itemView.findViewById<View>(R.id.pretravel) as RadioButton
        val pot = itemView.findViewById<View>(R.id.posttravel) as RadioButton
        val prewfh = itemView.findViewById<View>(R.id.prewfh) as RadioButton
        val poswfh = itemView.findViewById<View>(R.id.poswfh) as RadioButton
        val delete = itemView.findViewById<View>(R.id.delete) as ImageView
        val radioGroup = itemView.findViewById<View>(R.id.myRadioGroup) as RadioGroup

    }


}
