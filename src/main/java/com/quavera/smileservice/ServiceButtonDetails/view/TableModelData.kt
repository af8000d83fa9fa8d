/*
 * Builds the header and cell models for four tables: issue allocation history, issue appointment
 * history, previous services and previous issues. Each column header method fills a title list
 * field with fixed titles and returns one ColumnHeader per title. The matching cell method then
 * reads that field to decide how many cells each data row gets. So a table's header method, or its
 * header property, must run before its cell method, or reading the lateinit field throws. Row
 * headers are a fixed set not tied to the data.
 */
package com.quavera.smileservice.ServiceButtonDetails.view

import android.content.Context

import com.quavera.smileservice.genericutil.Cell
import com.quavera.smileservice.genericutil.ColumnHeader
import com.quavera.smileservice.genericutil.IssueAllocationHistory
import com.quavera.smileservice.genericutil.IssueAppointmentHistory
import com.quavera.smileservice.genericutil.PreviousIssues
import com.quavera.smileservice.genericutil.PreviousServices
import com.quavera.smileservice.genericutil.RowHeader

class TableModelData(var context: Context) {
    /**
     * The row header count stays at four whatever the number of data rows passed to the cell
     * methods.
     */
    private val ROW_SIZE = 4
    fun getSimpleRowHeaderList(): List<RowHeader> {
        val list = ArrayList<RowHeader>()
        for (i in 0 until ROW_SIZE) {
            // Each header uses its index as id and "row " plus the index as label, so i = 2 gives
            // id "2" and label "row 2".
            val header = RowHeader(i.toString(), "row " + i)
            list.add(header)
        }
        return list
    }

    /**
     * Set only by getIssueAllocationHistoryColumnHeaderList and read by
     * getCellListIssueAllocationHistory, which throws UninitializedPropertyAccessException if
     * called first.
     */
    lateinit var arrIssueAllocationHistory: ArrayList<String>
    fun getIssueAllocationHistoryColumnHeaderList(): List<ColumnHeader> {
        val list = ArrayList<ColumnHeader>()
        // A new list replaces the old one on each call, so calling again does not append the
        // titles a second time.
        arrIssueAllocationHistory = ArrayList()
        arrIssueAllocationHistory.add("Allocated date")
        arrIssueAllocationHistory.add("Issue allocated by")
        arrIssueAllocationHistory.add("Issue own by")
        for (i in arrIssueAllocationHistory.indices) {
            val title = arrIssueAllocationHistory[i]
            val header = ColumnHeader(title)
            list.add(header)
        }
        return list
    }

    fun getCellListIssueAllocationHistory(data: ArrayList<IssueAllocationHistory>): List<List<Cell>> {
        val list = ArrayList<List<Cell>>()
        // Empty data gives an empty list. Each row gets exactly one cell per column title, so its
        // rowValues needs an entry for every index from 0 to titles - 1, and any extra values are
        // left out.
        for (i in 0 until data.size) {
            val cellList = ArrayList<Cell>()
            for (j in arrIssueAllocationHistory.indices) {
                val text = data[i].rowValues[j]
                // The id puts the column first and the row second: column 1 of row 2 gives "1-2".
                val id = "$j-$i"
                val cell = Cell(id, text)
                cellList.add(cell)
            }
            list.add(cellList)
        }
        return list
    }

    fun getCellIssueAllocationHistory(data: ArrayList<IssueAllocationHistory>): List<List<Cell>> {
        // Passes straight through to getCellListIssueAllocationHistory, so the same header-first
        // rule applies.
        return getCellListIssueAllocationHistory(data)
    }

    /**
     * Filled by getIssueAppointmentHistoryColumnHeaderList, which must run before
     * getCellListIssueAppointmentHistory reads it.
     */
    lateinit var arrIssueAppointmentHistory: ArrayList<String>
    fun getIssueAppointmentHistoryColumnHeaderList(): List<ColumnHeader> {
        val list = ArrayList<ColumnHeader>()
        arrIssueAppointmentHistory = ArrayList()
        arrIssueAppointmentHistory.add("Executive Name")
        arrIssueAppointmentHistory.add("Last Appointment Date")
        arrIssueAppointmentHistory.add("Remarks")
        for (i in arrIssueAppointmentHistory.indices) {
            val title = arrIssueAppointmentHistory[i]
            val header = ColumnHeader(title)
            list.add(header)
        }
        return list
    }

