/*
 * Requests the notification details for one id and date through the model, using the stored auth
 * token, then turns the model's JSON reply into calls on the view. The model reports back through
 * onSucessAsync or onFailerAsync, with this presenter as the listener, and both callbacks dismiss
 * the view's dialog first. The view reference is shared by every method and is cleared in
 * onDestroy, so replies that arrive later leave the screen untouched. Each entry in the reply's
 * Data array becomes one setDetailNotification call, and a non-empty message becomes a no-record
 * call.
 */
package com.quavera.smileservice.DetailNotification.prersenter

import android.content.Context
import android.net.ConnectivityManager
import com.crashlytics.android.Crashlytics
import com.quavera.smileservice.DetailNotification.contract.IDashboardDetailsNotificationcontract
import com.quavera.smileservice.DetailNotification.model.DashboardDetailsNotificationModel
import com.quavera.smileservice.DetailNotification.view.DashboardDetailsNotificationView
import com.quavera.smileservice.genericutil.LoginSharedPrefference
import io.fabric.sdk.android.Fabric
import org.json.JSONObject

class DashboardDetailsNotificationPresenter(context: Context, dashboardDetailsNotificationView: DashboardDetailsNotificationView) : IDashboardDetailsNotificationPresenter, IDashboardDetailsNotificationcontract.IDashboardNotification {


    /**
     * Nullable so that onDestroy can drop the screen; the callbacks reach it only inside ?.let.
     */
    var dashboardDetailsNotificationView : DashboardDetailsNotificationView? =null
    lateinit var dashboardDetailsNotificationModel: DashboardDetailsNotificationModel
    lateinit var context : Context


    init {
        this.context = context
        this.dashboardDetailsNotificationView = dashboardDetailsNotificationView
        // One model per presenter, and its RequestQueue is the one that onDestroy stops.
        dashboardDetailsNotificationModel = DashboardDetailsNotificationModel(context)
    }



    override fun getDetailNotifications(id : Int,date : String) {

        // The model takes the id as text, so 42 is sent as "42".
        val strId : String = id.toString()

        val loginSharedPrefference = LoginSharedPrefference(context)
        val strToken = loginSharedPrefference .getsharedPrefferenceEmployeeAuthToken()

        try {

            // With no stored token, no request is made and no callback follows, so dismissDialog
            // is never reached for this call.
            if (!strToken.isNullOrEmpty()) {
                dashboardDetailsNotificationModel.getNotificationdetails(this, strToken,strId,date)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    //get the json data from model
    override fun onSucessAsync(jsonObject: JSONObject?) {

        try {
            dashboardDetailsNotificationView?.let {
                dashboardDetailsNotificationView!!.dismissDialog()
                // A null reply only dismisses the dialog and shows nothing else.
                if(jsonObject!=null) {
                    dashboardDetailsNotificationView!!.crashwindow(false)

                    // A missing "message" key throws and ends in the catch block, which shows the
                    // crash window. A non-empty message means there are no records, and an empty
                    // one means Data holds the entries.
                    var message = jsonObject.getString("message")
                    if (message!="") {

                        recordnotfound()

                    }
                    else {

                        // Every Data element must carry all eight keys. A missing key throws in
                        // the middle of the loop, so the earlier entries have already been sent to
                        // the view when the crash window appears.
                        val DataJsonArray = jsonObject.getJSONArray("Data")
                        var dataJsonObject: JSONObject?

                        for (i in 0 until DataJsonArray.length()) {

                            dataJsonObject = DataJsonArray.getJSONObject(i)

                            val clientname = dataJsonObject.getString("ClientName")
                            val messagetype = dataJsonObject.getString("MessageType")
                            val messagedate = dataJsonObject.getString("MessageSentDate")
                            val messagetitle = dataJsonObject.getString("MessageTitle")
                            val messagedetails = dataJsonObject.getString("MessageDetails")
                            val messagepassdate = dataJsonObject.getString("MessageDate")
                            val messagetime = dataJsonObject.getString("MessageSentTime")
                            val ismessagesent = dataJsonObject.getString("IsMessageSent")




                            // pass each item to the view
                            sendToNotificationDetailView(clientname, messagetitle, messagedetails,messagepassdate,messagetype,messagedate,messagetime,ismessagesent)
                        }
                    }

                }
            }
        } catch (ex: Exception) {

            ex.printStackTrace()
            dashboardDetailsNotificationView?.let {
                dashboardDetailsNotificationView!!.crashwindow(true)
                // Crash reporting is set up here only on the error path, just before the snackbar.
                Fabric.with(context, Crashlytics())
                dashboardDetailsNotificationView!!.setSnackBarMsg("some error occurred.")
            }
        }
    }

    // show the failure response on the view
    override fun onFailerAsync(strFailerResponse: String?) {
        try {
            dashboardDetailsNotificationView?.let {
                dashboardDetailsNotificationView!!.dismissDialog()
                // The string concatenation turns a null response into the text "null" instead of
                // failing.
                dashboardDetailsNotificationView!!.setSnackBarMsg("" + strFailerResponse)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Fabric.with(context)
            Fabric.with(context, Crashlytics())
        }
    }

    //pass the notification details to the view
    override fun sendToNotificationDetailView(clientName: String,
                                              messageTitle: String,
                                              messageDetails: String,
                                              messageDate: String,
                                              messageType: String,
                                              messageinsertedDate: String,
                                              messageTime: String,
                                              ismessageSent: String) {
        // After onDestroy this does nothing, because the view is null.
        dashboardDetailsNotificationView?.let {
            dashboardDetailsNotificationView!!.setDetailNotification(clientName,messageTitle,messageDetails,messageDate,messageType,messageinsertedDate,messageTime,ismessageSent)
        }
    }

    //check internet connectivity
    override val isInternetConnectionAvailable: Boolean get() {

        try {
            val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            val mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)

            // Wi-Fi or mobile must be connected or connecting, and the active network must also be
            // fully connected. For example, mobile that is still connecting with no active network
            // gives false.
            return if ((mobile != null && mobile.isConnectedOrConnecting) || (mWifi != null && mWifi.isConnectedOrConnecting)) {

                val netInfo = connManager.activeNetworkInfo
                netInfo != null && netInfo.isConnected
            } else {
                false
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Reached only when the check throws, so any exception counts as offline.
        return false
    }

    //release the view reference and stop the request queue
    override fun onDestroy() {
        dashboardDetailsNotificationView = null
        // The view is dropped first, so any response the queue still delivers finds no view.
        dashboardDetailsNotificationModel.RequestQueue.stop()
    }


    /**
     * Called only from onSucessAsync, inside its view-null check, when the reply carries a
     * non-empty message.
     */
    override fun recordnotfound() {

        // when there is no record found
        dashboardDetailsNotificationView!!.recordnotfound()


    }

}
