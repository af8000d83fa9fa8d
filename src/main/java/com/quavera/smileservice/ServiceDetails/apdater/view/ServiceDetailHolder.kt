/*
 * Turns a list of button labels into RecyclerView rows, one label per row. Each bound row gets a
 * click listener that sends its label and the adapter's client, site and issue ids to a
 * ServicedetailHolderPresenter, which opens the matching screen.
 */
package com.quavera.smileservice.ServiceDetails.apdater.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.quavera.smileservice.R
import com.quavera.smileservice.ServiceDetails.apdater.presenter.ServicedetailHolderPresenter

class ServiceDetailHolder():RecyclerView.Adapter<ServiceDetailHolder.ViewHolder>() {


    lateinit var context: Context
    lateinit var arrSButtons:ArrayList<String>
    lateinit var clientid:String
    lateinit var siteid:String
    lateinit var issueid:String


    lateinit var servicedetailHolderPresenter: ServicedetailHolderPresenter
    /**
     * Callers must use this constructor, because the no-argument one leaves every lateinit field
     * unset and the first access to any of them then throws.
     */
    constructor(context: Context, arrSButtons: ArrayList<String>,clientid: String,siteid: String,issueid: String):this(){
        this.context=context
        this.arrSButtons=arrSButtons
        this.clientid=clientid
        this.siteid=siteid
        this.issueid=issueid

        servicedetailHolderPresenter= ServicedetailHolderPresenter(context)

    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view= LayoutInflater.from(context).inflate(R.layout.adapter_service_details,parent,false)
        return ServiceDetailHolder.ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return  arrSButtons.size
    }


    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        if (holder != null) {
            holder.btnService?.text=arrSButtons[position]
        }
        // The label is read once at bind time, so the listener keeps this row's label even if the
        // list is changed later.
        val btnName=arrSButtons[position]

        holder?.btnService?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                // This is an exact, case-sensitive match, so any other label, such as "issue
                // allocation", goes to the generic button screen.
                if(btnName.equals("Issue Allocation")) {
                    servicedetailHolderPresenter.redirecttoIssueAllocatioDetaailsview(btnName,clientid,siteid,issueid)
                }
                else{

                    servicedetailHolderPresenter.redirectToServiceButtonDetailsView(btnName,clientid,siteid,issueid)
                }

            }


        })
    }


    override fun getItemId(position: Int): Long = position.toLong()
    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for a row at the same position.
     */
    override fun getItemViewType(position: Int): Int = position


    class ViewHolder(view: View):RecyclerView.ViewHolder(view){
        val btnService:TextView = itemView.findViewById(R.id.sbutton) as TextView
    }
}
