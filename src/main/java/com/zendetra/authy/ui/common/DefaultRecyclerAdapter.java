/*
 * Holds two lists. setAll copies the given list into both initialItems and items; the subclass's
 * search can then put a filtered list into items through setItems while initialItems keeps the
 * full set. Counts, getItem and binding read only items. onItemMove swaps entries in items, and
 * the select, deselect and swipe hooks are no-ops or 0 unless a subclass overrides them.
 */
package com.zendetra.authy.ui.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Recycler adapter over a list of items. initialItems keeps the full list last set, items the
 * shown (possibly filtered) one. Rows that are RecyclerViewHolders are bound with their item and
 * the listener. Rows can be reordered by dragging (see SimpleItemTouchHelperCallback).
 */
public abstract class DefaultRecyclerAdapter<T, U, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
    protected final Context context;
    /**
     * This stays null until setAll is first called.
     */
    private List<T> initialItems;
    private List<T> items = new ArrayList<>();
    private U listener;

    public DefaultRecyclerAdapter(Context context) {
        this.context = context;
    }

    public abstract void search(String searchQuery);

    public List<T> getInitialItems() {
        return initialItems;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        // The given list itself is stored, not a copy, and nothing is notified. The caller has to
        // notify the adapter after this.
        this.items = items;
    }

    public U getListener() {
        return listener;
    }

    public void setListener(U listener) {
        this.listener = listener;
    }

    public void setAll(List<? extends T> all) {
        // Each list is a separate copy, so swaps or filtering in items change neither initialItems
        // nor the caller's list.
        initialItems = new ArrayList<>(all);
        items = new ArrayList<>(all);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override public int getItemCount() {
        return items.size();
    }

    @SuppressWarnings("unchecked")
    @Override public void onBindViewHolder(V holder, int position) {
        // Holders of any other type are left as they are.
        if (holder instanceof RecyclerViewHolder) {
            ((RecyclerViewHolder<T, U>) holder).onBind(getItem(position), listener);
        }
    }

    public void onItemMove(int fromPosition, int toPosition, RecyclerView.ViewHolder viewHolder) {
        // Only items changes. For example, moving 0 to 1 in [A, B, C] gives [B, A, C], while
        // initialItems keeps its order.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * A no-op hook that subclasses override to mark the row being dragged.
     */
    public void onItemSelected(RecyclerView.ViewHolder viewHolder) {
    }

    public void onItemDeselected(RecyclerView.ViewHolder viewHolder) {
    }

    /**
     * 0 means rows cannot be swiped. Subclasses return ItemTouchHelper direction flags to allow
     * swiping.
     */
    public int getSwipeFlags() {
        return 0;
    }
}
