/*
 * Collects an approver id and the details to approve. Both properties are lateinit, so reading
 * either one before its setter or a direct assignment runs throws.
 */
package com.quavera.smileservice.genericutil

public class ApproveLeave {
    public lateinit var approvedbyid: String
        public lateinit var approvalDetails: Collection<AppovalDetails>

    public fun setapprovebyid(approvedbyid: String) {
        this.approvedbyid = approvedbyid
    }
    public fun setapprovedata(approvalDetails: Collection<AppovalDetails>) {
        this.approvalDetails = approvalDetails
    }
}
