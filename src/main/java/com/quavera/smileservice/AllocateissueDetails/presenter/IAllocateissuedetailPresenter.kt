/*
 * Presenter of AllocateissueDetailsView. It asks IAllocateissueDetailModel for the issue's current
 * allocation (owner, appointment date and time, sub-status), then for the allocation lists
 * (executives, sub-statuses, questionnaire), and posts the allocation; each reply goes to the
 * view's callbacks.
 *
 * Replies read here:
 * - AllocateIssue?IssueId=: IssueOwnedById, AppointmentDate, Time, SubStatusId (JSON null comes
 *   through as "null").
 * - GetDefaultList?strparam=IssueAllocation: List{Table: executives [{Id, Name}], Table1:
 *   sub-statuses [{Id, Name}], Table2: questionnaire [{QuestionnaireDetailsId, Questionnaire,
 *   DataValues}]}, DataValues being the array of answers.
 */
package com.quavera.smileservice.AllocateissueDetails.presenter

import android.content.Context

import com.crashlytics.android.Crashlytics
import com.quavera.smileservice.AllocateissueDetails.contract.IAllocateissueDetailsContract
import com.quavera.smileservice.AllocateissueDetails.model.IAllocateissueDetailModel
import com.quavera.smileservice.AllocateissueDetails.view.IAllocateissuedetailsview
import com.quavera.smileservice.genericutil.Allocateissue
import com.quavera.smileservice.genericutil.Allocateissuedetails
import com.quavera.smileservice.genericutil.GenericClass
import com.quavera.smileservice.genericutil.LoginSharedPrefference
import com.quavera.smileservice.genericutil.Questionaire

import io.fabric.sdk.android.Fabric

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONObject

/**
 * The model is handed this presenter and answers through the three contract interfaces it
 * implements: the issue's owner and appointment, the allocation lists, and the posted allocation.
 * Each callback first closes the view's progress dialog, then fills the view or shows a message.
 */
