/*
 * Mutable holder for one leave application: a nullable employee id, remarks, an approver id and a
 * collection of leaveDetails, each settable by property or by a set-named function.
 */
package com.quavera.smileservice.genericutil

class LeaveApply {
    var employeeId: String? = ""
        set(contactid) {
            field = contactid
        }

    var remarks: String = ""
        set(remarks) {
            field = remarks
        }

    var approvedbyid: String = ""
        set(approvebyid) {
            field = approvebyid
        }

    /**
     * Starts empty; setdates stores the caller's collection itself, not a copy.
     */
    var leaveDetails: Collection<leaveDetails> = emptyList()
        set(dates) {
            field = dates
        }

    fun setcontactid(employeeId: String?) {
        this.employeeId = employeeId
    }

    fun setremarks(remarks: String) {
        this.remarks = remarks
    }

    fun setapprovebyid(approvedbyid: String) {
        this.approvedbyid = approvedbyid
    }

    fun setdates(leaveDetails: Collection<leaveDetails>) {
        this.leaveDetails = leaveDetails
    }
}
