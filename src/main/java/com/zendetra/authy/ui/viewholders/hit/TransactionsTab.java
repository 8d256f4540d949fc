/*
 * Shows a pull-to-refresh list of approval requests that all share one status. The constructor
 * stores the listener and status and creates the adapter. postInflate, which runs once the layout
 * exists, attaches the adapter, picks the empty-list text for the status, and registers this tab
 * for item taps and refresh gestures. Taps and refreshes go to the Listener, and refreshes carry
 * this tab's status. The owner sends results back through setTransactions and stops the spinner
 * with setRefreshing.
 */
package com.zendetra.authy.ui.viewholders.hit;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.zendetra.authy.R;
import com.zendetra.authy.ui.adapters.TransactionsAdapter;
import com.zendetra.authy.ui.viewholders.ListViewHolder;
import com.zendetra.onetouch.models.ApprovalRequest;
import com.zendetra.onetouch.ui.ApprovalRequestComparator;

import java.util.Collections;
import java.util.List;

public class TransactionsTab extends ListViewHolder implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    private TransactionsAdapter transactionsAdapter;
    private Listener listener;
    private ApprovalRequest.Status status;

    public TransactionsTab(Context context, Listener listener, ApprovalRequest.Status status) {
        super(context);
        this.listener = listener;
        this.status = status;
        this.transactionsAdapter = new TransactionsAdapter(context);
    }

    @Override
    public void postInflate() {
        super.postInflate();
        setAdapter(transactionsAdapter);
        setEmptyText(getEmptyText(status));
        getListView().setOnItemClickListener(this);
        swipeContainer.setOnRefreshListener(this);
    }

  /**
   * Only pending and approved have their own strings; any other status, including null, falls
   * through to the denied text.
   */
  public int getEmptyText(ApprovalRequest.Status status) {
        if(status == ApprovalRequest.Status.pending) return R.string.hit___empty_pending;
        if(status == ApprovalRequest.Status.approved) return R.string.hit___empty_accepted;
        return R.string.hit___empty_denied;
  }

    public View inflate() {
        return inflate(context, R.layout.tab_transactions);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item at the tapped position is handed to the listener unchanged.
        ApprovalRequest item = transactionsAdapter.getItem(position);
        listener.onTransactionSelected(item);
    }

    @Override
    public void onRefresh() {
        listener.onRequestRefresh(status);
    }

    public ApprovalRequest.Status getStatus() {
        return status;
    }

    public void setTransactions(List<ApprovalRequest> transactions) {
        // Sorts the caller's list in place before copying it, so the caller sees the new order
        // too. An unmodifiable list would throw UnsupportedOperationException here.
        Collections.sort(transactions, new ApprovalRequestComparator());

        // Clearing before addAll replaces the contents, so entries from an earlier call do not
        // pile up.
        transactionsAdapter.clear();
        transactionsAdapter.addAll(transactions);
        transactionsAdapter.notifyDataSetChanged();
    }

    public TransactionsAdapter getAdapter() {
        return transactionsAdapter;
    }

    public void setRefreshing(boolean refreshing) {
        // swipeContainer is set only by the view binding, so calls made before inflation are
        // ignored rather than failing.
        if(isInflated()) {
            swipeContainer.setRefreshing(refreshing);
        }
    }

    public interface Listener {
        void onTransactionSelected(ApprovalRequest transaction);
        void onRequestRefresh(ApprovalRequest.Status status);
        void onScrollEnd(ApprovalRequest.Status status);
    }
}
