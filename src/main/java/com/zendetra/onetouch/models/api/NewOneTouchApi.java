/*
 * Declares three device-scoped JSON endpoints as a Retrofit interface: upload a device's public
 * key, list its approval requests, and update one approval request with a signature. The deviceId
 * argument fills the {device_id} path segment in every call. The first two calls block the calling
 * thread and return the parsed response. The update returns void and delivers its result to the
 * Callback.
 */
package com.zendetra.onetouch.models.api;

import com.zendetra.onetouch.models.ApprovalRequestsResponse;
import com.zendetra.onetouch.models.PublicKeyResponse;
import com.zendetra.onetouch.models.UpdateApprovalRequestResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface NewOneTouchApi {
    @FormUrlEncoded
    @POST("/json/devices/{device_id}/public_key")
    PublicKeyResponse uploadPublicKey(@Path("device_id") String deviceId,
                                      @Field("app_id") Long appId,
                                      @Field("key") String publicKey);

    /**
     * Each element of statuses is sent as its own statuses[] query parameter, so ["x", "y"]
     * becomes statuses[]=x&statuses[]=y.
     */
    @GET("/json/devices/{device_id}/approval_requests")
    ApprovalRequestsResponse getApprovalRequests(@Path("device_id") String deviceId,
                                                 @Query("statuses[]") List<String> statuses,
                                                 @Query("app_id") Long appId,
                                                 @Query("since") Long since,
                                                 @Query("until") Long until);

    @FormUrlEncoded
    @PUT("/json/devices/{device_id}/approval_requests/{approvalRequestUUID}")
    void updateApprovalRequest(@Path("device_id") String deviceId,
                               @Path("approvalRequestUUID") String approvalRequestUUID,
                               @Field("signature") String signature,
                               @Field("base64_one_touch_req") String newRequest,
                               Callback<UpdateApprovalRequestResponse> callback);
}
