/*
 * Login screen that reads the employee id and password, checks connectivity through the presenter,
 * and passes the trimmed values to it for login. The presenter then calls back through the
 * ILoginView methods to show or hide a progress spinner, flag field errors, show snackbar
 * messages, clear the fields or open the dashboard. onCreate must run before any of these
 * callbacks or clicks, because it assigns the views, the presenter and the progress bar held in
 * lateinit fields.
 */
package com.quavera.smileservice.LoginPage.view

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.EditText

import com.quavera.smileservice.DashBoard.view.view.DashBorad
import com.quavera.smileservice.LoginPage.presenter.LoginPresenter
import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.GetProgressBar

class LoginActivity : AppCompatActivity(), ILoginView, View.OnClickListener {
    private lateinit var LoginPresenter: LoginPresenter
    private lateinit var input_employeeId: EditText
    private lateinit var input_employeepassword: EditText
    private lateinit var button_submit: Button
    private lateinit var button_reset: Button
  lateinit var pd:ProgressDialog
    lateinit var getProgressBar: GetProgressBar



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        input_employeeId=findViewById(R.id.input_employeeId)
        input_employeepassword=findViewById(R.id.input_employeepassword)
        button_submit=findViewById(R.id.button_submit)
        button_reset=findViewById(R.id.button_reset)
        // The presenter gets this activity as its view and the application context rather than the
        // activity context.
        LoginPresenter =
            LoginPresenter(
                this@LoginActivity,
                applicationContext
            )
        getProgressBar=GetProgressBar()
        button_reset.setOnClickListener(this)
        button_submit.setOnClickListener(this)

    }

    /**
     * Shows the result as a snackbar and also closes any spinner still open.
     */
    override fun onLoginResult(strMessage: String) {
        setSnackBarMsg(strMessage)
        getProgressBar.dismissDialog()
    }

    override fun onResetResult() {
        input_employeeId.setText("")
        input_employeepassword.setText("")
    }

    override fun setErrorValidation(editTextType: String, strMessage: String) {
        // The keys match EmployeeData's field names; any other key matches neither branch, so no
        // field is marked.
        if (editTextType.equals("strEmployeeId")) {
            input_employeeId.setError(strMessage)
        }
        if (editTextType.equals("strEmployeePassword")) {
            input_employeepassword.setError(strMessage)
        }
    }

    override fun setSnackBarMsg(strErrorMsg: String) {
        // Anchored to the window's root content view, so it works whatever layout the screen uses.
        Snackbar.make(findViewById(android.R.id.content), strErrorMsg, Snackbar.LENGTH_LONG)

            .setActionTextColor(Color.RED)
            .show()
    }

    override fun onClick(v: View?) {
        // A null view or any other id matches no branch and does nothing.
        when (v?.getId()) {
            R.id.button_submit -> {
                // With no connection, login is not attempted and only the noInternetMsg text is
                // shown.
                if (LoginPresenter.isInternetConnectionAvailable()) {
                  // Whitespace around both inputs is trimmed before they reach the presenter;
                  // empty strings are still passed on.
                  var  strEmployeeId = input_employeeId.getText().toString().trim()
                   var strEmployeePassword = input_employeepassword.getText().toString().trim()
                    LoginPresenter.onLogin(strEmployeeId, strEmployeePassword)
                } else {
                    setSnackBarMsg(
                        "" + resources
                            .getString(R.string.noInternetMsg)
                    )
                }
            }
            R.id.button_reset -> LoginPresenter.OnResetLoginCridentais()
        }
    }

    override fun onSpinnerDialogShow(strMessage: String) {
        getProgressBar.showDialog(this, strMessage)
    }

    override fun onSpinnerDialogDismiss() {
        getProgressBar.dismissDialog()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        this@LoginActivity.finish()
    }

    override fun redirectTODashBoard() {
        // Starts the dashboard, then dismisses the spinner and finishes, so the login screen does
        // not remain in the back stack.
        ContextCompat.startActivity(this@LoginActivity, Intent(this@LoginActivity, DashBorad::class.java), null)
        onSpinnerDialogDismiss()
        finish()
    }


}
