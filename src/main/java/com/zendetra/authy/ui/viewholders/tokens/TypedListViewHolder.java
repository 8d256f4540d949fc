/*
 * A list view holder whose rows are shown by a DataAdapter of T. The adapter is built in
 * postInflate from the row layout given to the constructor. For each row the adapter asks the
 * subclass for a new row holder and binds that holder's views to the row with ButterKnife.
 */
package com.zendetra.authy.ui.viewholders.tokens;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import com.zendetra.authy.ui.adapters.DataAdapter;
import com.zendetra.authy.ui.viewholders.ListViewHolder;

public abstract class TypedListViewHolder<T> extends ListViewHolder {

    private int rowResource;
    private AbstractListViewHolderAdapter adapter;

    public TypedListViewHolder(Context context, int rowResource) {
        super(context);
        this.rowResource = rowResource;
    }

    @Override
    public void postInflate() {
        super.postInflate();

        // getAdapter returns null until postInflate has run.
        adapter = new AbstractListViewHolderAdapter(context, rowResource);
        setAdapter(adapter);
    }

    public DataAdapter<T> getAdapter() {
        return adapter;
    }

    // To override
    public abstract DataAdapter.AdapterViewHolder<T> getRowViewHolder();

    public class AbstractListViewHolderAdapter extends DataAdapter<T> {

        public AbstractListViewHolderAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public AdapterViewHolder<T> getViewHolder(T data, int position, View view) {
            // Each call asks the subclass for a row holder, so getRowViewHolder must return a new
            // instance every time.
            AdapterViewHolder<T> holder = TypedListViewHolder.this.getRowViewHolder();
            // Fills the holder's bound fields from the row view before the adapter uses it.
            ButterKnife.bind(holder, view);
            return holder;
        }

    }
}
