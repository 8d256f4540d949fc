/*
 * Declares the device sync endpoints, both authenticated and non-authenticated, plus the sync
 * password lookup. Each comes in a blocking form and a Callback form, through a Builder that adds
 * CompleteParamsRequestInterceptor.
 */
package com.zendetra.authy.models.api.apis;

import android.content.Context;

import com.zendetra.authy.models.api.ApiBuilder;
import com.zendetra.authy.models.api.requestInterceptors.CompleteParamsRequestInterceptor;
import com.zendetra.authy.models.data.sync.SyncPassword;
import com.zendetra.authy.models.data.sync.SyncResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The blocking syncDeviceSync sends one more query parameter than syncDevice, authy_ver. Because
 * it is an int, it is always present in the URL.
 */
public interface SyncApi {

	// sync device
	@GET("/json/devices/{device_id}/auth_sync")
	void syncDevice(@Path("device_id") String device_id,
			@Query("ga_ver") String ga_ver,
			@Query("ga_timestamp") String ga_ts,
			Callback<SyncResponse> cb);

	// sync device
	@GET("/json/devices/{device_id}/auth_sync")
	SyncResponse syncDeviceSync(@Path("device_id") String device_id,
									   @Query("ga_ver") String ga_ver,
									   @Query("ga_timestamp") String ga_ts,
											@Query("authy_ver") int authy_ver) throws Exception;

	/**
	 * Blocking form of the lookup below, so it must run off the Android main thread. On failure,
	 * Retrofit throws RetrofitError rather than returning null.
	 */
	@GET("/json/users/{user_id}/authenticator_tokens/sync_password")
	SyncPassword getSyncPassword(@Path("user_id") String user_id);

	@GET("/json/users/{user_id}/authenticator_tokens/sync_password")
	void getSyncPassword(@Path("user_id") String user_id, Callback<SyncPassword> cb);

	// non-authenticated device sync
	@GET("/json/devices/{device_id}/non_auth_sync")
	SyncResponse syncNonAuthSync(@Path("device_id") String device_id, @Query("ga_ver") String ga_ver) throws Exception;

	// non-authenticated device sync
	@GET("/json/devices/{device_id}/non_auth_sync")
	void syncNonAuth(@Path("device_id") String device_id,
					 @Query("ga_ver") String ga_ver,
					 Callback<SyncResponse> cb);

	 class Builder extends ApiBuilder {
		public Builder(Context ctx) {
			super(ctx);
			setRequestInterceptor(new CompleteParamsRequestInterceptor(ctx));
		}

		public SyncApi create() {
			return build().create(SyncApi.class);
		}
	}
}
