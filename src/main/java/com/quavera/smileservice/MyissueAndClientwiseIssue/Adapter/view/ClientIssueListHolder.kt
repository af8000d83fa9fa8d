/*
 * A RecyclerView adapter that shows one card for each ClientwiseIssueDetail, with the client name,
 * the issue count, an optional child button and one leave-status icon picked from the row's
 * leavestatus code. Build it with the four-argument constructor, because that constructor fills
 * the lateinit context, list and presenter that every callback reads. A tap on the card or on the
 * child button sends the row's id and name, together with the adapter-wide status, to
 * ClientIssueListHolderPresenter.
 */
package com.quavera.smileservice.MyissueAndClientwiseIssue.Adapter.view

import android.content.Context
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.quavera.smileservice.MyissueAndClientwiseIssue.Adapter.presenter.ClientIssueListHolderPresenter
import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.ClientwiseIssueDetail

import java.util.ArrayList

class ClientIssueListHolder() : RecyclerView.Adapter<ClientIssueListHolder.ViewHolder>() {
    /**
     * Looks up each row view by id once, when the holder is created. Every cast is unchecked, so a
     * missing id or a view of a different type in adapter_clientwise_issue throws here.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var clientname: TextView
        var count: TextView
        var cardclientwise: CardView
        var hasChild: Button
        var absent: ImageView
        var leave: ImageView
        var longleave: ImageView
        var present: ImageView
        var prehd: ImageView
        var posthd: ImageView
        var travel: ImageView
        var pretravel: ImageView
        var posttravel: ImageView
        var alternativeof: ImageView
        var wfh: ImageView
        var prewfh: ImageView
        var postwfh: ImageView
        var satoff: ImageView
        init
        {
            this.clientname = view.findViewById(R.id.clientlistname) as TextView
            this.count = view.findViewById(R.id.clientlistcount) as TextView
            this.cardclientwise = view.findViewById(R.id.cardclientwise) as CardView
            this.hasChild = view.findViewById(R.id.haschild) as Button
            this.absent = view.findViewById(R.id.absent) as ImageView
            this.leave = view.findViewById(R.id.leave) as ImageView
            this.longleave = view.findViewById(R.id.longleave) as ImageView
            this.present = view.findViewById(R.id.present) as ImageView
            this.prehd = view.findViewById(R.id.prelunch) as ImageView
            this.posthd = view.findViewById(R.id.postlunch) as ImageView
            this.travel = view.findViewById(R.id.travel) as ImageView
            this.pretravel = view.findViewById(R.id.halfdaypretravel) as ImageView
            this.posttravel = view.findViewById(R.id.halfdayposttravel) as ImageView
            this.alternativeof = view.findViewById(R.id.alternativeoff) as ImageView
            this.wfh = view.findViewById(R.id.wfh) as ImageView
            this.prewfh = view.findViewById(R.id.wfhpre) as ImageView
            this.postwfh = view.findViewById(R.id.wfhpost) as ImageView
            this.satoff = view.findViewById(R.id.satso) as ImageView
        }
    }

        /**
         * Used to inflate rows and to build the presenter. It is lateinit, so an adapter made with
         * the no-argument constructor throws UninitializedPropertyAccessException on its first
         * inflate or bind.
         */
        lateinit var context: Context
        lateinit var clientnamelist: ArrayList<ClientwiseIssueDetail>
        lateinit var clientIssueListHolderPresenter: ClientIssueListHolderPresenter
    /**
     * haschild and leavestatus are overwritten with the current row's values on every bind, so the
     * leavestatus passed to the constructor is replaced by the first bound row. status stays fixed
     * and is sent with every redirect.
     */
    var haschild:Boolean=false
    lateinit var status:String
    lateinit var leavestatus:String
    constructor(context: Context,clientnamelist: ArrayList<ClientwiseIssueDetail>,status:String,leavestatus:String) : this()
    {
        this.context=context
        this.clientnamelist=clientnamelist
        clientIssueListHolderPresenter= ClientIssueListHolderPresenter(context)
        this.status=status
        this.leavestatus=leavestatus
    }

    // Every row gets its own view type, so holders are only reused for the same position
    override fun getItemViewType(position: Int): Int {
       return position
    }

    /**
     * The id is the position itself, so an item's id changes if rows are inserted or moved.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    /**
     * attachToRoot is false, so the parent only supplies layout parameters and RecyclerView
     * attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ClientIssueListHolder.ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.adapter_clientwise_issue, parent, false)

        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return clientnamelist.size
    }

    override fun onBindViewHolder(holder: ClientIssueListHolder.ViewHolder?, position: Int) {
        haschild=clientnamelist[position].haschild
        // The button is only ever hidden here; when haschild is true, its visibility comes from
        // the layout default.
        if(!haschild) {
            holder?.hasChild?.visibility=View.GONE
        }
        holder?.clientname?.text = clientnamelist[position].name
        holder?.count?.text = clientnamelist[position].issueCount.toString()
        leavestatus=clientnamelist[position].leavestatus
        // At most one icon is made visible, matched by Kotlin string equality on the code. For
        // example, "PRE-HD" shows the prelunch image and "POST-WFHHD" shows wfhpost. A code
        // outside this set, such as "X", leaves every icon at its layout default.
        if(leavestatus=="P")
        {
            holder?.present?.visibility=View.VISIBLE
        }
        else if(leavestatus=="A")
        {
            holder?.absent?.visibility=View.VISIBLE
        }
        else if(leavestatus=="L")
        {
            holder?.leave?.visibility=View.VISIBLE
        }
        else if(leavestatus=="LL")
        {
            holder?.longleave?.visibility=View.VISIBLE
        }
        else if(leavestatus=="PRE-HD")
        {
            holder?.prehd?.visibility=View.VISIBLE
        }
        else if(leavestatus=="POST-HD")
        {
            holder?.posthd?.visibility=View.VISIBLE
        }
        else if(leavestatus=="SO")
        {
            holder?.satoff?.visibility=View.VISIBLE
        }
        else if(leavestatus=="AO")
        {
            holder?.alternativeof?.visibility=View.VISIBLE
        }
        else if(leavestatus=="T")
        {
            holder?.travel?.visibility=View.VISIBLE
        }
        else if(leavestatus=="PRE-THD")
        {
            holder?.pretravel?.visibility=View.VISIBLE
        }
        else if(leavestatus=="POST-THD")
        {
            holder?.posttravel?.visibility=View.VISIBLE
        }
        else if(leavestatus=="WFH")
        {
            holder?.wfh?.visibility=View.VISIBLE
        }
        else if(leavestatus=="PRE-WFHHD")
        {
            holder?.prewfh?.visibility=View.VISIBLE
        }
        else if(leavestatus=="POST-WFHHD")
        {
            holder?.postwfh?.visibility=View.VISIBLE
        }


        // The position is captured when the row is bound and is read again when the card is
        // clicked. For example, tapping row 3 sends item 3's id and name with the adapter's status
        // to redirectToIssueList.
        holder?.cardclientwise?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var id=clientnamelist[position].id
                var name=clientnamelist[position].name
                clientIssueListHolderPresenter.redirectToIssueList(id,name,status)
            }
        })


        // Works like the card listener, but routes to the child issue list. It is attached even
        // when the button is hidden, but a hidden (GONE) button cannot be clicked.
        holder?.hasChild?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var id=clientnamelist[position].id
                var name=clientnamelist[position].name
                clientIssueListHolderPresenter.redirectToChildIssueList(id,name,status)
            }
        })

    }
}
