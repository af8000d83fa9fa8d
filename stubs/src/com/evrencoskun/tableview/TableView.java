// Stand-in for the evrencoskun TableView (a plain class written for this build, not the real
// library): a TableLayout inside vertical and horizontal scroll views; the first row holds the
// corner view and the column headers, each further row a row header and that row's cells, all
// made and bound by the adapter.
package com.evrencoskun.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import java.util.List;

public class TableView extends FrameLayout {

    private final TableLayout mTable;
    private AbstractTableAdapter<?, ?, ?> mAdapter;

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Headers and cells share one TableLayout inside these two scroll views, so the headers
        // scroll away with the cells. The library's TableView keeps its column and row headers
        // fixed in their own RecyclerViews.
        ScrollView vertical = new ScrollView(context);
        HorizontalScrollView horizontal = new HorizontalScrollView(context);
        mTable = new TableLayout(context);
        horizontal.addView(mTable, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        vertical.addView(horizontal, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(vertical, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public AbstractTableAdapter<?, ?, ?> getAdapter() {
        return mAdapter;
    }

    public void setAdapter(AbstractTableAdapter<?, ?, ?> adapter) {
        if (mAdapter != null && mAdapter != adapter) {
            mAdapter.setTableView(null);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.setTableView(this);
        }
        buildTable();
    }

    /** Lays the table out again from the adapter's current items. */
    public void buildTable() {
        mTable.removeAllViews();
        AbstractTableAdapter<?, ?, ?> adapter = mAdapter;
        if (adapter == null) {
            return;
        }
        List<?> columnHeaders = adapter.getColumnHeaderItems();
        List<?> rowHeaders = adapter.getRowHeaderItems();
        List<? extends List<?>> cells = adapter.getCellItems();
        if (columnHeaders.isEmpty() && rowHeaders.isEmpty() && cells.isEmpty()) {
            return;
        }

        // Here the views of every row are made and bound at once, while the library's
        // RecyclerViews bind only the rows on screen.
        TableRow headerRow = new TableRow(getContext());
        headerRow.addView(adapter.onCreateCornerView());
        for (int column = 0; column < columnHeaders.size(); column++) {
            AbstractViewHolder holder = adapter.onCreateColumnHeaderViewHolder(headerRow,
                    adapter.getColumnHeaderItemViewType(column));
            adapter.onBindColumnHeaderViewHolder(holder, columnHeaders.get(column), column);
            headerRow.addView(holder.itemView);
        }
        mTable.addView(headerRow);

        int rowCount = Math.max(rowHeaders.size(), cells.size());
        for (int row = 0; row < rowCount; row++) {
            TableRow tableRow = new TableRow(getContext());
            if (row < rowHeaders.size()) {
                AbstractViewHolder holder = adapter.onCreateRowHeaderViewHolder(tableRow,
                        adapter.getRowHeaderItemViewType(row));
                adapter.onBindRowHeaderViewHolder(holder, rowHeaders.get(row), row);
                tableRow.addView(holder.itemView);
            } else {
                tableRow.addView(new View(getContext()));
            }
            List<?> rowCells = row < cells.size() ? cells.get(row) : null;
            if (rowCells != null) {
                for (int column = 0; column < rowCells.size(); column++) {
                    AbstractViewHolder holder = adapter.onCreateCellViewHolder(tableRow,
                            adapter.getCellItemViewType(column));
                    adapter.onBindCellViewHolder(holder, rowCells.get(column), column, row);
                    tableRow.addView(holder.itemView);
                }
            }
            mTable.addView(tableRow);
        }
    }
}
