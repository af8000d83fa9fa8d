/*
 * Validates login input, fills LoginModel and turns the model's asynchronous answer into view
 * updates and stored preferences. onLogin loads the stored device id into strADID and, when the
 * checks pass, shows a spinner and calls authenticateEmployee with itself as the callback.
 * onSucessAsync saves the response values with the credentials and redirects, and every failure
 * reaches the view through onFailerAsync.
 */
package com.quavera.smileservice.LoginPage.presenter

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.provider.Settings
import android.text.TextUtils
import android.util.Log

import com.quavera.smileservice.LoginPage.contract.IloginContract
import com.quavera.smileservice.LoginPage.model.LoginModel
import com.quavera.smileservice.LoginPage.view.ILoginView
import com.quavera.smileservice.genericutil.LoginSharedPrefference

import io.fabric.sdk.android.Fabric

import org.json.JSONObject

class LoginPresenter(iloginView: ILoginView, applicationContext: Context) : ILoginPresenter, IloginContract.IloginAsyncContract {


    override fun isInternetConnectionAvailable(): Boolean {
        val cm: ConnectivityManager = m_context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network it returns false silently; a network that exists but is not
        // connected also shows a snackbar.
        if (cm.activeNetworkInfo != null) {
            val networkInfo: NetworkInfo = cm.activeNetworkInfo!!
            if (!((networkInfo.isConnected) && (networkInfo != null))) {
                iloginView!!.setSnackBarMsg("Please check the internet connection")
                return false
            }
        } else {
            return false
        }
       return true
    }

    override fun OnResetLoginCridentais() {
        iloginView!!.onResetResult()
    }

    override fun getAdID(context: Context) {
        // The context argument is unused. strADID changes only for a non-empty stored id, so it
        // otherwise stays as it was, initially empty.
        val strADIDTEMP= LoginSharedPrefference(m_context!!).getsharedPrefferenceEmployeeDeviceID()
        try {
            if (!(strADIDTEMP.isNullOrEmpty())){
                strADID=strADIDTEMP
            }

        }
        catch (e:Exception) {
            e.printStackTrace()
            Fabric.with(m_context!!)
        }
    }

   /**
    * Initializers and init run in declaration order, so loginModel and m_androidId read
    * applicationContext directly, while m_context and iloginView are set in init.
    */
   private var iloginView: ILoginView? = null
    private var strADID:String = ""
    private var loginModel : LoginModel =  LoginModel(applicationContext)
    private var m_context: Context? = null
    private var m_androidId: String =  Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)

    init {
        this.m_context = applicationContext
        this.iloginView = iloginView
   }

    override fun onLogin(strEmployeeId: String, strEmployeePassword: String) {
        try {

            loginModel.employeeId = strEmployeeId
            loginModel.employeePassword = strEmployeePassword
            getAdID(m_context!!)
            Log.e("deviceid",m_androidId)

            // An empty field gets its own validation error, and the snackbar below also shows
            // because the combined check then fails.
            if (TextUtils.isEmpty(strEmployeeId)) {
                iloginView!!.setErrorValidation("strEmployeeId", "enter valid userid")
            }
            if (TextUtils.isEmpty(strEmployeePassword)) {
                iloginView!!.setErrorValidation("strEmployeePassword", "enter valid password")
            }
            // For example, id 'abcd' with any password passes here but fails the model's length
            // rule.
            val isValidCredentials: Boolean = if (!TextUtils.isEmpty(strEmployeeId) && !TextUtils.isEmpty(strEmployeePassword)) {
                loginModel.isValidEmployeeId()
            } else {
                false
            }
            if (isValidCredentials) {
                iloginView!!.onSpinnerDialogShow("getting status of the day..")
                // The device id sent is strADID from preferences, not m_androidId.
                loginModel.authenticateEmployee(this, loginModel.employeeId, loginModel.employeePassword, strADID)
            } else {
                iloginView!!.setSnackBarMsg("PLease Enter Valid Credentials")
            }
        }catch (e:Exception){
            e.printStackTrace()}
    }


    override fun onSucessAsync(strEmployeeId: String, strEmployeePassword: String, strEmployeeDeviceId: String, jsonObject: JSONObject?) {

        // A null body throws here instead of reaching onFailerAsync.
        jsonObject ?: throw NullPointerException()

        if (!jsonObject.isNull("employeeId")){
            // The response's employeeId is stored in the auth-token slot.
            saveCredentials(strEmployeeId, strEmployeePassword, strEmployeeDeviceId,jsonObject.get("employeeId").toString(),jsonObject.get("status").toString())
            redirectTODashBoard()
        }else{
            onFailerAsync("please contact the administrator")
        }

    }
    // save credentials in shared preferences
    override fun saveCredentials(strEmployeeId: String, strEmployeePassword: String, strEmployeeDeviceId: String, strAuthtToken: String, strstatus: String) {
        LoginSharedPrefference(m_context!!).setsharedPrefferenceCredentails( strEmployeeId, strEmployeePassword,strEmployeeDeviceId,strAuthtToken,strstatus)
    }

    override fun onFailerAsync(strFailerResponse:String?) {
        // Concatenating with an empty string turns a null message into the text 'null'.
        iloginView!!.onLoginResult("" + strFailerResponse)
    }

    override fun redirectTODashBoard() {
            iloginView!!.redirectTODashBoard()

    }
}
