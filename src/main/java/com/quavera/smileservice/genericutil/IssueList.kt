package com.quavera.smileservice.genericutil

 /**
  * Summarizes an issue by client name, last remark, status and numeric id.
  */
 class IssueList(
    var clientname: String,
    var lastremark: String,
    var status: String,
    var issueId: Int
)