class IAllocateissuedetailPresenter(m_context: Context, iAllocateissuedetailsview: IAllocateissuedetailsview) :
    IAllocateissueDetailsContract.getallocateissuedetails,
    IAllocateissueDetailsContract.issueownMtimeaNsubstatus,
    IAllocateissueDetailsContract.sendallocate {

    var m_context: Context = m_context
    /**
     * Every callback checks this for null first, so while it is null, replies are dropped without
     * touching any view.
     */
    var iAllocateissuedetailsview: IAllocateissuedetailsview? = iAllocateissuedetailsview
    /**
     * Built from the same context; this one model serves all three requests.
     */
    var allocateissueDetailModel: IAllocateissueDetailModel = IAllocateissueDetailModel(m_context)

    /**
     * Current owner, appointment and sub-status of the issue.
     */
    fun getissueownMtimeaNsubstatus(issueId: String) {
        try {
            // Passes this presenter so the model's reply reaches the callback methods below; only
            // exceptions thrown while starting the request are caught here.
            allocateissueDetailModel.getissueownMtimeaNsubstatus(this, issueId)
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
        }
    }

    /**
     * getString throws when any of the four keys is missing, which lands in the catch below and
     * shows the crash window; a null reply only closes the dialog and leaves the screen as it was.
     */
    override fun OnsuccessissueownMtimeaNsubstatus(jsonObject: JSONObject?) {
        try {
            if (iAllocateissuedetailsview != null) {
                // The view opens a new progress dialog in SetallocateissuestatustoViewnew, so this
                // one is closed first.
                iAllocateissuedetailsview!!.dismissDialog()
                if (jsonObject != null) {
                    val issueOwnedById = jsonObject.getString("IssueOwnedById")
                    val appointmentDate = jsonObject.getString("AppointmentDate")
                    val time = jsonObject.getString("Time")
                    val subStatusId = jsonObject.getString("SubStatusId")
                    iAllocateissuedetailsview!!.SetallocateissuestatustoViewnew(
                        Allocateissuedetails(issueOwnedById, appointmentDate, time, subStatusId)
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (iAllocateissuedetailsview != null) {
                iAllocateissuedetailsview!!.crashwindow(true)
                Fabric.with(m_context, Crashlytics())
                iAllocateissuedetailsview!!.setSnackBarMsg("some error occurred.")
            }
        }
    }

    /**
     * The empty-string prefix turns a null message into the text "null" instead of throwing.
     */
    override fun OnfailureissueownMtimeaNsubstatus(strFailerResponse: String?) {
        if (iAllocateissuedetailsview != null) {
            iAllocateissuedetailsview!!.dismissDialog()
            iAllocateissuedetailsview!!.setSnackBarMsg("" + strFailerResponse)
        }
    }

    /**
     * Executives, sub-statuses and the questionnaire for the allocation screen.
     */
    fun getAllocateIssueDetails(issueId: String) {
        try {
            allocateissueDetailModel.getAllocateIssueDetails(this, issueId)
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
        }
    }

    /**
     * Table and Table1 are required and Table2 is optional. crashwindow(false) comes only after
     * all three are parsed, so a bad reply keeps or brings up the crash page through the catch,
     * and a later good reply hides it again.
     */
    override fun OnsuccessallocateissuedetailsAsync(jsonObject: JSONObject?) {
        try {
            if (iAllocateissuedetailsview != null) {
                iAllocateissuedetailsview!!.dismissDialog()
                if (jsonObject != null) {
                    val list = jsonObject.getJSONObject("List")
                    // Both maps go from id to name
                    val executives = getIdNameMap(list.getJSONArray("Table"))
                    val issueSubStatus = getIdNameMap(list.getJSONArray("Table1"))
                    // A missing Table2 gives an empty questionnaire instead of an error.
                    val questionaire = getQuestionaire(list.optJSONArray("Table2"))
                    iAllocateissuedetailsview!!.crashwindow(false)
                    iAllocateissuedetailsview!!.setAllocationDetailsToView(executives, issueSubStatus, questionaire)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (iAllocateissuedetailsview != null) {
                iAllocateissuedetailsview!!.crashwindow(true)
                Fabric.with(m_context, Crashlytics())
                iAllocateissuedetailsview!!.setSnackBarMsg("some error occurred.")
            }
        }
    }

    override fun OnfailureallocateissuedetailsAsync(strFailerResponse: String?) {
        if (iAllocateissuedetailsview != null) {
            iAllocateissuedetailsview!!.dismissDialog()
            iAllocateissuedetailsview!!.setSnackBarMsg("" + strFailerResponse)
        }
    }

    /**
     * Builds the map row by row with getString, so a row without Id or Name throws and fails the
     * whole reply. A repeated Id keeps the later name: rows {Id 7, A} then {Id 7, B} give {7=B}.
     * HashMap keeps no row order.
     */
    private fun getIdNameMap(tableArray: JSONArray): HashMap<String, String> {
        val map = HashMap<String, String>()
        for (i in 0 until tableArray.length()) {
            val jsonObject = tableArray.getJSONObject(i)
            map.put(jsonObject.getString("Id"), jsonObject.getString("Name"))
        }
        return map
    }

    // The first questionnaire row; an empty questionnaire when there is none
    private fun getQuestionaire(tableArray: JSONArray?): Questionaire {
        val dataValues = ArrayList<String>()
        // The id and the question text are then both empty strings, and the answer list is empty.
        if (tableArray == null || tableArray.length() == 0) {
            return Questionaire("", "", dataValues)
        }
        val jsonObject = tableArray.getJSONObject(0)
        // Only the first row is read. DataValues must be a JSON array; a plain value such as
        // "none" throws here and fails the whole lists reply.
        val answers = jsonObject.getJSONArray("DataValues")
        for (i in 0 until answers.length()) {
            dataValues.add(answers.getString(i))
        }
        return Questionaire(
            jsonObject.getString("QuestionnaireDetailsId"),
            jsonObject.optString("Questionnaire", ""),
            dataValues
        )
    }

    /**
     * Posts the allocation as the logged-in user.
     */
    fun postAllocationDetails(allocateissue: Allocateissue) {
        // This is read before the try, so a failure here is not caught. With an empty token
        // nothing is sent, and no dialog or message appears.
        val strEmployeeAuth = LoginSharedPrefference(m_context).getsharedPrefferenceEmployeeAuthToken()
        try {
            if (strEmployeeAuth.isNotEmpty()) {
                allocateissue.setloginuserid(strEmployeeAuth)
                // The dialog is closed by whichever of the success, failure or catch paths ends
                // the post.
                iAllocateissuedetailsview?.showDialog("Allocating issue ...")
                allocateissueDetailModel.sendAllocateissuedetails(this, allocateissue)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
            if (iAllocateissuedetailsview != null) {
                iAllocateissuedetailsview!!.dismissDialog()
                iAllocateissuedetailsview!!.setSnackBarMsg("some error occurred.")
            }
        }
    }

    /**
     * The reply text is not read; any success just closes the dialog and moves on to
     * showIssueAllocationSetting.
     */
    override fun Onsuccesssendallocate(strSuccessResponse: String) {
        if (iAllocateissuedetailsview != null) {
            iAllocateissuedetailsview!!.dismissDialog()
            iAllocateissuedetailsview!!.showIssueAllocationSetting()
        }
    }

    override fun Onfailuresendallocate(strFailerResponse: String) {
        if (iAllocateissuedetailsview != null) {
            iAllocateissuedetailsview!!.dismissDialog()
            iAllocateissuedetailsview!!.setSnackBarMsg(strFailerResponse)
        }
    }

    /**
     * Lets the view check connectivity through GenericClass with this presenter's context.
     */
    fun isInternetConnectionAvailable(): Boolean = GenericClass.isInternetConnectionAvailable(m_context)
}
