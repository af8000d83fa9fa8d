/*
 * Mutable holder for an issue allocation: issue and assignee ids, appointment date, sub-status,
 * login user, remark and appointment answers, filled through one setter each.
 */
package com.quavera.smileservice.genericutil

class Allocateissue{

   var IssueId :String=""
    var AllocatedToId:String=""
    var AppointmentDate:String=""
    var IssueSubstatusId:String=""
    var LoginUserId:String=""
    /**
     * Remark and AppointmentDetails are lateinit, so reading either before its setter runs throws;
     * the other strings start empty.
     */
    lateinit var Remark :String
    lateinit var AppointmentDetails:Collection<AppointmentDetails>

    fun setissueid (data:String)
    {
        IssueId=data
    }

    fun setallocatetoid (data:String)
    {
        AllocatedToId=data
    }

    fun setissuesubstatus (data:String)
    {
        IssueSubstatusId=data
    }

    fun setremarks (data:String)
    {
        Remark=data
    }

    fun setappointmentDate(data:String)
    {
        AppointmentDate=data
    }

    fun setloginuserid(data:String)
    {
        LoginUserId=data
    }


    /**
     * Keeps the passed collection itself rather than a copy.
     */
    fun setappointmentdetails (data:Collection<AppointmentDetails>)

    {
        AppointmentDetails=data
    }


}
