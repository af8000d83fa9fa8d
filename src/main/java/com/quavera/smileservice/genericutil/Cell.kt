/*
 * Pairs an id with display data. Code outside the class can read data, but it is set only at
 * construction.
 */
package com.quavera.smileservice.genericutil

open class Cell(id: String, data: String) {
    private var mId: String
    var data: String
        private set

    init {
        this.mId = id
        this.data = data
    }
}
