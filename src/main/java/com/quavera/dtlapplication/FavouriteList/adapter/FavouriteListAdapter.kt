/*
 * Feeds a TableView built on AbstractTableAdapter, whose column headers, row headers and cells are
 * modelled as ColumnHeader, RowHeader and Cell. The table calls the onCreate methods to inflate
 * one layout per kind of view, then calls the onBind methods with the model object for a position.
 * This class casts that object back to its model type and writes its data into the holder's
 * TextView. Each of the three kinds reports view type 0, so every cell, column header and row
 * header uses a single holder class for its kind. The context passed in is kept for all inflation.
 */
package com.quavera.dtlapplication.FavouriteList.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evrencoskun.tableview.adapter.AbstractTableAdapter
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder
import com.quavera.smileservice.R
import com.quavera.smileservice.Swipelist.view.SwipeinoutData
import com.quavera.smileservice.genericutil.Cell
import com.quavera.smileservice.genericutil.ColumnHeader
import com.quavera.smileservice.genericutil.RowHeader

class FavouriteListAdapter(context: Context, tableModel: SwipeinoutData) :
    AbstractTableAdapter<ColumnHeader, RowHeader, Cell>(context) {

    lateinit var context: Context
    lateinit var mTableViewModel: SwipeinoutData

    init {
        this.context = context
        this.mTableViewModel = tableModel
    }

    override fun onBindCellViewHolder(
        holder: AbstractViewHolder?,
        cellItemModel: Any?,
        columnPosition: Int,
        rowPosition: Int
    ) {
        // Both casts throw ClassCastException if the table is given items of another type, or a
        // holder not made by onCreateCellViewHolder, which always returns MyCellViewHolder.
        var cell: Cell = cellItemModel as Cell
        var holder = holder as MyCellViewHolder
        holder.cellTextView.text = cell.data
    }

    override fun onBindColumnHeaderViewHolder(
        holder: AbstractViewHolder?,
        columnHeaderItemModel: Any?,
        columnPosition: Int
    ) {
        val columnHeader = columnHeaderItemModel as ColumnHeader
        var holer = holder as MyColumnHeaderViewHolder
        holer.columnTextView.text = columnHeader.data
        // Asks the header view to re-measure after its text changes, so its size follows the new
        // text.
        holer.columnTextView.requestLayout()
    }

    override fun onBindRowHeaderViewHolder(
        holder: AbstractViewHolder?,
        rowHeaderItemModel: Any?,
        rowPosition: Int
    ) {

    }

    override fun onCreateColumnHeaderViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): AbstractViewHolder {
        val layout =
            LayoutInflater.from(context).inflate(R.layout.table_column_header_text_data1, parent, false)
        return MyColumnHeaderViewHolder(layout)
    }

    override fun onCreateRowHeaderViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): AbstractViewHolder {
        val layout = LayoutInflater.from(context)
            .inflate(R.layout.table_row_header_text_data1, parent, false)
        return MyRowHeaderViewHolder(layout)
    }

    override fun onCreateCellViewHolder(parent: ViewGroup?, viewType: Int): AbstractViewHolder {
        val layout =
            LayoutInflater.from(context).inflate(R.layout.table_cell_text_data1, parent, false)
        return MyCellViewHolder(layout)
    }

    override fun onCreateCornerView(): View {
        // Inflated with a null parent, so no parent layout params are applied when the corner view
        // is created.
        return LayoutInflater.from(context).inflate(R.layout.table_view_corner_layout1, null)
    }

    override fun getCellItemViewType(column: Int): Int {
        return 0
    }

    override fun getColumnHeaderItemViewType(column: Int): Int {
        return 0
    }

    override fun getRowHeaderItemViewType(row: Int): Int {
        return 0
    }

    /**
     * Holds the one TextView, allocatedbydate1, that shows a Cell's data.
     */
    class MyCellViewHolder : AbstractViewHolder {
        val cellTextView: TextView

        constructor(itemView: View) : super(itemView) {
            cellTextView = itemView.findViewById<View>(R.id.allocatedbydate1) as TextView
        }
    }

    class MyColumnHeaderViewHolder : AbstractViewHolder {
        val columnTextView: TextView

        constructor(itemView: View) : super(itemView) {
            columnTextView = itemView.findViewById<View>(R.id.column_header_text) as TextView
        }
    }

    class MyRowHeaderViewHolder : AbstractViewHolder {

        constructor(itemView: View) : super(itemView) {
        }
    }
}
