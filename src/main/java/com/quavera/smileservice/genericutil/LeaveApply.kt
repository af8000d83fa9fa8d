package com.quavera.smileservice.genericutil

class LeaveApply {
    var employeeId: String? = ""
        set(contactid) {
            field = contactid
        }

    lateinit var remarks: String
        set(remarks) {
            field = remarks
        }

    lateinit var approvedbyid: String
        set(approvebyid) {
            field = approvebyid
        }

    lateinit var leaveDetails: Collection<leaveDetails>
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
