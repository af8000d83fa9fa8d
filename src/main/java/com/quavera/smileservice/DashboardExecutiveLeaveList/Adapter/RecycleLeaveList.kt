/*
 * Shows an expandable list in which each header string is a group and its child rows come from
 * listDataChild, looked up by that same header text. Headers are drawn in bold, and child rows
 * holding "(" are split into separate name and reason labels. Every call inflates a new view and
 * ignores convertView, so a row never carries state over from an earlier one.
 */
package com.quavera.smileservice.DashboardExecutiveLeaveList.Adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView

import com.quavera.smileservice.R

class RecycleLeaveList(var context: Context, var listDataHeader: List<String>,var listDataChild: HashMap<String, List<String>> ) : BaseExpandableListAdapter() {
    override fun getGroup(groupPosition: Int): Any {
        return listDataHeader.get(groupPosition)
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val headerTitle = getGroup(groupPosition) as String
        val view = LayoutInflater.from(context).inflate(R.layout.adapterleavelist, parent, false)
        val lblListHeader = view.findViewById<TextView>(R.id.lblListHeader)
        lblListHeader.setTypeface(null, Typeface.BOLD)
        lblListHeader.setText(headerTitle)
        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Throws a NullPointerException if a header has no key in listDataChild, so every header
        // needs an entry.
        return listDataChild.get(listDataHeader.get(groupPosition))!!.size
    }

    override fun getChild(groupPosition: Int, childPosititon: Int): Any {
        return this.listDataChild.get(this.listDataHeader.get(groupPosition))?.get(childPosititon)!!
    }
    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View
    {
        val childTitle = getChild(groupPosition, childPosition) as String
        val view = LayoutInflater.from(context).inflate(R.layout.adapterchildleavelist, parent, false)

        val txt_name = view.findViewById<TextView>(R.id.lblListItem)
        val txt_reason = view.findViewById<TextView>(R.id.lblListItem2)

            // An entry like "name (reason)" or "name -(reason)" is shown as name and reason in separate labels
            if(childTitle.contains("("))
            {
                // The reason label is shown only in this branch. Fresh inflation means other rows
                // keep their layout default.
                txt_reason.visibility=View.VISIBLE
                // Splits at the first "(" only. For example, "Ravi -(Sick leave)" becomes "Ravi -"
                // and "Sick leave)".
                val empname = childTitle.split("(",limit=2).toTypedArray()
                // Strips trailing spaces and dashes, so "Ravi -" becomes "Ravi".
                var name = empname[0].trimEnd(' ', '-')
                // Drops the last character, taken as the closing parenthesis, so "Sick leave)"
                // becomes "Sick leave".
                var desc = empname[1].substring(0,empname[1].length -1)
                txt_name.text=name
                txt_reason.text=desc

            }
        else
            {
                txt_name.text=childTitle

            }


        return view

    }

    override fun getGroupCount(): Int {
        return listDataHeader.size
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Ids are plain positions. Because hasStableIds returns false, the list does not rely on
        // them across data changes.
        return childPosition.toLong()
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosititon: Int): Boolean {
        return true
    }

}
