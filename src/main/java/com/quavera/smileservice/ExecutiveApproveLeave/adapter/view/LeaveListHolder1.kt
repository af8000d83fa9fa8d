/*
 * Shows one row per element of holidaylist and records, per adapter position, which of four
 * approval choices a reviewer ticked plus a typed remark. Each checkbox's click listener unchecks
 * the other three, then either calls setdata or drops that position's entry, and the remark's
 * TextWatcher calls setdata only when some box is already checked. setdata builds an
 * AppovalDetails on a position's first recording and afterwards only updates its approval type and
 * remark. The caller reads the results through removeItem (sorted positions) and sendDataToView
 * (the recorded entries). The secondary constructor must be used, because it is the only code that
 * sets context, holidaylist and hashmapofData.
 */
package com.quavera.smileservice.ExecutiveApproveLeave.adapter.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.quavera.smileservice.ExecutiveApproveLeave.adapter.presenter.LeaveListHolderPresenter1
import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.AppovalDetails
import com.quavera.smileservice.genericutil.ApprovalLeaveDates

/**
 * With only the empty primary constructor, the lateinit fields stay unset, and onCreateViewHolder
 * or getItemCount throws on first access.
 */
class LeaveListHolder1() :
    RecyclerView.Adapter<LeaveListHolder1.ViewHolder>() {
    lateinit var context: Context
    lateinit var holidaylist: ArrayList<ApprovalLeaveDates>
    lateinit var leavetype: ArrayList<String>
    lateinit var leaveListHolderPresenter: LeaveListHolderPresenter1
    /**
     * name, date and type are shared by all rows: each bind overwrites name and date with the last
     * bound row, and type is set just before each setdata call.
     */
    var name: String = ""
    var remarkS: String? = ""
    var type: String? = ""
    lateinit var date: String
    lateinit var approvelistdate: AppovalDetails
    /**
     * Keyed by adapter position, not leave id. A position has an entry only after a box was
     * checked there, and loses it when that box is unchecked.
     */
    lateinit var hashmapofData: HashMap<Int, AppovalDetails>
    constructor(
        context: Context,
        holidaylist: ArrayList<ApprovalLeaveDates>
    ) : this() {
        this.context = context
        this.holidaylist = holidaylist


        leaveListHolderPresenter = LeaveListHolderPresenter1(context)

    hashmapofData = HashMap()
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {

        val v = LayoutInflater.from(context).inflate(R.layout.lay_cancelleave, parent, false)
        return ViewHolder(v)


    }

    override fun getItemCount(): Int {

        return holidaylist.size
    }


    /**
     * The listeners below capture the position passed to this bind, and every later setdata or
     * remove for the row uses that value.
     */
    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.leavedates?.text = (holidaylist[position].leavedates)
        date = holder?.leavedates?.text.toString()
        holder?.executivename?.text = (holidaylist[position].executivename)
        name = holder?.executivename?.text.toString()

        // Wraps the leave type in parentheses, so a leaveType of "X" is shown as "(X)".
        holder?.status?.text = ("(" + holidaylist[position].leaveType + ")")
        holder?.remark?.text = (holidaylist[position].remark)


        holder?.remarkbysir?.addTextChangedListener(

            object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {

                    // A remark is stored only alongside a chosen type. Otherwise nothing is
                    // recorded, and the toast appends the row's date so the reviewer can see which
                    // row needs a choice.
                    if (holder.approve.isChecked || holder.unapprove.isChecked || holder.absent.isChecked || holder.cancel.isChecked) {

                        remarkS = editable.toString()



                        // Because the click listeners keep at most one box checked, reaching the
                        // final else means cancel is the checked box.
                        if (holder.approve.isChecked) {
                            type = holder.approve.tag.toString()
                        } else if (holder.unapprove.isChecked) {
                            type = holder.unapprove.tag.toString()
                        } else if (holder.absent.isChecked){
                            type=holder.absent.tag.toString()

                        } else{
                                type = holder.cancel.tag.toString()
                    }

                    setdata(holder, position, type)
                    } else {
                        Toast.makeText(
                            context,
                            "Please select approval type" + holder.leavedates.text,
                            Toast.LENGTH_SHORT
                        ).show()
                        Log.e("tag", "select leave approval type")

                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {


                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            }
        )
        // A CheckBox toggles its own state before onClick runs, so isChecked here is already the
        // new state. Checking records the row, and unchecking removes it from both result methods.
        holder?.approve?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The other three boxes are cleared before reading this one so that setdata's
                // if-chain sees a single checked box.
                holder.unapprove.isChecked = false
              holder.cancel.isChecked = false
                holder.absent.isChecked=false
                if (holder.approve.isChecked) {

                    type = holder.approve.getTag().toString()
                    setdata(holder, position, type)


                } else {
                    hashmapofData.remove(position)
                }


            }


        })
        holder?.unapprove?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                holder.cancel.isChecked = false
                holder.approve.isChecked=false
                holder.absent.isChecked=false
                if (holder.unapprove.isChecked) {


                    type = holder.unapprove.getTag().toString()
                    setdata(holder, position, type)

                } else {
                    hashmapofData.remove(position)
                }


            }


        })
        holder?.cancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                holder.approve.isChecked = false
                holder.unapprove.isChecked = false
                holder.absent.isChecked=false

                if (holder.cancel.isChecked) {


                    type = holder.cancel.getTag().toString()
                    setdata(holder, position, type)


                } else {
                    hashmapofData.remove(position)
                }


            }


        })
        holder?.absent?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                    holder.cancel.isChecked = false
                    holder.approve.isChecked = false
                    holder.unapprove.isChecked = false

                if (holder.absent.isChecked) {


                    type = holder.absent.getTag().toString()
                    setdata(holder, position, type)


                } else {
                    hashmapofData.remove(position)
                }
            }

        })
    }

    /**
     * On the first call for a position, setdata copies the name and remark text from the row's
     * views and the two ids from the list item, then takes the approval tag from the checked box,
     * testing approve, unapprove and absent in turn and falling back to cancel. On later calls it
     * keeps the stored name and ids and overwrites only the approval and the remark.
     */
    fun setdata(holder: ViewHolder?, position: Int, type: String?) {
        val dates = holidaylist[position]
        approvelistdate = AppovalDetails()

        if (!hashmapofData.containsKey(position)) {

            approvelistdate.setname(holder?.executivename?.text.toString())
            approvelistdate.setremark(holder?.remarkbysir?.text.toString())
            approvelistdate.setleaveId(dates.leaveid)
            approvelistdate.setleaveDetailId(dates.leaveDetailId)


            if (holder != null && holder.approve.isChecked) {
                approvelistdate.setapprove(holder.approve.tag.toString())


            } else if (holder != null && holder.unapprove.isChecked) {

                approvelistdate.setapprove(holder.unapprove.tag.toString())
            }else if(holder != null && holder.absent.isChecked){
                approvelistdate.setapprove(holder.absent.tag.toString())
            }
            else {

                approvelistdate.setapprove(holder?.cancel?.tag.toString())
            }
            hashmapofData.put(position, approvelistdate)
        } else {
            // row already recorded: only the approval type and remark are updated


            val dates_data = hashmapofData.getValue(position)
            // Every caller passes a value produced by tag.toString(), so type is non-null here.
            dates_data.setapprove(type!!)
            dates_data.setremark(holder?.remarkbysir?.text.toString())




            hashmapofData.put(position, dates_data)

        }

    }

    /**
     * Returns the recorded positions in ascending order, so keys {4, 1, 2} give [1, 2, 4].
     */
    fun removeItem(): ArrayList<Int> {
        return ArrayList<Int>(hashmapofData.keys.sorted())

    }


    /**
     * HashMap.values is a live view of the map rather than a copy, so later checks and unchecks
     * change what the caller holds.
     */
    fun sendDataToView(): MutableCollection<AppovalDetails> {


        return hashmapofData.values
    }

    /**
     * Item ids simply equal positions, so an id identifies a row only for as long as the list
     * keeps its order.
     */
    override fun getItemId(position: Int): Long {

        return position.toLong()
    }

    /**
     * Each position gets its own view type, so RecyclerView reuses a holder only for the same
     * position and calls onCreateViewHolder once for each distinct position it shows.
     */
    override fun getItemViewType(position: Int): Int {

        return position
    }

    /**
     * Looks up the row's views once per inflated row. Each cast throws if the layout lacks that id
     * or holds a view of a different type.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var leavedates = itemView.findViewById(R.id.dateLeavelist) as TextView
        var executivename = itemView.findViewById(R.id.nameofexecutive) as TextView
        var status = itemView.findViewById(R.id.typeLeavelist) as TextView
        var remark = itemView.findViewById(R.id.remarkLeavelist) as TextView
        var approve = itemView.findViewById(R.id.approve) as CheckBox
        var unapprove = itemView.findViewById(R.id.unApprove) as CheckBox
        var cancel = itemView.findViewById(R.id.cancelleave) as CheckBox
        var absent = itemView.findViewById(R.id.absentleave) as CheckBox
        var remarkbysir = itemView.findViewById(R.id.remarkLeavelistM) as EditText
}
}
