/*
 * Wraps a column title that is set once at construction and is read-only from outside.
 */
package com.quavera.smileservice.genericutil

public class ColumnHeader(data: String) {


    var data: String = ""
        private set
    init {
        this.data=data
    }

}
