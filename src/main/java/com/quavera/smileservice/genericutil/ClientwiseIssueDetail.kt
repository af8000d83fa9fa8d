/*
 * Describes one client's issue summary: an id, a name, an issue count, a child flag and a leave
 * status. The whole object can be written with Java serialization.
 */
package com.quavera.smileservice.genericutil

import java.io.Serializable

 class ClientwiseIssueDetail(
    id: Int,
    tName: String,
    issueCount: Int,
    haschild: Boolean,
    leavestatus: String
):Serializable {
    public var id:Int= -1
    public  var name:String=""
    public var issueCount:Int= 0
    public var haschild:Boolean= false
    public var leavestatus:String= ""

    /**
     * These assignments always overwrite the defaults above, so a constructed object never keeps
     * -1 or the other initial values.
     */
    init {
        this.id = id
        this.name = tName
        this.issueCount = issueCount
        this.haschild = haschild
        this.leavestatus = leavestatus
    }
}
