package com.zendetra.onetouch;

import com.zendetra.onetouch.internal.util.CryptoUtils;
import com.zendetra.onetouch.models.Action;
import com.zendetra.onetouch.models.ApiProvider;
import com.zendetra.onetouch.models.ApprovalRequest;
import com.zendetra.onetouch.models.CustomerAccount;
import com.zendetra.onetouch.models.DefaultOneTouch;
import com.zendetra.onetouch.models.api.OneTouchApi;

import java.security.GeneralSecurityException;
import java.util.Date;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Approves or denies approval requests of one customer account through the customer's API. The
 * update is signed with the account's private key the same way DefaultOneTouch signs it: the
 * signature goes as signed_transaction and the signed base64 payload as message.
 */
public class TransactionUpdater {

    private final OneTouchApi api;
    private final CustomerAccount account;

    public TransactionUpdater(ApiProvider apiProvider, CustomerAccount account) {
        this.api = apiProvider.getApi(account);
        this.account = account;
    }

    public void approve(ApprovalRequest approvalRequest, Callback<Void> callback) {
        update(approvalRequest, Action.approve, ApprovalRequest.Status.approved, callback);
    }

    public void deny(ApprovalRequest approvalRequest, Callback<Void> callback) {
        update(approvalRequest, Action.deny, ApprovalRequest.Status.denied, callback);
    }

    private void update(final ApprovalRequest approvalRequest, Action action, final ApprovalRequest.Status status,
                        final Callback<Void> callback) {
        approvalRequest.setSigningTime(new Date());
        String payload = DefaultOneTouch.payloadOf(approvalRequest, status);
        String signature;
        try {
            signature = CryptoUtils.sign(account.getPrivateKey(), payload);
        } catch (GeneralSecurityException e) {
            callback.onFail(new OneTouchException("Could not sign the approval request", null, null, false, e));
            return;
        }
        // The local status changes only once the server has taken the update.
        api.updateTransaction(approvalRequest.getUuid(), action, approvalRequest.getDeviceUuid(), signature,
                payload, account.getDeviceId(), new retrofit.Callback<Void>() {
                    @Override
                    public void success(Void body, Response response) {
                        approvalRequest.setStatus(status);
                        callback.onSuccess(body);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        callback.onFail(OneTouchException.from(error));
                    }
                });
    }
}
