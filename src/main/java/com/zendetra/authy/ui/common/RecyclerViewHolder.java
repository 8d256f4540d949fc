package com.zendetra.authy.ui.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder of a DefaultRecyclerAdapter; onBind fills the row with its item.
 */
public abstract class RecyclerViewHolder<T, U> extends RecyclerView.ViewHolder {
    public RecyclerViewHolder(View view) {
        super(view);
    }

    public abstract void onBind(T item, U listener);
}
