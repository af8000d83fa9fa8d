/*
 * Maps a leave type number to the drawable shown for it, and works it out again on each read of
 * imageId.
 */
package com.quavera.smileservice.genericutil

import com.quavera.smileservice.R

class LeaveTypeId(private val leaveTypeId: Int) {
    val imageId: Int
        get() =

            when (leaveTypeId) {
                1 -> R.drawable.travel
                2 -> R.drawable.firsthalf
                3 -> R.drawable.secondhalf
                4 -> R.drawable.satoff128
                // Several codes share images: 1 and 6 both give travel, and 5, 7, 8 and 10 to 12
                // give notification_tile_bg.
                5 -> R.drawable.notification_tile_bg
                6 -> R.drawable.travel
                7 -> R.drawable.notification_tile_bg
                8 -> R.drawable.notification_tile_bg
                10 -> R.drawable.notification_tile_bg
                11 -> R.drawable.notification_tile_bg
                12 -> R.drawable.notification_tile_bg
                20 -> R.drawable.fingerprintpresent
                // Code 0 and any unlisted code, such as 9 or a negative value, fall back to
                // fingerprint; only 20 gives fingerprintpresent.
                0 -> R.drawable.fingerprint
                else -> R.drawable.fingerprint
            }
}
