// Stand-in for TableView's AbstractViewHolder (a plain class written for this build, not the real
// library): a RecyclerView.ViewHolder around one header or cell view.
package com.evrencoskun.tableview.adapter.recyclerview.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AbstractViewHolder extends RecyclerView.ViewHolder {

    public AbstractViewHolder(View itemView) {
        super(itemView);
    }
}
