/*
 * Keeps the login data in one SharedPreferences file: the credentials saved after login, the auth
 * token (the login reply's employeeId), the device id, the FCM token and the day's leave message
 * (type, type id and date). Getters return "" when nothing is stored.
 */
package com.quavera.smileservice.genericutil

import android.content.Context
import android.content.SharedPreferences

import com.quavera.smileservice.LoginPage.util.EmployeeData

class LoginSharedPrefference(context: Context) {

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Property form of getsharedPrefferenceEmployeeAuthToken.
     */
    val sharedPrefferenceEmployeeAuthToken: String
        get() = getsharedPrefferenceEmployeeAuthToken()

    /**
     * Saves what a successful login returns. An empty device id leaves the stored one as it is.
     */
    fun setsharedPrefferenceCredentails(
        strEmployeeId: String,
        strEmployeePassword: String,
        strEmployeeDeviceId: String,
        strAuthToken: String,
        strStatus: String
    ) {
        val editor = sharedPreferences.edit()
        editor.putString(KEY_EMPLOYEE_ID, strEmployeeId)
        editor.putString(KEY_EMPLOYEE_PASSWORD, strEmployeePassword)
        if (strEmployeeDeviceId.isNotEmpty()) {
            editor.putString(KEY_DEVICE_ID, strEmployeeDeviceId)
        }
        editor.putString(KEY_AUTH_TOKEN, strAuthToken)
        editor.putString(KEY_STATUS, strStatus)
        editor.commit()
    }

    /**
     * One entry when a user id or password is stored, otherwise an empty list.
     */
    fun getsharedPrefferenceCredentails(): List<EmployeeData> {
        val list = ArrayList<EmployeeData>()
        val strEmployeeId = getString(KEY_EMPLOYEE_ID)
        val strEmployeePassword = getString(KEY_EMPLOYEE_PASSWORD)
        if (strEmployeeId.isNotEmpty() || strEmployeePassword.isNotEmpty()) {
            list.add(
                EmployeeData(
                    strEmployeeId,
                    strEmployeePassword,
                    getString(KEY_DEVICE_ID),
                    getString(KEY_STATUS)
                )
            )
        }
        return list
    }

    fun getsharedPrefferenceEmployeeAuthToken(): String {
        return getString(KEY_AUTH_TOKEN)
    }

    /**
     * Clears everything stored except the device id.
     */
    fun removeCredentials() {
        val strDeviceId = getString(KEY_DEVICE_ID)
        val editor = sharedPreferences.edit()
        editor.clear()
        if (strDeviceId.isNotEmpty()) {
            editor.putString(KEY_DEVICE_ID, strDeviceId)
        }
        editor.commit()
    }

    fun getsharedPrefferenceEmployeeDeviceID(): String {
        return getString(KEY_DEVICE_ID)
    }

    fun setsharedPrefferenceEmployeeDeviceID(strDeviceId: String?) {
        sharedPreferences.edit().putString(KEY_DEVICE_ID, strDeviceId ?: "").commit()
    }

    fun removeDeviceID() {
        sharedPreferences.edit().remove(KEY_DEVICE_ID).commit()
    }

    fun setsharedPrefferenceFcmToken(strFcmToken: String?) {
        sharedPreferences.edit().putString(KEY_FCM_TOKEN, strFcmToken ?: "").commit()
    }

    fun getsharedPrefferenceEmployeeFcmToken(): String {
        return getString(KEY_FCM_TOKEN)
    }

    /**
     * Stores the day's status from the dashboard reply (or "present" after attendance) and returns
     * whether it was written.
     */
    fun setSharedPrefferenceLeaveMessageLeaveId(
        strLeaveType: String,
        intLeaveTypeId: Int,
        strDate: String
    ): Boolean {
        return sharedPreferences.edit()
            .putString(KEY_LEAVE_TYPE, strLeaveType)
            .putString(KEY_LEAVE_TYPE_ID, intLeaveTypeId.toString())
            .putString(KEY_LEAVE_DATE, strDate)
            .commit()
    }

    /**
     * The date stored with the leave message.
     */
    fun getSharedPrefferenceLeaveMessageData(): String {
        return getString(KEY_LEAVE_DATE)
    }

    /**
     * The stored leave message as LeaveType, LeaveTypeId and Date; empty when none is stored.
     */
    fun getSharedPrefferenceLeaveMessageLeaveId(): Map<String, String> {
        val map = HashMap<String, String>()
        if (sharedPreferences.contains(KEY_LEAVE_TYPE_ID)) {
            map[KEY_LEAVE_TYPE] = getString(KEY_LEAVE_TYPE)
            map[KEY_LEAVE_TYPE_ID] = getString(KEY_LEAVE_TYPE_ID)
            map[KEY_LEAVE_DATE] = getString(KEY_LEAVE_DATE)
        }
        return map
    }

    /**
     * The stored leave type id as text, e.g. "20" once attendance is marked.
     */
    fun getsharedPrefferenceEmployeeTypeId(): String {
        return getString(KEY_LEAVE_TYPE_ID)
    }

    private fun getString(key: String): String {
        return sharedPreferences.getString(key, "") ?: ""
    }

    companion object {
        private const val PREFS_NAME = "LoginSharedPrefference"
        private const val KEY_EMPLOYEE_ID = "EmployeeId"
        private const val KEY_EMPLOYEE_PASSWORD = "EmployeePassword"
        private const val KEY_DEVICE_ID = "EmployeeDeviceId"
        private const val KEY_AUTH_TOKEN = "EmployeeAuthToken"
        private const val KEY_STATUS = "EmployeeStatus"
        private const val KEY_FCM_TOKEN = "EmployeeFcmToken"
        private const val KEY_LEAVE_TYPE = "LeaveType"
        private const val KEY_LEAVE_TYPE_ID = "LeaveTypeId"
        private const val KEY_LEAVE_DATE = "Date"
    }
}
