/*
 * Callbacks the login presenter uses to drive the screen: progress spinner, field errors, snackbar
 * messages, clearing inputs and moving to the dashboard.
 */
package com.quavera.smileservice.LoginPage.view

interface ILoginView {

    fun onSpinnerDialogShow ( strMessage:String)

    fun onSpinnerDialogDismiss ()

    fun onLoginResult (strMessage:String)

    fun onResetResult ()

    fun setErrorValidation (editTextType:String, strMessage:String)

    fun setSnackBarMsg ( strErrorMsg:String)

    fun redirectTODashBoard ()
}