    fun getCellListIssueAppointmentHistory(data: ArrayList<IssueAppointmentHistory>): List<List<Cell>> {
        val list = ArrayList<List<Cell>>()
        for (i in 0 until data.size) {
            val cellList = ArrayList<Cell>()
            // Three titles, so each appointment row must supply rowValues at indices 0 to 2.
            for (j in arrIssueAppointmentHistory.indices) {
                val text = data[i].rowValues[j]
                val id = "$j-$i"
                val cell = Cell(id, text)
                cellList.add(cell)
            }
            list.add(cellList)
        }
        return list
    }

    fun getCellIssueAppointmentHistory(data: ArrayList<IssueAppointmentHistory>): List<List<Cell>> {
        return getCellListIssueAppointmentHistory(data)
    }

    /**
     * Filled by getPreviousServicesColumnHeaderList with four titles, which fixes four cells per
     * previous services row.
     */
    lateinit var arrPreviousServices: ArrayList<String>
    fun getPreviousServicesColumnHeaderList(): List<ColumnHeader> {
        val list = ArrayList<ColumnHeader>()
        arrPreviousServices = ArrayList()
        arrPreviousServices.add("Date")
        arrPreviousServices.add("Executive")
        arrPreviousServices.add("Service Remarks")
        arrPreviousServices.add("Duration")
        for (i in arrPreviousServices.indices) {
            val title = arrPreviousServices[i]
            val header = ColumnHeader(title)
            list.add(header)
        }
        return list
    }

    fun getCellListPreviousServices(data: ArrayList<PreviousServices>): List<List<Cell>> {
        val list = ArrayList<List<Cell>>()
        for (i in 0 until data.size) {
            val cellList = ArrayList<Cell>()
            for (j in arrPreviousServices.indices) {
                val text = data[i].rowValues[j]
                val id = "$j-$i"
                val cell = Cell(id, text)
                cellList.add(cell)
            }
            list.add(cellList)
        }
        return list
    }

    /**
     * Filled by getPreviousIssueColumnHeaderList with seven titles, so each previous issue row
     * needs rowValues at indices 0 to 6.
     */
    lateinit var arrPreviousissue: ArrayList<String>
    fun getPreviousIssueColumnHeaderList(): List<ColumnHeader> {
        val list = ArrayList<ColumnHeader>()
        arrPreviousissue = ArrayList()
        arrPreviousissue.add("Category name")
        arrPreviousissue.add("Issue Remarks")
        arrPreviousissue.add("Service Provided")
        arrPreviousissue.add("Appointment Date")
        arrPreviousissue.add("Issue Id")
        arrPreviousissue.add("Franchise")
        arrPreviousissue.add("Status")
        for (i in arrPreviousissue.indices) {
            val title = arrPreviousissue[i]
            val header = ColumnHeader(title)
            list.add(header)
        }
        return list
    }

    fun getCellListPreviousIssues(data: ArrayList<PreviousIssues>): List<List<Cell>> {
        val list = ArrayList<List<Cell>>()
        for (i in 0 until data.size) {
            val cellList = ArrayList<Cell>()
            // Column order follows the titles, so index 4 is the cell under "Issue Id".
            for (j in arrPreviousissue.indices) {
                val text = data[i].rowValues[j]
                val id = "$j-$i"
                val cell = Cell(id, text)
                cellList.add(cell)
            }
            list.add(cellList)
        }
        return list
    }

    fun getCellPreviousIssue(data: ArrayList<PreviousIssues>): List<List<Cell>> {
        return getCellListPreviousIssues(data)
    }

    /**
     * Each read builds a new list of four headers, not a cached one.
     */
    val rowHeaderList: List<RowHeader>
        get() = getSimpleRowHeaderList()

    fun getCellPreviousServices(data: ArrayList<PreviousServices>): List<List<Cell>> {
        return getCellListPreviousServices(data)
    }

    /**
     * Each read rebuilds the titles and reassigns arrPreviousissue, so reading this property also
     * meets the precondition of getCellListPreviousIssues.
     */
    val columnHeaderPreviousIssueList: List<ColumnHeader>
        get() = getPreviousIssueColumnHeaderList()

    val columnHeaderIssueAllocationHistoryList: List<ColumnHeader>
        get() = getIssueAllocationHistoryColumnHeaderList()

    val columnHeaderIssueAppointmentHistoryList: List<ColumnHeader>
        get() = getIssueAppointmentHistoryColumnHeaderList()

    /**
     * Reading this property resets arrPreviousServices in the same way, before
     * getCellPreviousServices can use it.
     */
    val columnHeaderPreviousServicesList: List<ColumnHeader>
        get() = getPreviousServicesColumnHeaderList()
}
