/*
 * Lets a presenter ask the dashboard activity to finish itself.
 */
package com.quavera.smileservice.DashBoard.view.view

interface IDashBoard {
    fun finishActivity()
}
