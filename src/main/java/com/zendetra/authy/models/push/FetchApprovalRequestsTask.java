/*
 * Background task that loads OneTouch approval requests for a set of accounts and statuses and
 * wraps them in a FetchApprovalRequestsFinishedEvent. The constructor injects its collaborators;
 * run then calls fetchApprovalRequests, which chooses between an unfiltered fetch and one limited
 * to the given accounts. FetchApprovalRequestsCallback turns the outcome into bus traffic: the
 * finished event on success, or a failed event carrying the error.
 */
package com.zendetra.authy.models.push;

import android.content.Context;

import com.zendetra.authy.Authy;
import com.zendetra.authy.database.OneTouchAccountModel;
import com.zendetra.authy.models.OTBridge;
import com.zendetra.authy.models.api.BackgroundTask;
import com.zendetra.authy.models.api.callbacks.DefaultCallback;
import com.zendetra.authy.models.events.DataEvent;
import com.zendetra.authy.models.hit.TransactionManager;
import com.zendetra.authy.util.Log;
import com.zendetra.onetouch.models.ApprovalRequest;
import com.zendetra.onetouch.models.ApprovalRequestStatusOption;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FetchApprovalRequestsTask extends BackgroundTask<FetchApprovalRequestsTask.FetchApprovalRequestsFinishedEvent> {

    public static final String TAG = "FetchApprovalRequestsTask";

    @Inject TransactionManager txManager;
    @Inject OTBridge otBridge;
    @Inject Bus bus;

    /**
     * Both lists are kept as given and passed unchanged into the finished event, so subscribers
     * can tell which query produced it.
     */
    private final List<ApprovalRequestStatusOption> statuses;
    private final List<OneTouchAccountModel> oneTouchAccounts;


    public FetchApprovalRequestsTask(Context context,
                                     DefaultCallback<FetchApprovalRequestsFinishedEvent> fetchApprovalRequestsFinishedEventCallback,
                                     List<ApprovalRequestStatusOption> statuses,
                                     List<OneTouchAccountModel> oneTouchAccounts) {
        super(fetchApprovalRequestsFinishedEventCallback);
        this.statuses = statuses;
        this.oneTouchAccounts = oneTouchAccounts;
        // Injection runs last in the constructor; run depends on txManager and otBridge being set.
        Authy.inject(context, this);
    }

    @Override
    public FetchApprovalRequestsFinishedEvent run() throws Exception {
        Log.d(TAG, "for account: " + oneTouchAccounts);
        List<ApprovalRequest> requests = null;
        // With a null or empty account list no fetch is made, requests stays null, and the event
        // turns that into an empty list.
        if(oneTouchAccounts != null && oneTouchAccounts.size() > 0){
            // run never limits by date, so both date bounds are null.
            requests = fetchApprovalRequests(oneTouchAccounts, statuses, null, null );
        }
        return new FetchApprovalRequestsFinishedEvent(statuses, oneTouchAccounts, requests);
    }

    public List<ApprovalRequest> fetchApprovalRequests(List<OneTouchAccountModel> oneTouchAccounts,
                                                       List<ApprovalRequestStatusOption> statuses,
                                                       Long sinceDate, Long maxDate) throws Exception {
        // Only the sizes are compared: with 3 known accounts and 3 passed in, null is sent to mean
        // all accounts, while with 2 passed in, those 2 are sent as the filter.
        if (otBridge.getAccounts().size() == oneTouchAccounts.size())
            return txManager.fetchApprovalRequests(null, statuses, sinceDate, maxDate);
        else
            return txManager.fetchApprovalRequests(oneTouchAccounts, statuses, sinceDate, maxDate);
    }

    /**
     * Posted on the bus in place of the finished event when the task fails.
     */
    public static class FetchApprovalRequestsFailedEvent extends DataEvent<Throwable> {

        public FetchApprovalRequestsFailedEvent(Throwable data) {
            super(data);
        }
    }

    /**
     * Bridges BackgroundTask results onto the Otto bus, so subscribers receive either the finished
     * event itself or a FetchApprovalRequestsFailedEvent.
     */
    public static class FetchApprovalRequestsCallback extends DefaultCallback<FetchApprovalRequestsFinishedEvent> {

        private final Bus bus;

        public FetchApprovalRequestsCallback(Bus bus) {
            this.bus = bus;
        }

        @Override
        public void onSuccess(FetchApprovalRequestsFinishedEvent event){
            bus.post(event);
        }

        @Override
        public void onFail(Throwable error) {
            this.bus.post(new FetchApprovalRequestsFailedEvent(error));
        }
    }

    public static class FetchApprovalRequestsFinishedEvent{
        private List<ApprovalRequestStatusOption> statuses;
        private List<ApprovalRequest> requests;
        private List<OneTouchAccountModel> oneTouchAccountModels;

        public FetchApprovalRequestsFinishedEvent(List<ApprovalRequestStatusOption> statuses, List<OneTouchAccountModel> oneTouchAccountModels, List<ApprovalRequest> requests) {
            this.statuses = statuses;
            // A null request list becomes empty, so getRequests never returns null; statuses and
            // accounts may still be null.
            this.requests = requests == null ? new ArrayList<ApprovalRequest>() : requests;
            this.oneTouchAccountModels = oneTouchAccountModels;
        }

        public List<ApprovalRequestStatusOption> getStatuses() {
            return statuses;
        }

        public List<ApprovalRequest> getRequests() {
            return requests;
        }


        public List<OneTouchAccountModel> getOneTouchAccountModels() {
            return oneTouchAccountModels;
        }
    }
}
