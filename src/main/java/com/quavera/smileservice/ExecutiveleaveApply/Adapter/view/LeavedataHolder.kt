/*
 * Shows a list of leave dates as RecyclerView rows, each with a checkbox, a radio group of leave
 * types and a delete icon, and records each row's choices as leaveDetails. Listeners attached in
 * onBindViewHolder call setdata, which writes into hashmapofData keyed by the row's displayed date
 * text. sendDataToView hands the collected entries back. The secondary constructor must be used,
 * because the primary one leaves the lateinit fields unset and getItemCount would then throw. The
 * applydates list is the caller's own reference, so deleting a row also removes the date from that
 * list.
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
import com.quavera.smileservice.ExecutiveleaveApply.Adapter.presenter.LeaveDatesListPresenter
import com.quavera.smileservice.ExecutiveleaveApply.view.DashboardLeaveApply
import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.leaveDetails

import io.fabric.sdk.android.Fabric

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class LeavedataHolder() : RecyclerView.Adapter<LeavedataHolder.ViewHolder>() {

    lateinit var dashboardLeaveApply: DashboardLeaveApply

    lateinit var applydates: ArrayList<String>
    lateinit var leaveDatesPresenter: LeaveDatesListPresenter
    /**
     * Chosen at construction; onBindViewHolder uses it to show the checkbox or make it invisible,
     * which keeps its space in the layout.
     */
    var ischeckable: Boolean = false
    lateinit var context: Context
    /**
     * Last leave-type tag picked in any row; it is shared by every row rather than held per row.
     */
    lateinit var value: String
    /**
     * One entry per date string, so dates repeated in applydates share a single entry.
     */
    lateinit var hashmapofData: HashMap<String, leaveDetails>
    constructor(context: Context, applydates: ArrayList<String>, ischeckable: Boolean) : this() {
        this.leaveDatesPresenter = LeaveDatesListPresenter(context)
        this.context = context
        this.applydates = applydates
        this.ischeckable = ischeckable
        hashmapofData = HashMap<String, leaveDetails>()
        dashboardLeaveApply = DashboardLeaveApply()

    }



    /**
     * Looks up the row views of submit_leave once, so binding does not search the layout again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtdate: TextView
        val checkBox: CheckBox
        val satoff: RadioButton
        val fd: RadioButton
        val pre: RadioButton
        val pol: RadioButton
        val ao: RadioButton
        val delete: ImageView
        val radioGroup: RadioGroup

        init {
            txtdate = itemView.findViewById(R.id.leavedate) as TextView
            checkBox = itemView.findViewById(R.id.checkBox2) as CheckBox
            satoff = itemView.findViewById(R.id.satoff) as RadioButton
            fd = itemView.findViewById(R.id.fullday) as RadioButton
            pre = itemView.findViewById(R.id.prelunch) as RadioButton
            pol = itemView.findViewById(R.id.postlunch) as RadioButton
            ao = itemView.findViewById(R.id.altoff) as RadioButton
            delete = itemView.findViewById(R.id.delete) as ImageView
            radioGroup=itemView.findViewById(R.id.myRadioGroup) as RadioGroup

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.submit_leave, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return applydates.size
    }



    /**
     * Each bind sets fresh listeners, replacing the ones a recycled holder had from its previous
     * position.
     */
    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder!!.txtdate.text = applydates[position]
        holder.delete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                try {
                    // Only the first checked button in the order fd, pre, pol, satoff is cleared,
                    // and ao is cleared when none of those is checked.
                    if (applydates.size != 0) {
                        if (holder.fd.isChecked) {
                            holder.fd.isChecked = false

                        } else if (holder.pre.isChecked) {
                            holder.pre.isChecked = false
                        } else if (holder.pol.isChecked) {
                            holder.pol.isChecked = false
                        } else if (holder.satoff.isChecked) {
                            holder.satoff.isChecked = false
                        } else {
                            holder.ao.isChecked = false

                        }
                        // The map key is read from txtdate before the row is rebound, so the entry
                        // removed matches the row clicked.
                        applydates.removeAt(position)
                        hashmapofData.remove(holder.txtdate.text.toString())
                        notifyItemRemoved(position)
                        // Rebinds the rows after the removed one so their texts and captured
                        // positions match the shortened list.
                        notifyItemRangeChanged(position, applydates.size)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Fabric.with(context, Crashlytics())
                }
            }
        })




        if (ischeckable) {
            holder.checkBox.visibility = View.VISIBLE
        } else {
            holder.checkBox.visibility = View.INVISIBLE

        }



        holder.checkBox.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // A row cannot be marked until a leave type is chosen, so the check is undone and
                // a toast names the date.
                if (!holder.pre.isChecked && !holder.pol.isChecked && !holder.fd.isChecked && !holder.ao.isChecked && !holder.satoff.isChecked) {
                    holder.checkBox.isChecked = false
                    Toast.makeText(context, "Please select leave type.." + holder.txtdate.text
                            .toString(), Toast.LENGTH_SHORT).show()
                    Log.e("tag", "select leave type..")

                } else {

                    // The leave type is each button's tag, set in the layout, not its label.
                    if (holder.fd.isChecked) {
                        value = holder.fd.tag.toString()

                    } else if (holder.pre.isChecked) {
                        value = holder.pre.tag.toString()
                    } else if (holder.pol.isChecked) {
                        value = holder.pol.tag.toString()
                    } else if (holder.satoff.isChecked) {
                        value = holder.satoff.tag.toString()
                    } else {
                        if (holder.ao.isChecked) {
                            value = holder.ao.tag.toString()
                        }
                    }


                    // setdata reads checkBox.isChecked, so this records "true" when the box is
                    // ticked and "false" when it is cleared.
                    setdata(holder, holder.txtdate.text.toString(), value)

                }

            }


        })





        holder.satoff.setOnClickListener(object : View.OnClickListener {



            override fun onClick(view: View?) {
                try {
                    // Locale.ENGLISH keeps both the month parse and the day name in English
                    // whatever the device locale is, so the comparison with "Saturday" holds.
                    val df = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
                    val date = df.parse(holder.txtdate.text.toString())// parse the displayed date
                    val simpleDateformat = SimpleDateFormat("EEEE", Locale.ENGLISH)// the day of the week spelled out completely
                    val day = simpleDateformat.format(date)
                    if (day == "Saturday") {
                        // A RadioButton checks itself before its click handler runs, so the radio
                        // group listener has already stored satoff's tag in value by this point.
                        setdata(holder, holder.txtdate.text.toString(), value)
                    } else {
                        // On any other weekday the choice is undone and nothing new is recorded
                        // from this click.
                        holder.satoff.isChecked = false
                        Toast.makeText(context, "Selected day is not saturday", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: ParseException) {
                    throw e
                }
            }
        })






        holder.radioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                // The button is looked up by the group's current checked id, and its tag becomes
                // the shared value.
                val radioButton = group.findViewById(group.getCheckedRadioButtonId()) as RadioButton
                value = radioButton.tag.toString()
                // A button tagged "4" is not recorded here; the other tags are saved right away.
                if (value != "4") {
                    setdata(holder, holder.txtdate.text.toString(), value)
                }

            }
        })


    }

    /**
     * Removes a row the same way the delete icon does, but does not clear its radio buttons; a
     * null holder makes the key the string "null".
     */
    fun removedata(holder: LeavedataHolder.ViewHolder?, position: Int) {
        try {
            if (applydates.size != 0) {
                applydates.removeAt(position)
                hashmapofData.remove(holder?.txtdate?.text.toString())
                notifyItemRemoved(position)
                notifyItemRangeChanged(position, applydates.size)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(context, Crashlytics())
        }
    }

    /**
     * The first parameter is the map key. A new key gets a new leaveDetails, and an existing key
     * is updated in place. holder must be non-null, because the !! operators throw otherwise.
     */
    fun setdata(holder: LeavedataHolder.ViewHolder?, applydates: String, value: String) {
        var values: leaveDetails
        values = leaveDetails()

        if (!hashmapofData.containsKey(applydates)) {
            values.setdate(holder?.txtdate?.text?.toString()!!)

            // Approval is stored as the text "true" or "false", taken from the checkbox at the
            // time of the call.
            if (holder?.checkBox?.isChecked!!) {
                values.setisApproved("true")
            } else {
                values.setisApproved("false")
            }
            values.settypeofleave(value)
            hashmapofData.put(applydates, values)


        } else {


            values = leaveDetails()
            val values1 = hashmapofData.getValue(applydates)
            values1.setdate(holder?.txtdate?.text?.toString()!!)

            if (holder?.checkBox?.isChecked!!) {
                values1.setisApproved("true")
            } else {
                values1.setisApproved("false")
            }
            values1.settypeofleave(value)
            hashmapofData.put(applydates, values1)

        }


    }


    /**
     * HashMap.values is a live view, so later setdata or removal calls show through in the
     * returned collection.
     */
    fun sendDataToView(): Collection<leaveDetails> {
        return hashmapofData.values
    }

    fun deletedata(position: Int) {


    }






    /**
     * The id is just the position, so ids move when rows above are deleted.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every position gets its own view type, so RecyclerView reuses a pooled holder only for the
     * same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


}
