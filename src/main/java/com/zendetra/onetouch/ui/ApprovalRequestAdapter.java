/*
 * Holds approval requests for a list view, unique by UUID and kept sorted by a comparator that by
 * default puts the newest first. addAll checks a batch against the held items and against earlier
 * items of the same batch, appends what remains and resorts, all under the shared lock. It then
 * notifies observers after leaving the lock. getCount and getItem read under the same lock, and
 * subclasses supply getView.
 */
package com.zendetra.onetouch.ui;

import android.widget.BaseAdapter;

import com.zendetra.onetouch.models.ApprovalRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class ApprovalRequestAdapter extends BaseAdapter {

    /**
     * Guards every read and write of the request list; it is protected so subclasses can
     * synchronize on it too.
     */
    protected final Object lock = new Object();

    private List<ApprovalRequest> approvalRequests;
    private Comparator<ApprovalRequest> defaultComparator;

    /**
     * The given list is kept by reference, so addAll and sort change it in place.
     */
    public ApprovalRequestAdapter(List<ApprovalRequest> approvalRequests, Comparator<ApprovalRequest> defaultComparator) {
        this.approvalRequests = approvalRequests;
        this.defaultComparator = defaultComparator;
    }

    public ApprovalRequestAdapter() {
        this(new ArrayList<ApprovalRequest>(), new ApprovalRequestComparator());
    }


    public void addAll(List<? extends ApprovalRequest> approvalRequests) {
        if(approvalRequests == null) {
            return;
        }

        // A null anywhere rejects the whole batch before any item is added.
        if(approvalRequests.contains(null)) {
            throw new IllegalArgumentException("Attempted to add a null item");
        }

        List<ApprovalRequest> itemsToAdd = new ArrayList<ApprovalRequest>();
        synchronized(lock) {
            for(ApprovalRequest approvalRequest : approvalRequests) {
                // Checks each UUID against the requests already held and against earlier entries
                // of this batch.
                if(!contains(approvalRequest) && !containsUuid(itemsToAdd, approvalRequest)) {
                   itemsToAdd.add(approvalRequest);
                }
            }

            if(itemsToAdd.size() > 0) {
                this.approvalRequests.addAll(itemsToAdd);
                sort();
            }
        }
        // Observers are notified outside the lock and only when something was added; for held [A]
        // and batch [B, A, C], where C shares B's UUID, only B is appended.
        if(itemsToAdd.size() > 0) {
            notifyDataSetChanged();
        }
    }

    /**
     * Reorders in place without notifying observers.
     */
    public void sort(Comparator<ApprovalRequest> comparator) {
        synchronized(lock) {
            Collections.sort(approvalRequests, comparator);
        }

    }

    public void sort() {
        sort(this.defaultComparator);
    }

    public boolean contains(ApprovalRequest approvalRequest) {
        if(approvalRequest == null) {
            return false;
        }

        synchronized(lock) {
            return containsUuid(approvalRequests, approvalRequest);
        }
    }

    /**
     * Linear scan called with the lock held; each item's UUID must be non-null because equals is
     * invoked on it.
     */
    private static boolean containsUuid(List<ApprovalRequest> items, ApprovalRequest approvalRequest) {
        for(ApprovalRequest approvalRequestItem : items) {
            if(approvalRequestItem.getUuid().equals(approvalRequest.getUuid())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int getCount() {
        synchronized (lock) {
            return this.approvalRequests.size();
        }
    }

    @Override
    public ApprovalRequest getItem(int position) {
        synchronized (lock) {
            return this.approvalRequests.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
