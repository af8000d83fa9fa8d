/*
 * Holds the criteria of an issue lookup as mutable, Serializable state: ten string fields that
 * start empty and one Boolean flag that starts true. Each value can be set by property assignment
 * or by the function of the same name, and both write the same backing field, so the last write
 * wins.
 */
package com.quavera.smileservice.genericutil

import java.io.Serializable

 class IssueinquiryUtil:Serializable{
    var IncludeOthers:Boolean=true
    var clientid:String=""
        set(value) { field = value }
    var siteid:String=""
        set(value) { field = value }
    var ownbyid:String=""
        set(value) { field = value }
    var reportedbyid:String=""
        set(value) { field = value }
    var projectid:String=""
        set(value) { field = value }
    var issuestatusid:String=""
        set(value) { field = value }
    var issueid:String=""
        set(value) { field = value }
    /**
     * Dates are kept as plain strings; nothing here parses them or checks that fromdate comes
     * before todate.
     */
    var fromdate:String=""
        set(value) { field = value }
    var todate:String=""
        set(value) { field = value }
    var dateorderby:String=""
        set(value) {field = value }

    fun IncludeOthers(value: Boolean) {
        IncludeOthers=value
    }

    fun clientid(value: String) {
        this.clientid=value
    }

    fun siteid(value: String) {
        this.siteid=value
    }

    fun ownbyid(value: String) {
        this.ownbyid=value
    }

    fun reportedbyid(value: String) {
        this.reportedbyid=value
    }

    fun projectid(value: String) {
        this.projectid=value
    }

    fun issuestatusid(value: String) {
        this.issuestatusid=value
    }

    fun issueid(value: String) {
        this.issueid=value
    }

    fun fromdate(value: String) {
        this.fromdate=value
    }

    fun todate(value: String) {
        this.todate=value
    }

    fun dateorderby(value: String) {
        this.dateorderby=value
    }

}
