package com.zendetra.onetouch.models;

import android.content.Context;

import com.google.gson.Gson;
import com.zendetra.onetouch.Callback;
import com.zendetra.onetouch.OneTouch;
import com.zendetra.onetouch.OneTouchException;
import com.zendetra.onetouch.internal.util.CryptoUtils;
import com.zendetra.onetouch.models.api.NewOneTouchApi;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * OneTouch over NewOneTouchApi.
 *
 * Keys: the public key is uploaded as base64 of its X.509 (DER) encoding. An update sends
 * base64_one_touch_req = base64 of the JSON of DefaultApprovalRequest.TransactionData under the
 * new status, and signature = base64 SHA256withRSA of that base64 text, made with the account's
 * private key. The server checks it with the key uploaded for the request's customer_uuid.
 */
public class DefaultOneTouch implements OneTouch {

    private static final Gson GSON = new Gson();
    private final NewOneTouchApi api;

    DefaultOneTouch(NewOneTouchApi api) {
        this.api = api;
    }

    @Override
    public ApprovalRequestsResponse getApprovalRequests(String deviceId, List<ApprovalRequestStatusOption> statuses,
                                                        Long serialId, Long fromTimestamp, Long toTimestamp) throws OneTouchException {
        List<String> statusNames = new ArrayList<>();
        for (ApprovalRequestStatusOption option : statuses) {
            statusNames.add(option.getStatus().name());
        }
        try {
            return api.getApprovalRequests(deviceId, statusNames, serialId, fromTimestamp, toTimestamp);
        } catch (RetrofitError e) {
            throw OneTouchException.from(e);
        }
    }

    @Override
    public void updateApprovalRequest(String deviceId, ApprovalRequest request, PrivateKey privateKey,
                                      final Callback<UpdateApprovalRequestResponse> callback) {
        ApprovalRequest.Status status = request.getStatus();
        // An answer is either an approval or a denial; nothing else can be signed.
        if (status != ApprovalRequest.Status.approved && status != ApprovalRequest.Status.denied) {
            callback.onFail(new OneTouchException("Cannot send an approval request as " + status));
            return;
        }
        String payload = payloadOf(request, status);
        String signature;
        try {
            signature = CryptoUtils.sign(privateKey, payload);
        } catch (GeneralSecurityException e) {
            callback.onFail(new OneTouchException("Could not sign the approval request", null, null, false, e));
            return;
        }
        api.updateApprovalRequest(deviceId, request.getUuid(), signature, payload,
                new retrofit.Callback<UpdateApprovalRequestResponse>() {
                    @Override
                    public void success(UpdateApprovalRequestResponse response, Response raw) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        callback.onFail(OneTouchException.from(error));
                    }
                });
    }

    @Override
    public PublicKeyResponse uploadPublicKey(String deviceId, Long serialId, PublicKey publicKey) throws OneTouchException {
        try {
            return api.uploadPublicKey(deviceId, serialId, CryptoUtils.toBase64(publicKey.getEncoded()));
        } catch (RetrofitError e) {
            throw OneTouchException.from(e);
        }
    }

    /**
     * The signed text of an answer: base64 of the request's JSON under the given status. The
     * request must have a signing time.
     */
    public static String payloadOf(ApprovalRequest request, ApprovalRequest.Status status) {
        String json = GSON.toJson(DefaultApprovalRequest.TransactionData.from(request, status));
        return CryptoUtils.toBase64(CryptoUtils.toUtf8Bytes(json));
    }

    public static class Builder {
        private NewOneTouchApi newOneTouchApi;

        public Builder(Context context) {
        }

        public Builder setNewOneTouchApi(NewOneTouchApi newOneTouchApi) {
            this.newOneTouchApi = newOneTouchApi;
            return this;
        }

        public OneTouch build() {
            return new DefaultOneTouch(newOneTouchApi);
        }
    }
}
