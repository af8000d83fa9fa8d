/*
 * Builds the row headers, column headers and cell grid for a table of swipe-in and swipe-out
 * records. The column header call also fills arrSwipeinout. The cell builders read that list, so
 * headers must be built first or the lateinit access throws.
 */
package com.quavera.smileservice.Swipelist.view

import android.content.Context

import com.quavera.dtlapplication.FavouriteList.repository.SwipelistList
import com.quavera.smileservice.genericutil.Cell
import com.quavera.smileservice.genericutil.ColumnHeader
import com.quavera.smileservice.genericutil.RowHeader

class SwipeinoutData(var context: Context) {


    /**
     * Default count of row headers; the table passes its record count instead, one header a row.
     */
    private val ROW_SIZE = 4
    lateinit var arrSwipeinout: ArrayList<String>
    fun getSimpleRowHeaderList(size: Int = ROW_SIZE): List<RowHeader> {
        val list = ArrayList<RowHeader>()
        var rowHeader: RowHeader
        for (i in 0 until size) {
            rowHeader = RowHeader(i.toString(), "row " + i)
            list.add(rowHeader)
        }
        return list
    }

    fun getSwipeinoutColumnHeaderList(): List<ColumnHeader> {
        val list = ArrayList<ColumnHeader>()


        // Rebuilt on every call; these four names and their order also fix how many values each
        // cell row reads.
        arrSwipeinout = ArrayList<String>()

        arrSwipeinout.add("Day-Date")
        arrSwipeinout.add("InTime")
        arrSwipeinout.add("OutTime")
        arrSwipeinout.add("Presenthours")

        for (data in arrSwipeinout) {
            list.add(ColumnHeader(data))
        }
        return list
    }

    fun getCellListSwipeinout(data: ArrayList<SwipelistList>): List<List<Cell>> {
        val list = ArrayList<List<Cell>>()
        for (i in 0 until data.size) {
            val cellList = ArrayList<Cell>()
            for (j in 0 until arrSwipeinout.size) {
                // Takes the j-th value from the record's array, which must hold at least as many
                // entries as there are columns.
                val value = data.get(i).rowValues.get(j)
                // Cell ids are column-row, so the third column of the second record gets "2-1".
                val cell = Cell(j.toString() + "-" + i, value)

                cellList.add(cell)
            }


            list.add(cellList)
        }
        return list
    }


    fun getCellSwipeinout(data: ArrayList<SwipelistList>): List<List<Cell>> {
        return getCellListSwipeinout(data)
    }


    /**
     * Recomputed on each access, returning a fresh list every time.
     */
    val rowHeaderList: List<RowHeader>
        get() = getSimpleRowHeaderList()


    fun getColumnHeaderSwipeinoutList(): List<ColumnHeader> {
        return getSwipeinoutColumnHeaderList()
    }
}
