/*
 * Shows each IssueList entry's client name, last remark and status in a card row, and sends card
 * taps to IssueListHolderPresenter. The presenter then opens the service detail screen with the
 * issue id as the id and the client name as the title. The two-argument constructor sets the
 * context, the list and the presenter together. The list is held by reference, so callers who
 * change it must notify the adapter.
 */
package com.quavera.smileservice.IssueDetails.adapter.view

import android.content.Context
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.quavera.smileservice.IssueDetails.adapter.presenter.IssueListHolderPresenter
import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.IssueList

class IssueListHolder: RecyclerView.Adapter<IssueListHolder.ViewHolder> {

    lateinit var context: Context
   lateinit var issuelist: ArrayList<IssueList>
    lateinit var iIssueListHolderPresenter: IssueListHolderPresenter

   constructor(context: Context, issuelist: ArrayList<IssueList>){
       this.context = context
       this.issuelist = issuelist
       iIssueListHolderPresenter = IssueListHolderPresenter(context)
   }
/**
 * Leaves context, issuelist and the presenter unset; reading any of them before assignment throws
 * UninitializedPropertyAccessException.
 */
constructor()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
         val view = LayoutInflater.from(context).inflate(R.layout.adapter_issue_list,parent,false)
        return ViewHolder(view)
    }
    class ViewHolder : RecyclerView.ViewHolder {
        val txtclientname: TextView
        val txtlastremark: TextView
        val txtstatus1: TextView
        val cardissuedetails: CardView

        constructor(view: View) : super(view) {
            txtclientname = itemView.findViewById(R.id.clientname) as TextView
            txtlastremark = itemView.findViewById(R.id.lastremark) as TextView
            txtstatus1 = itemView.findViewById(R.id.status) as TextView
            cardissuedetails = itemView.findViewById(R.id.cardissuedetails) as CardView
        }

    }

    override fun getItemCount(): Int {
        return issuelist.size
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.txtclientname?.setText(issuelist.get(position).clientname)
        holder?.txtlastremark?.setText(issuelist.get(position).lastremark)
        holder?.txtstatus1?.setText(issuelist.get(position).status)

        // Copied into locals so the click listener keeps this row's issue; rebinding a recycled
        // holder replaces the listener.
        val issueId = issuelist[position].issueId
        val issueName = issuelist[position].clientname
        holder?.cardissuedetails?.setOnClickListener {
           iIssueListHolderPresenter.redirectToServiceDetail(issueId,issueName)
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    override fun getItemViewType(position: Int): Int {
        // Every position gets its own view type, so a holder is only reused for the same position.
        return position
    }



}
