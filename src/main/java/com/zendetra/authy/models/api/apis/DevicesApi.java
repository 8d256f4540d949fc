/*
 * Declares a user's device management endpoints as a Retrofit interface, with a Builder that adds
 * CompleteParamsRequestInterceptor. It covers push registration, listing, renaming and deleting
 * devices, and turning multi-device on or off. It also covers looking up, confirming or rejecting
 * a pending device registration. Two lookups each exist twice on one path: a Callback version, and
 * a blocking version for callers that are already off the main thread.
 */
package com.zendetra.authy.models.api.apis;

import android.content.Context;

import com.zendetra.authy.models.api.ApiBuilder;
import com.zendetra.authy.models.api.LogTokenResponse;
import com.zendetra.authy.models.api.callbacks.DefaultCallback;
import com.zendetra.authy.models.api.requestInterceptors.CompleteParamsRequestInterceptor;
import com.zendetra.authy.models.data.DeviceListResponse;
import com.zendetra.authy.models.data.PushRegisterResponse;
import com.zendetra.authy.models.data.sync.AddDeviceRequest;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface DevicesApi {
	public static final String CLIENT_ANDROID= "android";

	/**
	 * Retrofit treats the final parameter as the async callback, so DefaultCallback has to be a
	 * Callback type. The boxed fcm flag goes in the form body alongside the token and client.
	 */
	@FormUrlEncoded
	@POST("/json/users/{user_id}/devices/{device_id}/push/register")
	void registerPush(@Field("device_token") String token,
					  @Field("client") String client,
					  @Field("fcm_device") Boolean fcm,
					  @Path("user_id") String userId,
					  @Path("device_id") String deviceId,
					  DefaultCallback<PushRegisterResponse> callback);

	@GET("/json/users/{user_id}/devices")
	void getDevicesList(@Path("user_id") String userId,
			Callback<DeviceListResponse> cb);

	@GET("/json/users/{user_id}/devices")
	DeviceListResponse getDevicesListSync(@Path("user_id") String userId);

	@FormUrlEncoded
	@POST("/json/users/{user_id}/devices/{device_id}/update")
	void rename(@Path("user_id") String userId,
			@Path("device_id") String deviceId, 
			@Field("name") String name,
			Callback<Void> cb);
	
	/**
	 * Confirm and reject take identical arguments and differ only in the final path segment, so
	 * swapping them acts on the request the opposite way.
	 */
	@FormUrlEncoded
	@POST("/json/users/{user_id}/devices/{device_id}/registration/{request_id}/confirm")
	void confirmMultiDeviceRequest(@Path("user_id") String userId,
			@Path("device_id") String deviceId,
			@Path("request_id") String requestId, 
			@Field("pin") String pin, 
			Callback<Void> cb);
	
	@FormUrlEncoded
	@POST("/json/users/{user_id}/devices/{device_id}/registration/{request_id}/reject")
	void rejectMultiDeviceRequest(@Path("user_id") String userId,
			@Path("device_id") String deviceId,
			@Path("request_id") String requestId, 
			@Field("pin") String pin, 
			Callback<Void> cb);
	
	/**
	 * Enable and disable take only the user id, with no form fields or body parameters.
	 */
	@POST("/json/users/{user_id}/devices/disable")
	void setDisableMultiDevice(@Path("user_id") String userId, Callback<Void> cb);
	
	@POST("/json/users/{user_id}/devices/enable")
	void setEnableMultiDevice(@Path("user_id") String userId, Callback<Void> cb);
	
	@POST("/json/users/{user_id}/devices/{device_id}/delete")
	void deleteDevice(@Path("user_id") String userId,
			@Path("device_id") String deviceId, Callback<Void> cb);

	@GET("/json/users/{user_id}/devices/{device_id}/registration/pending")
	void getAddDeviceRequestInfo(@Path("user_id") String userId,
							   @Path("device_id") String deviceId,
								Callback<AddDeviceRequest> cb);

	@GET("/json/users/{user_id}/devices/{device_id}/registration/pending")
	AddDeviceRequest getAddDeviceRequestInfo(@Path("user_id") String userId,
			@Path("device_id") String deviceId);

	/**
	 * Unlike the other endpoints here, this path puts the device id in the segment after /users/.
	 */
	@GET("/json/users/{device_id}/log_token")
	LogTokenResponse getLogToken(@Path("device_id") String device_id);

   class Builder extends ApiBuilder {
		public Builder(Context ctx) {
			super(ctx);
			setRequestInterceptor(new CompleteParamsRequestInterceptor(ctx));
		}

		public DevicesApi create() {
			return build().create(DevicesApi.class);
		}
	}
}
