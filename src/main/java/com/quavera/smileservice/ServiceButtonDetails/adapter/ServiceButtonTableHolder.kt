/*
 * Supplies the TableView library with the views for a table's column headers, row headers, cells
 * and corner. Each create method inflates a layout with the stored context and wraps it in one of
 * the nested holders. Each bind method casts the model to ColumnHeader or Cell and copies its data
 * into the holder's TextView. Row headers are inflated but never bound. Every item kind reports
 * view type 0, so the library reuses one holder class per kind.
 */
package com.quavera.smileservice.ServiceButtonDetails.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evrencoskun.tableview.adapter.AbstractTableAdapter
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder
import com.quavera.smileservice.R
import com.quavera.smileservice.ServiceButtonDetails.view.TableModelData
import com.quavera.smileservice.genericutil.Cell
import com.quavera.smileservice.genericutil.ColumnHeader
import com.quavera.smileservice.genericutil.RowHeader

class ServiceButtonTableHolder(context:Context, tableModel:TableModelData) : AbstractTableAdapter<ColumnHeader,RowHeader, Cell>(context){
    /**
     * Set in init from the constructor argument; every inflate call reads it, so it must be set
     * before the library asks for any view.
     */
    lateinit var context: Context
    lateinit var mTableViewModel: TableModelData

    init {
        this.context = context
        mTableViewModel = tableModel
    }

    /**
     * Looks up column_header_text once per inflated view, so rebinding a recycled header does not
     * search the layout again.
     */
    class MyColumnHeaderViewHolder(itemView: View) : AbstractViewHolder(itemView) {
        val columnTextView: TextView = itemView.findViewById<View>(R.id.column_header_text) as TextView

    }

    /**
     * Holds no view references, which fits the empty row-header bind method.
     */
    class MyRowHeaderViewHolder(itemView: View) : AbstractViewHolder(itemView)
    class MyCellViewHolder(itemView: View) : AbstractViewHolder(itemView) {
        /**
         * The cell layout must contain allocatedbydate; if the lookup returns null, the cast
         * throws when the holder is created.
         */
        val cellTextView: TextView = itemView.findViewById<View>(R.id.allocatedbydate) as TextView

    }
    override fun onCreateColumnHeaderViewHolder(parent: ViewGroup?, viewType: Int): AbstractViewHolder {
        // Passing the parent with attachToRoot false applies the parent's layout params while
        // leaving the library to attach the view.
        val layout = LayoutInflater.from(context).inflate(R.layout.table_column_header_text_data, parent, false)
        // Create a ColumnHeader ViewHolder
        return MyColumnHeaderViewHolder(layout)
    }

    override fun onBindColumnHeaderViewHolder(holder: AbstractViewHolder?, columnHeaderItemModel: Any?, columnPosition: Int) {
        // Both casts expect a ColumnHeader model and a holder made by
        // onCreateColumnHeaderViewHolder; any other type throws ClassCastException.
        val columnWrapper = columnHeaderItemModel as ColumnHeader
        val columnHeaderViewHolder = holder as MyColumnHeaderViewHolder
        columnHeaderViewHolder.columnTextView.text = columnWrapper.data
        // Asks for a new layout pass after the text changes, so the header's size can follow the
        // new text.
        columnHeaderViewHolder.columnTextView.requestLayout()

    }


    override fun onCreateRowHeaderViewHolder(parent: ViewGroup?, viewType: Int): AbstractViewHolder {
        val layout = LayoutInflater.from(context).inflate(R.layout.table_row_header_text_data, parent, false)
        // Create a Row Header ViewHolder
        return MyRowHeaderViewHolder(layout)
    }

    /**
     * Binds nothing, so each row header shows only what its layout file holds.
     */
    override fun onBindRowHeaderViewHolder(holder: AbstractViewHolder?, rowHeaderItemModel: Any?, rowPosition: Int) {
    }

    override fun onCreateCellViewHolder(parent: ViewGroup?, viewType: Int): AbstractViewHolder {
        val layout = LayoutInflater.from(context).inflate(R.layout.table_cell_text_data, parent, false)
        // Create a Cell ViewHolder
        return MyCellViewHolder(layout)
    }

    override fun onBindCellViewHolder(holder: AbstractViewHolder?, cellItemModel: Any?, columnPosition: Int, rowPosition: Int) {
        // Same cast rule as column headers: a non-Cell model or a foreign holder throws.
        val cellWrapper = cellItemModel as Cell

        val cellViewHolder = holder as MyCellViewHolder
        cellViewHolder.cellTextView.text = cellWrapper.data
    }

    override fun getCellItemViewType(column: Int): Int {
        // All cells share a single view type
        return 0
    }

    override fun getColumnHeaderItemViewType(column: Int): Int {
        // All column headers share a single view type
        return 0
    }

    override fun getRowHeaderItemViewType(row: Int): Int {
        // All row headers share a single view type
        return 0
    }

    override fun onCreateCornerView(): View {
        // With a null parent, the root's XML layout params are not applied to the corner view.
        return LayoutInflater.from(context).inflate(R.layout.table_view_corner_layout, null);
    }
}
