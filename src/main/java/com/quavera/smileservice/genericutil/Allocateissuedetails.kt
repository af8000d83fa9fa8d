/*
 * Holds an issue's owner id, appointment date, time and sub-status id as mutable strings.
 */
package com.quavera.smileservice.genericutil

class Allocateissuedetails ( var IssueOwnedById: String, var AppointmentDate: String, var Time:String, var SubStatusId:String){
}
