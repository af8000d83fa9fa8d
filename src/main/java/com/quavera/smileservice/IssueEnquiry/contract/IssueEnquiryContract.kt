/*
 * Pairs two asynchronous lookups with callback interfaces: the implementer starts a request
 * through getIssueEnquiryDetails or getIssueFliterbyname and later reports back through the passed
 * listener's success method with JSON or its failure method with a message text.
 */
package com.quavera.smileservice.IssueEnquiry.contract

import org.json.JSONObject

interface IssueEnquiryContract {
    interface IssueEnquiryDetails{
        fun onSucessAsyncEnquiryDetails(jsonObject: JSONObject?)
        fun onFailerAsyncEnquiryDetails(strFailerResponse: String?)
    }

    interface IssueFliterbyname{
        fun onSucessAsyncIssueFliterbyname(jsonObject: JSONObject?)
        fun onFailerAsyncIssueFliterbyname(strFailerResponse: String?)
    }

    fun getIssueEnquiryDetails(issueEnquiryDetails: IssueEnquiryDetails)
    fun getIssueFliterbyname(issueEnquiryDetails: IssueFliterbyname,filtername: String )
}
