/*
 * Contract for OneTouch account and approval request operations: listing and finding accounts,
 * approving or denying a request under a caller-supplied retry policy, reading requests by account
 * and status, fetching them with id bounds, removing an account and uploading a public key. The
 * nested classes are the event types for update and key upload outcomes, two of them carrying
 * their detail as a DataEvent payload.
 */
package com.zendetra.authy.models.hit;

import com.zendetra.authy.database.OneTouchAccountModel;
import com.zendetra.authy.models.data.sync.AuthyToken;
import com.zendetra.authy.models.events.DataEvent;
import com.zendetra.onetouch.OneTouchException;
import com.zendetra.onetouch.models.ApprovalRequest;
import com.zendetra.onetouch.models.ApprovalRequestStatusOption;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public interface TransactionManager {
    /**
     * Interface constant of 20, visible to every implementer and caller.
     */
    public static final int PAGE_SIZE = 20;

    List<OneTouchAccountModel> getAccounts();

    OneTouchAccountModel findAccountBySerialId(Long id);

    /**
     * Approve and deny take a RetryUpdateOnError that decides on, schedules and ends retries when
     * a OneTouchException occurs.
     */
    void approve(ApprovalRequest approvalRequest, OneTouchAccountModel account, TransactionManager.RetryUpdateOnError retry);

    void deny(ApprovalRequest approvalRequest, OneTouchAccountModel account, TransactionManager.RetryUpdateOnError retry);

    ApprovalRequest findApprovalRequest(final String externalId);

    List<ApprovalRequest> getApprovalRequests(ArrayList<OneTouchAccountModel> accountList, ArrayList<ApprovalRequest.Status> statuses);

    /**
     * Unlike getApprovalRequests, this variant declares IOException and takes maxId and sinceId
     * bounds, with List parameters instead of ArrayList.
     */
    List<ApprovalRequest> fetchApprovalRequests(List<OneTouchAccountModel> accountList, List<ApprovalRequestStatusOption> statusList, Long maxId, Long sinceId) throws IOException;

    void removeAccount(OneTouchAccountModel oneTouchAccountModel);

    OneTouchAccountModel uploadOneTouchPublicKey(final AuthyToken.AppId appId, final Long authyId);

    interface RetryUpdateOnError {
        boolean shouldRetry(OneTouchException e);

        void executeRetry(Runnable retryAction);

        void finishRetry();

        void postpone(Runnable runnable);
    }

    class TransactionUpdatedEvent {
    }

    /**
     * Carries the OneTouchException from a failed update.
     */
    class TransactionUpdateFailedEvent extends DataEvent<OneTouchException> {
        public TransactionUpdateFailedEvent(OneTouchException data) {
            super(data);
        }
    }

    class KeyUploadSuccessfulEvent {
    }

    /**
     * Both constructors store a string; the exception form keeps only the exception's body.
     */
    class KeyUploadFailedEvent extends DataEvent<String> {
        public KeyUploadFailedEvent(OneTouchException data) {
            super(data.getBody());
        }

        public KeyUploadFailedEvent(String data) {
            super(data);
        }
    }
}
