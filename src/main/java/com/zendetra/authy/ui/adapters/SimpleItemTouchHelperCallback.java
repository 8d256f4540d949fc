package com.zendetra.authy.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.zendetra.authy.ui.common.DefaultRecyclerAdapter;
import com.zendetra.authy.ui.common.OnRecyclerViewAction;

/**
 * Connects an ItemTouchHelper to a DefaultRecyclerAdapter: drags move items in the adapter, the
 * dragged row is marked selected, and the listener is told when the drag ends. Drags are started
 * by the rows themselves (long press), not by the helper.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final DefaultRecyclerAdapter<?, ?, ?> adapter;

    public SimpleItemTouchHelperCallback(DefaultRecyclerAdapter<?, ?, ?> adapter) {
        this.adapter = adapter;
    }

    @Override public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, adapter.getSwipeFlags());
    }

    @Override public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition(), viewHolder);
        return true;
    }

    @Override public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder != null) {
            adapter.onItemSelected(viewHolder);
        }
    }

    @Override public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        adapter.onItemDeselected(viewHolder);
        if (adapter.getListener() instanceof OnRecyclerViewAction) {
            ((OnRecyclerViewAction<?>) adapter.getListener()).onStopDragging();
        }
    }
}
