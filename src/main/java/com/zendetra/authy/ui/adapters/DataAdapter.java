/*
 * Inflates every row of an ArrayAdapter from one layout resource. On a fresh view it asks the
 * subclass for a holder and keeps it as the view's tag; on a recycled view it takes the holder
 * back from the tag. Each getView ends with holder.update. setAll replaces the whole content and
 * then sends a single change notification.
 */
package com.zendetra.authy.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.Collection;

/**
 * List adapter that inflates every row from one layout and fills it through a per-row
 * AdapterViewHolder, created by the subclass once per row view and reused with it.
 */
public abstract class DataAdapter<T> extends ArrayAdapter<T> {
    private final int resource;

    public interface AdapterViewHolder<T> {
        void update(T data, int position);
    }

    public DataAdapter(Context context, int resource) {
        super(context, resource);
        this.resource = resource;
    }

    public abstract AdapterViewHolder<T> getViewHolder(T data, int position, View view);

    public void setAll(Collection<? extends T> items) {
        // Without this, clear and addAll would each notify the list. The one notifyDataSetChanged
        // below reports the whole swap instead.
        setNotifyOnChange(false);
        clear();
        addAll(items);
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    @NonNull @Override public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        T item = getItem(position);
        View view = convertView;
        AdapterViewHolder<T> holder;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
            // The holder is created once per inflated view and stored as its tag, so a recycled
            // view brings its holder back in the else branch.
            holder = getViewHolder(item, position, view);
            view.setTag(holder);
        } else {
            holder = (AdapterViewHolder<T>) view.getTag();
        }
        // This runs for new and recycled rows alike, because a recycled view still shows the item
        // of its previous position.
        holder.update(item, position);
        return view;
    }
}
