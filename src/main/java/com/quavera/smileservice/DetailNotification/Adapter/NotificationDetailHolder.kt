/*
 * Shows a list of NotificationDetails as rows in a RecyclerView. onCreateViewHolder inflates a row
 * and the ViewHolder finds its views once. onBindViewHolder then fills those views from the item
 * at that position, colours the button by message type and shows the bell for unsent items.
 */
package com.quavera.smileservice.DetailNotification.Adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.NotificationDetails

import java.util.ArrayList

class NotificationDetailHolder : RecyclerView.Adapter<NotificationDetailHolder.ViewHolder>{
    lateinit var context: Context
    lateinit var arrNotification:ArrayList<NotificationDetails>

    constructor(context:Context,arrNotification:ArrayList<NotificationDetails>) : super() {
        this.context = context
        this.arrNotification = arrNotification
    }

    /**
     * Leaves context and arrNotification unset, so both must be assigned before the RecyclerView
     * calls this adapter, since reading a lateinit property throws until then.
     */
    constructor()

    class ViewHolder : RecyclerView.ViewHolder {

        // These lookups run after the super constructor has stored itemView, and each cast throws
        // if the layout has no view with that id.
        val txtclientname = itemView.findViewById(R.id.notclientname)  as TextView
        val txtmessagetitle = itemView.findViewById(R.id.nottitle) as TextView
        val txtmessagedetails = itemView.findViewById(R.id.notdetail) as TextView
        val txtinsDate = itemView.findViewById(R.id.ndate) as TextView
        val infobtn=   itemView.findViewById(R.id.button4) as TextView
        var time=   itemView.findViewById(R.id.time) as TextView
        var isnotificationsend= itemView.findViewById(R.id.notificationbellicon) as ImageView

        constructor(view: View) : super(view) {

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.adapter_detailnotification, parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return arrNotification.size
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.txtclientname?.setText( arrNotification.get(position).clientName)
        holder?.txtmessagetitle?.setText( arrNotification.get(position).messageTitle)
        holder?.txtmessagedetails?.setText( arrNotification.get(position).messageDetails)
        holder?.txtinsDate?.setText( arrNotification.get(position).messageinsertedDate)
        holder?.time?.setText( arrNotification.get(position).time)

        val code =  arrNotification.get(position).messageType

        // Any other messageType leaves the button background unchanged, so a null or "Warning"
        // type gets no colour here.
        if (code == "Info"){
            holder?.infobtn?.setBackgroundColor(context.resources.getColor(R.color.green))

        }else if (code == "Error"){
            holder?.infobtn?.setBackgroundColor(context.resources.getColor(R.color.colorPrimaryDarkred))

        }
        // Any value except the string "1", including null, shows the bell, and nothing in this
        // method hides it again.
        if (arrNotification.get(position).ismessageSent!="1"){
            holder!!.isnotificationsend.visibility = View.VISIBLE
        }

    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView only recycles a
     * holder into the position it was created for.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

}
