/*
 * Groups a parent name with its mutable list of TypeOfNotification children.
 */
package com.quavera.smileservice.genericutil

 class EmployeeLeaveList(
    var paentname: String,
    var childDataItems: ArrayList<TypeOfNotification>
)
