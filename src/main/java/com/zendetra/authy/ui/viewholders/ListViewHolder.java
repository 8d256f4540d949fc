/*
 * Wraps a layout holding a ListView with the platform list id and, optionally, a TextView with the
 * platform empty id, both bound when ViewHolder inflates it. After binding, postInflate links the
 * empty view to the list so that it shows whenever the adapter has no rows.
 */
package com.zendetra.authy.ui.viewholders;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

public class ListViewHolder extends ViewHolder {
    @BindView(android.R.id.list) ListView listView;
    @Nullable@BindView(android.R.id.empty) TextView emptyView;

    public ListViewHolder(Context context) {
        super(context);
    }

    @Override
    public void postInflate() {
        super.postInflate();
        if (emptyView != null) {
            listView.setEmptyView(emptyView);
        }
    }
    
    public void setEmptyText(int res){
        setEmptyText(context.getString(res));
    }

    public void setEmptyText(String text){
        // Text is only set once inflation has bound the views and the layout actually contains an
        // empty view. A call made before inflate is silently dropped.
        if(isInflated() && emptyView != null){
            emptyView.setText(text);
        }
    }

    public ListView getListView() {
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }
}
