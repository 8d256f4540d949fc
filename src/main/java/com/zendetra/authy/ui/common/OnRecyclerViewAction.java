package com.zendetra.authy.ui.common;

import android.support.v7.widget.RecyclerView;

/**
 * Callbacks of a DefaultRecyclerAdapter's rows: click, drag start/stop, edit and remove.
 */
public interface OnRecyclerViewAction<T> {
    void onItemClicked(T item, int position);

    void onItemStartDragging(RecyclerView.ViewHolder viewHolder);

    void onItemEdit(T item);

    void onItemRemove(T item);

    void onStopDragging();
}
