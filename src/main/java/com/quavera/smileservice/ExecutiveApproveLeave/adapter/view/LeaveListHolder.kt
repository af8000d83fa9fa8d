/*
 * Shows one row per entry of holidaylist, each with four checkboxes that act as a single-choice
 * approval selector and a remark box. Every choice or remark edit goes through setdata, which
 * stores an AppovalDetails in hashmapofData keyed by adapter position, and unchecking the chosen
 * box removes that key. The caller then reads removeItem for the sorted selected positions and
 * sendDataToView for the collected details. The adapter must be built with the two-argument
 * constructor, because the no-argument one leaves context, holidaylist and hashmapofData
 * uninitialized and the first access to any of them throws.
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

import com.quavera.smileservice.ExecutiveApproveLeave.adapter.presenter.LeaveListHolderPresenter
import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.AppovalDetails
import com.quavera.smileservice.genericutil.ApprovalLeaveDates

class LeaveListHolder :  RecyclerView.Adapter<LeaveListHolder.ViewHolder> {
    lateinit var context: Context
    lateinit var holidaylist:ArrayList<ApprovalLeaveDates>
    lateinit var leavetype :ArrayList<String>
    var remarkS:String ?= ""
    lateinit var hashmapofData:HashMap<Int,AppovalDetails>
    lateinit var leaveListHolderPresenter: LeaveListHolderPresenter
    /**
     * Replaced with a fresh object on every setdata call, but only stored in the map when that
     * position has no entry yet.
     */
    lateinit var approvelistdate:AppovalDetails
    /**
     * date and name are overwritten on every bind, so they hold the values of whichever row was
     * bound last.
     */
    lateinit var date:String
    var name: String = ""
    /**
     * One field shared by all rows; it holds the tag of the most recently chosen checkbox in any
     * row.
     */
    var type: String? = ""

    constructor() : super()
    {

    }

    constructor(context: Context, holidaylist: ArrayList<ApprovalLeaveDates>) : this() {
        this.context = context
        this.holidaylist = holidaylist
        this.leaveListHolderPresenter = LeaveListHolderPresenter( context)
        hashmapofData = HashMap()
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        var  view: View = LayoutInflater.from(this.context).inflate(R.layout.list_of_approve_leave, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Rows come straight from holidaylist, so changing that list needs a notify call on the
        // adapter.
        return  holidaylist.size
    }

    /**
     * holder is nullable in this signature, hence the safe calls on every access below.
     */
    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {

        holder?.leavedates?.setText(holidaylist[position].leavedates)
        date = holder?.leavedates?.getText().toString()
        holder?.executivename?.setText(holidaylist[position].executivename)
        name = holder?.executivename?.getText().toString()
        holder?.status?.setText("("+ holidaylist[position].leaveType+")")
        holder?.remark?.setText(holidaylist[position].remark)

        holder?.remarkbysir?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                // Fires after every edit, so each keystroke made while no box is checked shows the
                // toast again, and the text is not recorded.
                if (!holder.approve.isChecked && !holder.unapprove.isChecked && !holder.absent.isChecked && !holder.cancel.isChecked)
                {

                    Toast.makeText(context, "Please select approval type" + holder.leavedates.text, Toast.LENGTH_SHORT).show()
                    Log.e("tag", "select leave approval type")
                }
                else {

                    remarkS = s.toString()

                    // Checked in a fixed order of approve, unapprove, absent, with cancel as the
                    // fallback when none of the first three is checked.
                    if (holder.approve.isChecked) {
                        type = (holder.approve.tag.toString())
                    } else if (holder.unapprove.isChecked) {
                        type = (holder.unapprove.tag.toString())
                    } else if (holder.absent.isChecked) {
                        type = (holder.absent.tag.toString())
                    } else {
                        type = (holder.cancel.tag.toString())
                    }
                    setdata(holder, position, type)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        holder?.approve?.setOnClickListener(object :View.OnClickListener
        {
            override fun onClick(view: View) {

                // CheckBox toggles its own state before onClick runs, so this clears the other
                // three boxes by hand. Example: with approve checked, a click on unapprove clears
                // approve and leaves unapprove checked, and the existing map entry gets the
                // unapprove tag.
                holder.unapprove.isChecked = false
                holder.cancel.isChecked = false
                holder.absent.isChecked = false
                if (holder.approve.isChecked)
                {
                    type = (holder.approve.tag.toString())
                    setdata(holder, position, type)
                }
                else
                {
                    // A second click on the same box unchecks it, so the row's recorded choice is
                    // dropped.
                    hashmapofData.remove(position)
                }
            }
        })

        holder?.unapprove?.setOnClickListener(object :View.OnClickListener
        {
            override fun onClick(view: View) {

                holder.cancel.isChecked = false
                holder.approve.isChecked = false
                holder.absent.isChecked = false
                if (holder.unapprove.isChecked)
                {
                    type = (holder.unapprove.tag.toString())
                    setdata(holder, position, type)
                }
                else
                {
                    hashmapofData.remove(position)
                }
            }
        })

        holder?.cancel?.setOnClickListener(object :View.OnClickListener
        {
            override fun onClick(view: View) {

                holder.approve.isChecked = false
                holder.unapprove.isChecked = false
                holder.absent.isChecked = false
                if (holder.cancel.isChecked)
                {
                    type = (holder.cancel.tag.toString())
                    setdata(holder, position, type)
                }
                else
                {
                    hashmapofData.remove(position)
                }
            }
        })

        holder?.absent?.setOnClickListener(object :View.OnClickListener
        {
            override fun onClick(view: View) {

                holder.cancel.isChecked = false
                holder.approve.isChecked = false
                holder.unapprove.isChecked = false
                if (holder.absent.isChecked)
                {
                    type = (holder.absent.tag.toString())
                    setdata(holder, position, type)
                }
                else
                {
                    hashmapofData.remove(position)
                }
            }
        })
    }

    /**
     * A new entry takes the name, remark and both leave ids from the row, and its approval value
     * comes from the checkbox state, not from type. An existing entry only gets a new approval
     * value from type and a new remark, and its name and ids stay as first stored. type must be
     * non-null on that path, or the !! throws.
     */
    fun setdata(holder: ViewHolder?, position: Int, type:String?)
    {
        val approvalLeaveDates = holidaylist[position]
        approvelistdate = AppovalDetails()
        if (!hashmapofData.containsKey(position)) {
                approvelistdate.setname(holder?.executivename?.getText().toString())
                approvelistdate.setremark(holder?.remarkbysir?.getText().toString())
                approvelistdate.setleaveId(approvalLeaveDates.leaveid)
                approvelistdate.setleaveDetailId(approvalLeaveDates.leaveDetailId)
                if (holder != null && holder.approve.isChecked) {
                    approvelistdate.setapprove(holder.approve.tag.toString())
                } else if (holder != null && holder.unapprove.isChecked) {
                    approvelistdate.setapprove(holder.unapprove.tag.toString())
                } else if (holder != null && holder.absent.isChecked) {
                    approvelistdate.setapprove(holder.absent.tag.toString())
                } else {
                    // If holder is null, the safe call turns the missing tag into the text "null".
                    approvelistdate.setapprove(holder?.cancel?.tag.toString())
                }

                hashmapofData.put(position, approvelistdate)
        }
        else
        {

            val valuefromhashmap = hashmapofData.getValue(position)
            valuefromhashmap.setapprove(type!!)
            valuefromhashmap.setremark(holder?.remarkbysir?.getText().toString())
            // The map already holds this object, so the put only writes back the same reference.
            hashmapofData.put(position, valuefromhashmap)
    }
    }

    /**
     * Returns a new list of the selected positions in ascending order. Example: entries at
     * positions 4 and 1 give [1, 4].
     */
    fun removeItem():ArrayList<Int>
    {
       return  ArrayList(hashmapofData.keys.sorted())
    }

    /**
     * Returns the map's live values view, so later choices show through it, and its order follows
     * the HashMap, not row position.
     */
    fun sendDataToView():Collection<AppovalDetails>
    {
        return  hashmapofData.values
    }

    /**
     * The position doubles as the stable id, so the id changes if rows move.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position gets its own view type, so RecyclerView reuses a holder only for the same
     * position, and checkbox state is never carried into a different row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Looks up the row's views once per inflation; each cast throws if the layout id points to a
     * different widget type.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var executivename: TextView = itemView.findViewById(R.id.nameofexecutive) as TextView
        var leavedates: TextView = itemView.findViewById(R.id.dateLeavelist) as TextView
        var status: TextView = itemView.findViewById(R.id.typeLeavelist) as TextView
        var remark: TextView = itemView.findViewById(R.id.remarkLeavelist) as TextView
        var approve: CheckBox = itemView.findViewById(R.id.approve) as CheckBox
        var unapprove: CheckBox = itemView.findViewById(R.id.unApprove) as CheckBox
        var cancel: CheckBox = itemView.findViewById(R.id.cancelleave) as CheckBox
        var absent: CheckBox = itemView.findViewById(R.id.absentleave) as CheckBox
        var remarkbysir: EditText = itemView.findViewById(R.id.remarkLeavelistM) as EditText
    }
}
