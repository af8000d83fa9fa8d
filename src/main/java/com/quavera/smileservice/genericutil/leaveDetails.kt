/*
 * Holds a leave's date, type and approval as strings, each filled by its own setter.
 */
package com.quavera.smileservice.genericutil

class leaveDetails {
    /**
     * Reading any field before its setter has run throws, because lateinit values start unset.
     */
    lateinit var leavedate: String
    lateinit var leavetype: String
    lateinit var isApproved: String


    fun setdate(leavedate: String) {
        this.leavedate = leavedate
    }

    fun settypeofleave(leavetype: String) {
        this.leavetype = leavetype
    }

    fun setisApproved(isApproved: String) {
        this.isApproved = isApproved
    }


}
