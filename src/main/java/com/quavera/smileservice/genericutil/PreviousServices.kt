package com.quavera.smileservice.genericutil

/**
 * One previous service of an issue: start time, total minutes, executive and service provided.
 */
data class PreviousServices(
    var ServiceStartTime: String,
    var TotalServiceMinutes: String,
    var ExecutiveName: String,
    var ServiceProvided: String
) {
    /**
     * The values in the table's column order: date, executive, service remarks, duration.
     */
    var rowValues: Array<String> = arrayOf(ServiceStartTime, ExecutiveName, ServiceProvided, TotalServiceMinutes)
}
