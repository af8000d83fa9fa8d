/*
 * Shows a list of executive birthdays in a RecyclerView and acts as the view half of a presenter
 * pair. onCreate sets up the toolbar back arrow and creates BirthdayListPresenter with this
 * activity. Only when a connection is available does it show a progress dialog and ask the
 * presenter for the list. The presenter replies through the IBirthdayListView callbacks:
 * setFavListtoview installs an adapter over the delivered list, dismissDialog hides the progress
 * bar, and setSnackBarMsg shows an error message.
 */
package com.quavera.dtlapplication.FavouriteList.view

import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.quavera.dtlapplication.FavouriteList.adapter.BirthdayListAdapter
import com.quavera.dtlapplication.FavouriteList.presenter.BirthdayListPresenter
import com.quavera.dtlapplication.FavouriteList.repository.BirthdayList
import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.GenericClass
import com.quavera.smileservice.genericutil.GetProgressBar

import java.util.ArrayList
import java.util.Calendar

class BirthdayView : AppCompatActivity(), IBirthdayListView {

    lateinit var recyclerView: RecyclerView
    lateinit var calendar: Calendar
    lateinit var imgCalendar: ImageView
    var isManager: Boolean=false;
    lateinit var formatedDate: String
    private var toolbar: Toolbar? = null
    lateinit var maintitle: TextView
    lateinit var getProgressBar: GetProgressBar
    lateinit var favListdata: ArrayList<BirthdayList>
    lateinit var favouriteListPresenter: BirthdayListPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_birthday_details)

        toolbar = findViewById(R.id.my_toolbar) as Toolbar
        maintitle = findViewById(R.id.txttoolbartitleMain) as TextView
        maintitle.setText("Birthday Of Executive")
        getProgressBar = GetProgressBar()
        toolbar!!.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // The toolbar's back arrow acts the same as the system back button.
        toolbar!!.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })
        favouriteListPresenter = BirthdayListPresenter(this, this);
        // With no connection, no dialog is shown and no request is made, so the list stays empty.
        if (GenericClass.isInternetConnectionAvailable(this)) {
            showDialog("Getting Details..");
            favouriteListPresenter.getFavouriteList();
        }
         // setFavListtoview reads recyclerView and favListdata, so both must be assigned before
         // the presenter delivers data.
         recyclerView = findViewById(R.id.favlistrecycle) as RecyclerView;
        recyclerView.setLayoutManager( LinearLayoutManager(this));
        favListdata = ArrayList();
    }

    override fun setFavListtoview(favList: ArrayList<BirthdayList>) {
        val count=favListdata.size;
        // The field now refers to the presenter's list object itself rather than to a copy of it.
        favListdata=favList;
        // Each delivery builds a new adapter instead of refreshing the old one.
        recyclerView.adapter = BirthdayListAdapter(this@BirthdayView, favListdata)
    }


    /*For Progress dialog show*/
    override fun showDialog(strMsg: String) {
        // The activity is passed as the context that owns the dialog.
        getProgressBar.showDialog(this@BirthdayView, strMsg);
    }


    override fun dismissDialog() {
        getProgressBar.dismissDialog();

    }

    /*To set snackBar msg*/
    override fun setSnackBarMsg(strErrorMsg: String) {
        // The snackbar is anchored to the activity's root content view.
        Snackbar.make(findViewById(android.R.id.content), strErrorMsg, Snackbar.LENGTH_LONG)
                .setActionTextColor(Color.RED)
                .show()
    }
}
