package com.quavera.smileservice.genericutil

/**
 * One previous issue of a client's site: id, appointment date, division, category, remarks,
 * service provided and status ("Open" or "Closed").
 */
data class PreviousIssues(
    var IssueId: Int,
    var AppointmentDate: String,
    var Division: String,
    var Category: String,
    var Remarks: String,
    var ServiceProvided: String,
    var Status: String
) {
    /**
     * The values in the table's column order: category, issue remarks, service provided,
     * appointment date, issue id, franchise (division), status.
     */
    var rowValues: Array<String> =
        arrayOf(Category, Remarks, ServiceProvided, AppointmentDate, IssueId.toString(), Division, Status)
}
