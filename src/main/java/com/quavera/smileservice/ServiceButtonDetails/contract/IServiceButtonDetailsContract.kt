/*
 * Declares four requests for service button detail data, each taking a callback, the button name
 * and an id. Three requests are keyed by issue id and one by client and site id. Each callback
 * interface pairs a success method, which receives a JSONObject, with a failure method, which
 * receives a string.
 */
package com.quavera.smileservice.ServiceButtonDetails.contract

import org.json.JSONObject

interface IServiceButtonDetailsContract {
    fun getIssueAllocationDetail(
        issueAllocation: IShowIssueAllocation,
        btnName: String,
        issueid: String
    )
    fun getIssueAppointmentDetail(
        issueAppointment: IShowIssueAppointment,
        btnName: String,
        issueid: String
    )

    fun getPreviousServiceDetail(
        previousService: IShowPreviousService,
        btnName: String,
        issueid: String
    )

    /**
     * Unlike the other requests, this one is keyed by client and site ids rather than an issue id.
     */
    fun getPreviousIssuesDetail(
        previousIssues: IShowPreviousIssues,
        btnName: String,
        clientid: String,
        siteid: String
    )

    /**
     * All callback parameters are nullable, so implementers must handle a null object or message.
     */
    interface IShowPreviousService {
        fun onSucessServiceDetail(jsonObject: JSONObject?)
        fun onFailerServiceDetail(strFailerResponse: String?)
    }
    interface IShowIssueAppointment {
        fun onSucessIssueAppointment(jsonObject: JSONObject?)
        fun onFailerIssueAppointment(strFailerResponse: String?)
    }
    interface IShowIssueAllocation {
        fun onSucessIssueAllocation(jsonObject: JSONObject?)
        fun onFailerIssueAllocation(strFailerResponse: String?)
    }
    interface IShowPreviousIssues{
        fun onSucessIssuesDetail(jsonObject: JSONObject?)
        fun onFailerIssuesDetail(strFailerResponse: String?)
    }
}
