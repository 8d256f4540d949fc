/*
 * Declares Retrofit calls that register a device, fetch its approval requests, and apply an action
 * to one request. Every argument other than a path segment travels in the query string, including
 * the public key and the signed transaction. Map arguments are appended without URL encoding of
 * names or values, so callers must pass them already encoded.
 */
package com.zendetra.onetouch.models.api;

import com.zendetra.onetouch.models.Action;
import com.zendetra.onetouch.models.DefaultApprovalRequest;
import com.zendetra.onetouch.models.RegistrationResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/*
 * This represents the OneTouch Application Services API
 */
public interface OneTouchApi {

    /**
     * Synchronous form that blocks and returns the parsed response. The overload below posts to
     * the same endpoint, returns at once and reports through the callback.
     */
    @POST("/users/devices/register")
    RegistrationResponse registerDevice(@Query("registration_token") String registrationToken,
                                        @Query("public_key") String publicKey,
                                        @QueryMap (encodeNames = false, encodeValues = false)Map<String,String> parameters);

    @POST("/users/devices/register")
    void registerDevice(@Query("registration_token") String registrationToken,
                        @Query("public_key") String publicKey,
                        @QueryMap (encodeNames = false, encodeValues = false)Map<String,String> parameters,
                        Callback<RegistrationResponse> callback);

    /**
     * Both maps are merged into one query string, and neither is encoded.
     */
    @GET("/users/devices/approval_requests")
    DefaultApprovalRequest.Transactions getApprovalRequests(@QueryMap (encodeNames = false, encodeValues = false) Map<String,String> parameters,
                                            @QueryMap (encodeNames = false, encodeValues = false) Map<String,String> signatureParameters);

    /**
     * The URL puts device_uuid first, then approval_request_uuid, then the action, whatever the
     * argument order. The uuid query parameter is sent separately from both path ids.
     */
    @PUT("/users/devices/{device_uuid}/approval_requests/{approval_request_uuid}/{action}")
    void updateTransaction(@Path("approval_request_uuid") String uuid,
                           @Path("action") Action action,
                           @Path("device_uuid") String deviceUUID,
                           @Query("signed_transaction") String signedTransaction,
                           @Query("message") String message,
                           @Query("uuid") String oneTouchUuid,
                           Callback<Void> responseCallback);

}
