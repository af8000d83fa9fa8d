/*
 * A table row header: an id and its display data, shaped like Cell.
 */
package com.quavera.smileservice.genericutil

class RowHeader(id: String, data: String) : Cell(id, data)
