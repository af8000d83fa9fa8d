/*
 * Callbacks a splash presenter uses to route onward or demand an app update.
 */
package com.quavera.smileservice.SplashScreen.view

interface ISplashScreenView {

    fun redirectTOLoginActivity()
    fun redirectTODashBoard()
    fun sendToNextAct()
    fun showForceUpdateDialog()

}
