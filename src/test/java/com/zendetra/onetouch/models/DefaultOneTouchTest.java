package com.zendetra.onetouch.models;

import com.google.gson.Gson;
import com.zendetra.onetouch.Callback;
import com.zendetra.onetouch.OneTouch;
import com.zendetra.onetouch.OneTouchException;
import com.zendetra.onetouch.models.api.NewOneTouchApi;
import com.zendetra.onetouch.models.crypto.KeyGen;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DefaultOneTouchTest {

    private static final String URL = "http://127.0.0.1/json/devices/7/approval_requests/r1";

    /** Stand-in for the server: records the update and answers it with the given error, if any. */
    private static class FakeApi implements NewOneTouchApi {
        String signature;
        String payload;
        List<String> statuses;
        RetrofitError error;
        ApprovalRequestsResponse requests;

        @Override
        public PublicKeyResponse uploadPublicKey(String deviceId, Long appId, String publicKey) {
            return null;
        }

        @Override
        public ApprovalRequestsResponse getApprovalRequests(String deviceId, List<String> statuses, Long appId, Long since, Long until) {
            this.statuses = statuses;
            return requests;
        }

        @Override
        public void updateApprovalRequest(String deviceId, String uuid, String signature, String newRequest,
                                          retrofit.Callback<UpdateApprovalRequestResponse> callback) {
            this.signature = signature;
            this.payload = newRequest;
            if (error != null) callback.failure(error);
            else callback.success(new UpdateApprovalRequestResponse(), null);
        }
    }

    private static class Result implements Callback<UpdateApprovalRequestResponse> {
        boolean succeeded;
        OneTouchException failure;

        @Override
        public void onSuccess(UpdateApprovalRequestResponse response) {
            succeeded = true;
        }

        @Override
        public void onFail(OneTouchException e) {
            failure = e;
        }
    }

    private final FakeApi api = new FakeApi();
    private final OneTouch oneTouch = new DefaultOneTouch.Builder(null).setNewOneTouchApi(api).build();

    private static DefaultApprovalRequest answered(ApprovalRequest.Status status) {
        DefaultApprovalRequest request = DefaultApprovalRequest.create("r1", "42");
        request.setStatus(status);
        request.setSigningTime(new Date(1700000000000L));
        return request;
    }

    @Test
    public void pendingRequestIsNotSent() throws Exception {
        Result result = new Result();

        oneTouch.updateApprovalRequest("7", answered(ApprovalRequest.Status.pending),
                new KeyGen.DefaultKeyGen().generateKeyPair().getPrivate(), result);

        assertFalse(result.succeeded);
        assertFalse(result.failure.isConnectionError());
        assertNull(api.payload);
    }

    @Test
    public void unreachableServerIsAConnectionError() throws Exception {
        api.error = RetrofitError.networkError(URL, new IOException("refused"));
        Result result = new Result();

        oneTouch.updateApprovalRequest("7", answered(ApprovalRequest.Status.approved),
                new KeyGen.DefaultKeyGen().generateKeyPair().getPrivate(), result);

        assertTrue(result.failure.isConnectionError());
        assertNull(result.failure.getErrorCode());
    }

    @Test
    public void expiredGroupMarksItsRequestsExpired() throws Exception {
        api.requests = new Gson().fromJson("{\"success\":true,\"approval_requests\":{"
                + "\"pending\":[{\"transaction\":{\"uuid\":\"a\",\"status\":\"pending\"}}],"
                + "\"expired\":[{\"transaction\":{\"uuid\":\"b\",\"status\":\"pending\"}}]}}", ApprovalRequestsResponse.class);

        ApprovalRequestsResponse response = oneTouch.getApprovalRequests("7", Arrays.asList(
                new ApprovalRequestStatusOption.Builder().build(),
                new ApprovalRequestStatusOption.Builder(ApprovalRequest.Status.expired).build()), 42L, null, null);

        assertEquals(Arrays.asList("pending", "expired"), api.statuses);
        assertTrue(response.getApprovalRequests().getPending()[0].isPending());
        assertTrue(response.getApprovalRequests().getExpired()[0].isExpired());
        assertNull(response.getApprovalRequests().getDenied());
    }
}
