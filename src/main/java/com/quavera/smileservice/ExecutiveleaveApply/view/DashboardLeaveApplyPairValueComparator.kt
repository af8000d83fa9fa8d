/*
 * Orders Pair items by their second element compared as strings, null first.
 */
package com.quavera.smileservice.ExecutiveleaveApply.view

class DashboardLeaveApplyPairValueComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as Pair<*, *>).second as String?, (b as Pair<*, *>).second as String?)
    }
}
