package com.quavera.smileservice.genericutil

/**
 * Holds one holiday entry's dates text, status and remark.
 */
class Holidays(
    var leavedates: String,
    var status: String,
    var remark: String
)
