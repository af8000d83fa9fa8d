/*
 * Drives the splash screen: it starts the store version check, receives the result as the check's
 * own callback, and picks the next screen. checkVersionCode passes the installed version name and
 * this presenter to ForceUpdateAsync. On success it shows the force-update dialog; on failure it
 * runs sendToNextAct, which opens the dashboard when stored credentials hold a password and the
 * login screen otherwise. getAddID keeps the stored device id in step with the advertising id and
 * returns the version code. Only the two-argument constructor sets the view field.
 */
package com.quavera.smileservice.SplashScreen.presenter

import android.content.Context
import android.content.pm.PackageManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.quavera.smileservice.LoginPage.util.EmployeeData
import com.quavera.smileservice.SplashScreen.contract.ISplashScreenContract
import com.quavera.smileservice.SplashScreen.model.SplashScreenModel
import com.quavera.smileservice.SplashScreen.view.ISplashScreenView
import com.quavera.smileservice.genericutil.LoginSharedPrefference
import io.fabric.sdk.android.Fabric
import java.io.IOException

class SplashScreenPresenter : ISplashScreenPresenter, ISplashScreenContract.IUpdateVersionAsyncContract{
    override fun onSucessAsync(strSucessResponse: String?) {
        iSplashScreenView.showForceUpdateDialog()
    }

    override fun onFailerAsync(strFailerResponse: String?) {
        sendToNextAct()
    }


    val m_context: Context
    /**
     * The context-only constructor leaves this uninitialised, so any call that reaches the view on
     * such an instance throws UninitializedPropertyAccessException.
     */
    private lateinit var iSplashScreenView : ISplashScreenView
    lateinit var splashScreenModel : SplashScreenModel


  constructor(iSplashScreenView : ISplashScreenView, m_context: Context){
      this.iSplashScreenView = iSplashScreenView
      this.m_context = m_context
  }

    constructor(m_context: Context){
        this.m_context = m_context
    }

    override fun isUserLoggedIn(): Boolean {
        var arl_LoginEntity: List<EmployeeData> = ArrayList()
        try {
            // Only the first stored entry is checked: true needs a non-empty password there, while
            // an empty list or any exception gives false.
            arl_LoginEntity = LoginSharedPrefference(m_context).getsharedPrefferenceCredentails()
            if(arl_LoginEntity.size > 0){
                if(!arl_LoginEntity.get(0).strEmployeePassword.isNullOrEmpty()) {
                    return true
                }else{
                    return false
                }
            }else{
                return false
            }
        }catch (ex : Exception){
            ex.printStackTrace()
            return false
        }
    }



    override fun getAddID(context: Context): Int {
        // Stays null when Play services are missing or the lookup fails with one of the caught
        // errors.
        var adInfo: AdvertisingIdClient.Info? = null

        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val advertId = try {
            // A null adInfo makes the !! throw; the catch turns that into an empty id.
            adInfo!!.id
        } catch (e: NullPointerException) {
            e.printStackTrace()
            ""
        }


        val manager = context.packageManager
        try {
            val info = manager.getPackageInfo(context.packageName, 0)
            var loginSharedPrefference = LoginSharedPrefference(m_context)
            var deviceID = loginSharedPrefference.getsharedPrefferenceEmployeeDeviceID()
            try {

                if(!deviceID.isNullOrEmpty()){
                    // On version code 12 a changed advertising id replaces the stored device id and clears the credentials
                    if(info.versionCode == 12){
                        if(!advertId.isNullOrEmpty() && deviceID != advertId){
                            loginSharedPrefference.removeDeviceID()
                            loginSharedPrefference.setsharedPrefferenceEmployeeDeviceID(advertId)
                            loginSharedPrefference.removeCredentials()
                        }
                    }
                }else {
                    // With no stored device id, the advertising id is stored as it is, even when
                    // it fell back to empty.
                    loginSharedPrefference.setsharedPrefferenceEmployeeDeviceID(advertId)
                }
            }catch (ex : Exception){
                ex.printStackTrace()
                Fabric.with(m_context)
            }
            // The version code is returned even when syncing the device id failed; a missing
            // package yields 0.
            return info.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            return 0
        }
    }

    override fun getVersionName(context: Context): String {
        val manager = context.packageManager
        try {
            val info = manager.getPackageInfo(
                context.packageName, 0
            )
            return info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            return ""
        }
    }




    override fun checkVersionCode(context: Context) {
       // Runs the check off the main thread; the result comes back later through onSucessAsync or
       // onFailerAsync, not from this call.
       SplashScreenModel.ForceUpdateAsync(getVersionName(context),context,this).execute()
    }

    override fun redirectTODashBoard(){
        iSplashScreenView.redirectTODashBoard()
    }

    override fun redirectToLoginScreen(){
        iSplashScreenView.redirectTOLoginActivity()
    }

    override fun sendToNextAct(){
        if (isUserLoggedIn()) {
            redirectTODashBoard()
        } else {
            redirectToLoginScreen()
        }
    }







}
