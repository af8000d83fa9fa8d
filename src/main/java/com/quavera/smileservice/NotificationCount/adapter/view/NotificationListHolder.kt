/*
 * Shows a list of notification types in a RecyclerView, with each type's name and count on its own
 * card. Each bound card gets a click listener that reads the id and name at its position and
 * passes them to the presenter, which opens the detail screen. The two-argument constructor sets
 * the list, the context and the presenter together. The no-argument constructor leaves all three
 * unset.
 */
package com.quavera.smileservice.NotificationCount.adapter.view

import android.content.Context
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.quavera.smileservice.NotificationCount.adapter.presenter.NotificationListHolderPresenter
import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.TypeOfNotification

class NotificationListHolder : RecyclerView.Adapter<NotificationListHolder.ViewHolder> {
    lateinit var notificationtype: ArrayList<TypeOfNotification>
    lateinit var context: Context
    lateinit var notificationListHolderPresenter: NotificationListHolderPresenter

    /**
     * Leaves every lateinit field unassigned, so any adapter callback throws until the fields are
     * set.
     */
    constructor()

    constructor(context: Context, notificationtype: ArrayList<TypeOfNotification>) {
        this.context = context
        this.notificationtype = notificationtype
        notificationListHolderPresenter = NotificationListHolderPresenter(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.adapter_notofication, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return notificationtype.size;
    }

    /**
     * The holder may be null, so each view access is null-safe, and a null holder simply shows
     * nothing.
     */
    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.typeofnotification?.text = notificationtype[position].typename
        holder?.notcount?.text = notificationtype[position].typeCount.toString()
        holder?.cardnotification?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Uses the position captured at bind time, so if the list changes without a
                // rebind, the click opens whatever entry now sits at that index.
                val notificationtypeId = notificationtype[position].notificationtypeId
                val typename = notificationtype[position].typename
                notificationListHolderPresenter.redirectToDetailNotification(notificationtypeId,typename)

            }
        })
    }


    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView never reuses one
     * row's holder for a different row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val notcount: TextView = itemView.findViewById(R.id.notcount) as TextView
        val typeofnotification: TextView = itemView.findViewById(R.id.notname) as TextView
        val cardnotification: CardView = itemView.findViewById(R.id.cardnotification) as CardView
    }

}
