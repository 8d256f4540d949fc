/*
 * Manages approval requests for this device. It fetches them from the server through hit, one call
 * per account, and keeps an in-memory cache that is filled from FetchApprovalRequestsFinishedEvent
 * bus events. It filters that cache by account and status, and sends approve or deny updates
 * signed with the account's private key. Accounts are read and removed through the database-backed
 * OneTouchAccountCollection. Results of key uploads and updates are posted as events on the Otto
 * bus, and failed updates can be retried through a RetryUpdateOnError that looks the account up
 * again before each attempt.
 */
package com.zendetra.authy.models.hit;

import android.content.Context;

import com.zendetra.authy.database.OneTouchAccountModel;
import com.zendetra.authy.models.BaseCollection;
import com.zendetra.authy.models.DeviceIdProvider;
import com.zendetra.authy.models.data.sync.AuthyToken;
import com.zendetra.authy.models.onetouch.OneTouchAccountCollection;
import com.zendetra.authy.models.push.FetchApprovalRequestsTask;
import com.zendetra.authy.util.Log;
import com.zendetra.onetouch.Callback;
import com.zendetra.onetouch.OneTouch;
import com.zendetra.onetouch.OneTouchException;
import com.zendetra.onetouch.models.ApprovalRequest;
import com.zendetra.onetouch.models.ApprovalRequestStatusOption;
import com.zendetra.onetouch.models.ApprovalRequestsResponse;
import com.zendetra.onetouch.models.PublicKeyResponse;
import com.zendetra.onetouch.models.UpdateApprovalRequestResponse;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class TransactionManagerImpl implements TransactionManager {
    private final static String TAG = "TransactionManager";
    private Context context;
    private Bus bus;
    private OneTouchAccountCollection oneTouchAccounts;
    /**
     * Cache of known approval requests, unique by uuid; it grows only through sync, and update
     * changes the status of the same objects in place.
     */
    private List<ApprovalRequest> requestCache;
    private DeviceIdProvider deviceIdProvider;
    private OneTouch hit;

    public TransactionManagerImpl(Context context,
                                  Bus bus,
                                  OneTouchAccountCollection oneTouchAccounts,
                                  DeviceIdProvider deviceIdProvider,
                                  OneTouch hit) {
        this.bus = bus;
        this.oneTouchAccounts = oneTouchAccounts;
        this.context = context;
        this.deviceIdProvider = deviceIdProvider;
        this.requestCache = new ArrayList<>();
        // Registration lets the @Subscribe method onTransactionsLoaded receive fetch results from
        // the bus.
        this.bus.register(this);
        this.hit = hit;
    }

    /**
     * With null accounts one request is made without a serial id; otherwise one request is made
     * per account and the results are joined in account order. Any failure is logged and turns the
     * whole call into null rather than a partial list: a failed device id lookup, a thrown request
     * or an unsuccessful response. Callers must therefore tell null (error) apart from an empty
     * list (no requests). For example, with two accounts whose second response is unsuccessful,
     * the requests already gathered for the first account are discarded.
     */
    @Override
    public List<ApprovalRequest> fetchApprovalRequests(List<OneTouchAccountModel> accounts,
                                                       List<ApprovalRequestStatusOption> approvalRequestStatusOptions,
                                                       Long fromTimestamp,
                                                       Long toTimestamp) throws IOException {
        ArrayList<ApprovalRequest> result = new ArrayList<>();
        try {
            String deviceId = deviceIdProvider.getDeviceId();
            ApprovalRequestsResponse approvalRequestsResponse;
            if (accounts == null) {
                approvalRequestsResponse = hit.getApprovalRequests(deviceId, approvalRequestStatusOptions, null, fromTimestamp, toTimestamp);
                processResult(result, approvalRequestsResponse);
            } else {
                for (OneTouchAccountModel oneTouchAccount : accounts) {
                    approvalRequestsResponse = hit.getApprovalRequests(deviceId, approvalRequestStatusOptions, oneTouchAccount.getSerialId(), fromTimestamp, toTimestamp);
                    processResult(result, approvalRequestsResponse);
                }
            }
        } catch (Exception e) {
            Log.e(TransactionManagerImpl.class, "Error while retreiving approval requests", e);
            return null;
        }
        return result;
    }

    /**
     * Turns an unsuccessful response into an exception so that the catch in fetchApprovalRequests
     * drops the whole result.
     */
    private void processResult(List<ApprovalRequest> result, ApprovalRequestsResponse approvalRequestsResponse) throws Exception {
        if (!approvalRequestsResponse.isSuccess()) {
            throw new Exception("Error while retreiving approval requests");
        }
        addAllApprovalRequests(result, approvalRequestsResponse);
    }

    /**
     * Appends the status buckets in a fixed order (approved, denied, expired, pending) and skips
     * null buckets; requests that repeat across accounts are not merged.
     */
    private void addAllApprovalRequests(List<ApprovalRequest> result, ApprovalRequestsResponse approvalRequestsResponse) {
        if (approvalRequestsResponse.getApprovalRequests().getApproved() != null) {
            result.addAll(Arrays.asList(approvalRequestsResponse.getApprovalRequests().getApproved()));
        }
        if (approvalRequestsResponse.getApprovalRequests().getDenied() != null) {
            result.addAll(Arrays.asList(approvalRequestsResponse.getApprovalRequests().getDenied()));
        }
        if (approvalRequestsResponse.getApprovalRequests().getExpired() != null) {
            result.addAll(Arrays.asList(approvalRequestsResponse.getApprovalRequests().getExpired()));
        }
        if (approvalRequestsResponse.getApprovalRequests().getPending() != null) {
            result.addAll(Arrays.asList(approvalRequestsResponse.getApprovalRequests().getPending()));
        }
    }

    /**
     * Reads only the cache, never the server. A request must match both one of the accounts'
     * serial ids and one of the statuses, so an empty list for either argument gives an empty
     * result.
     */
    @Override
    public List<ApprovalRequest> getApprovalRequests(
            final ArrayList<OneTouchAccountModel> oneTouchAccounts,
            final ArrayList<ApprovalRequest.Status> statuses) {
        return BaseCollection.filter(requestCache,
                new AccountFilter(oneTouchAccounts),
                new StatusFilter(statuses));
    }

    /**
     * Deletes the account's database rows by serial id; requests for that account stay in the
     * cache.
     */
    @Override
    public void removeAccount(OneTouchAccountModel oneTouchAccount) {
        if (oneTouchAccount != null) {
            oneTouchAccounts.remove(oneTouchAccount);
        }
    }

    /**
     * Merges the requests from a finished fetch into the cache.
     */
    @Subscribe
    public void onTransactionsLoaded(FetchApprovalRequestsTask.FetchApprovalRequestsFinishedEvent event) {
        sync(event.getRequests());
    }

    @Override
    public List<OneTouchAccountModel> getAccounts() {
        return oneTouchAccounts.getList();
    }

    @Override
    public OneTouchAccountModel findAccountBySerialId(Long serialId) {
        return oneTouchAccounts.findBySerialId(serialId);
    }

    /**
     * Compares the request's serial id as a string with accountId, so serial id 42L matches "42";
     * requests without a serial id never match.
     */
    public List<ApprovalRequest> filterByAccount(List<ApprovalRequest> input, final String accountId) {
        return BaseCollection.filter(input, new BaseCollection.Filter<ApprovalRequest>() {
            @Override
            public boolean include(ApprovalRequest approvalRequest) {
                return approvalRequest.getSerialId() != null && accountId.equals(approvalRequest.getSerialId().toString());
            }
        });
    }

    /**
     * Builds a new, unsaved account model for appId and serialId and uploads its public key. The
     * model is returned only when the response is non-null and successful; a OneTouchException or
     * a failed or null response gives null and a KeyUploadFailedEvent. Each call posts exactly one
     * success or failure event, including when an unexpected throwable is rethrown.
     */
    @Override
    public OneTouchAccountModel uploadOneTouchPublicKey(AuthyToken.AppId appId, Long serialId) {
        String deviceId = deviceIdProvider.getDeviceId();
        OneTouchAccountModel oneTouchAccountModel = new OneTouchAccountModel.Builder()
                .setAppId(appId)
                .setSerialId(serialId)
                .build();
        PublicKeyResponse response;
        try {
            response = hit.uploadPublicKey(deviceId, serialId, oneTouchAccountModel.getPublicKey());
        } catch (OneTouchException e) {
            Log.e(TransactionManagerImpl.class, "Error uploading public key", e);
            this.bus.post(new KeyUploadFailedEvent(OneTouchException.network("Error uploading public key")));
            return null;
        } catch (Throwable e) {
            // Report the failure before propagating unexpected errors
            this.bus.post(new KeyUploadFailedEvent(OneTouchException.network("Error uploading public key")));
            throw e;
        }
        if (response != null && response.isSuccess()) {
            this.bus.post(new KeyUploadSuccessfulEvent());
            return oneTouchAccountModel;
        } else {
            this.bus.post(new KeyUploadFailedEvent(OneTouchException.network("Error uploading public key")));
            return null;
        }
    }

    /**
     * Linear search of the cache by uuid; returns null for a uuid that has not been synced.
     */
    @Override
    public ApprovalRequest findApprovalRequest(String uuid) {
        for (ApprovalRequest approvalRequest : requestCache) {
            if (approvalRequest.getUuid().equals(uuid)) {
                return approvalRequest;
            }
        }
        return null;
    }

    @Override
    public void approve(final ApprovalRequest approvalRequest, final OneTouchAccountModel accountModel, final RetryUpdateOnError retryUpdateOnError) {
        update(ApprovalRequest.Status.approved, approvalRequest, accountModel, retryUpdateOnError);
    }

    @Override
    public void deny(final ApprovalRequest approvalRequest, final OneTouchAccountModel accountModel, final RetryUpdateOnError retryUpdateOnError) {
        update(ApprovalRequest.Status.denied, approvalRequest, accountModel, retryUpdateOnError);
    }

    /**
     * Pending is rejected as a target status. The new status, signing time, cleared flag and empty
     * reason are set before sending, so the request that goes out carries them; on failure only
     * the old status is restored. On success the cached requests still pending for the same serial
     * id are counted and saved on the account. For example, with three pending requests for serial
     * 7, approving one stores 2, because its status has already changed.
     */
    private void update(final ApprovalRequest.Status status, final ApprovalRequest approvalRequest, final OneTouchAccountModel accountModel, final RetryUpdateOnError retryUpdateOnError) {
        if (status == ApprovalRequest.Status.pending) {
            throw new IllegalArgumentException("Status cannot be updated to pending");
        }
        final ApprovalRequest.Status oldStatus = approvalRequest.getStatus();
        final String deviceId = this.deviceIdProvider.getDeviceId();
        approvalRequest.setStatus(status);
        approvalRequest.setSigningTime(new Date());
        approvalRequest.setFlagged(false);
        approvalRequest.setReason("");
        // accountModel must be non-null, because its private key is read here to sign the update.
        hit.updateApprovalRequest(deviceId, approvalRequest, accountModel.getPrivateKey(), new Callback<UpdateApprovalRequestResponse>() {
            @Override
            public void onSuccess(UpdateApprovalRequestResponse response) {
                approvalRequest.setStatus(status);
                int numPending = BaseCollection.filter(requestCache, new BaseCollection.Filter<ApprovalRequest>() {
                    @Override
                    public boolean include(ApprovalRequest object) {
                        return object.isPending() && object.getSerialId().equals(accountModel.getSerialId());
                    }
                }).size();

                accountModel.setNumPending(numPending);
                accountModel.save();

                bus.post(new TransactionUpdatedEvent());
            }

            @Override
            public void onFail(OneTouchException e) {
                Log.e(TransactionManagerImpl.class, "Error while updating approval request", e);
                approvalRequest.setStatus(oldStatus);
                // A retry happens only when a handler is given and accepts this error. Otherwise
                // the failure is posted and finishRetry closes the retry cycle.
                if (retryUpdateOnError != null && retryUpdateOnError.shouldRetry(e)) {
                    retry(status, approvalRequest, accountModel, retryUpdateOnError);
                } else {
                    bus.post(new TransactionUpdateFailedEvent(e));
                    if (retryUpdateOnError != null) {
                        retryUpdateOnError.finishRetry();
                    }
                }
            }
        });
    }

    /**
     * On each run the account is looked up again by serial id, and the fresh model is used for the
     * update. If no such account is stored, the runnable is handed back to the handler to postpone
     * instead of updating.
     */
    private void retry(final ApprovalRequest.Status status, final ApprovalRequest approvalRequest, final OneTouchAccountModel accountModel, final RetryUpdateOnError retryUpdateOnError) {
        retryUpdateOnError.executeRetry(new Runnable() {
            public void run() {
                if (findAccountBySerialId(accountModel.getSerialId()) == null) {
                    retryUpdateOnError.postpone(this);
                } else {
                    update(status, approvalRequest, findAccountBySerialId(accountModel.getSerialId()), retryUpdateOnError);
                }
            }
        });
    }

    /**
     * Returns the live cache list, not a copy, so changes the caller makes to it affect the cache.
     */
    public List<ApprovalRequest> sync(List<ApprovalRequest> approvalRequests) {
        for (ApprovalRequest approvalRequest : approvalRequests) {
            addApprovalRequestToCacheIfNecessary(approvalRequest);
        }
        return requestCache;
    }

    /**
     * An unseen uuid is appended. A known uuid is replaced at the same index only when its status
     * differs; otherwise the cached object is kept and changes to its other fields are ignored.
     * For example, a cached pending request with an incoming approved one is replaced, while an
     * incoming pending one leaves it as is.
     */
    public void addApprovalRequestToCacheIfNecessary(ApprovalRequest approvalRequest) {
        Boolean addToCache = true;
        int index = 0;
        for (ApprovalRequest approvalRequestFromCache : this.requestCache) {
            if (approvalRequestFromCache.getUuid().equals(approvalRequest.getUuid())) {
                addToCache = false;
                if (!approvalRequestFromCache.getStatus().equals(approvalRequest.getStatus())) {
                    this.requestCache.set(index, approvalRequest);
                }
                break;
            }
            index++;
        }
        if (addToCache) {
            this.requestCache.add(approvalRequest);
        }
    }

    /**
     * Keeps requests whose status is one of the given enum values, compared by identity; an empty
     * list excludes every request.
     */
    public final static class StatusFilter implements BaseCollection.Filter<ApprovalRequest> {
        private ArrayList<ApprovalRequest.Status> statuses;

        public StatusFilter(ArrayList<ApprovalRequest.Status> statuses) {
            this.statuses = statuses;
        }

        @Override
        public boolean include(ApprovalRequest item) {
            ApprovalRequest.Status status = item.getStatus();
            for (ApprovalRequest.Status statusItem : statuses) {
                if (status == statusItem) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Keeps requests whose serial id equals some account's serial id; a request with a null serial
     * id matches none, and an empty list excludes every request.
     */
    public final static class AccountFilter implements BaseCollection.Filter<ApprovalRequest> {
        private ArrayList<OneTouchAccountModel> oneTouchAccounts;

        public AccountFilter(ArrayList<OneTouchAccountModel> oneTouchAccounts) {
            this.oneTouchAccounts = oneTouchAccounts;
        }

        @Override
        public boolean include(ApprovalRequest item) {
            Long serialId = item.getSerialId();
            for (OneTouchAccountModel oneTouchAccount : oneTouchAccounts) {
                if (oneTouchAccount.getSerialId().equals(serialId)) {
                    return true;
                }
            }
            return false;
        }
    }
}
