/*
 * Holds one leave entry awaiting approval and copies the constructor's excutivename argument into
 * the mutable executivename property during init.
 */
package com.quavera.smileservice.genericutil

class ApprovalLeaveDates(
    var leavedates: String,
    var remark: String,
    var leaveType: String,
    var leaveid: Int,
    var leaveDetailId: Int,
    excutivename: String) {
    var executivename:String = ""


    init {
        executivename = excutivename
    }
}
