package com.quavera.smileservice.genericutil

 /**
  * Records when an issue was allocated, who allocated it and who owns it, with both names and ids.
  */
 class IssueAllocationHistory (
    var IssueId: Int,
    var AllocatedDate: String,
    var AllocatedByName: String,
    var AllocatedById: Int,
    var OwnedByName: String,
    var OwnedById: Int
) {
    /**
     * This array is a snapshot built at construction in date, allocator, owner order. It leaves
     * out the ids, and later changes to those properties do not update it.
     */
    var rowValues: Array<String> = arrayOf(AllocatedDate, AllocatedByName, OwnedByName)
}
