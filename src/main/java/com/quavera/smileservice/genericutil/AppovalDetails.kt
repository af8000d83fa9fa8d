/*
 * Mutable record for a leave approval: leave and detail ids, approval type, name and remark, with
 * one setter each. The ids default to 0, while the strings are lateinit and throw if read before
 * being set.
 */
package com.quavera.smileservice.genericutil

class AppovalDetails{


    var leaveDetailsId:Int=0
    lateinit var approvalTpye: String
    lateinit var name:String
    var leaveId:Int=0
    lateinit var leaveDetailsRemarks: String
    fun setleaveId(data:Int)
    {
        leaveId=data
    }

    fun setleaveDetailId(data:Int)
    {
        leaveDetailsId=data
    }

    fun setapprove(data: String)
    {
        approvalTpye=data
    }
    fun setremark(data:String)
    {
        leaveDetailsRemarks=data
    }

    fun setname(data:String)
    {
        name=data
    }



}
