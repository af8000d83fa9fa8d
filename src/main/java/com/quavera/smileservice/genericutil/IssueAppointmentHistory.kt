package com.quavera.smileservice.genericutil

 /**
  * Holds an executive name, a last appointment date and a questionnaire answer as mutable strings.
  */
 class IssueAppointmentHistory(
    var ExecutiveName: String,
    var LastAppointmentDate: String,
    var QuestionnaireAnswer: String
) {
    /**
     * This array is a snapshot taken at construction in constructor order, so later property
     * changes are not reflected in it.
     */
    var rowValues: Array<String> = arrayOf(ExecutiveName, LastAppointmentDate, QuestionnaireAnswer)
}
