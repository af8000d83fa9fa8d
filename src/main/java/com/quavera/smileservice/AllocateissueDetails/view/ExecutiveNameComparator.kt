/*
 * Sorts Pair items by their second element compared as strings, with null first.
 */
package com.quavera.smileservice.AllocateissueDetails.view

import java.util.Comparator

class ExecutiveNameComparator<T> : Comparator<T> {
    override fun compare(o: T, o1: T): Int {
        return compareValues((o as Pair<*,*>).second as String?, (o1 as Pair<*,*>).second as String?)
    }
}
