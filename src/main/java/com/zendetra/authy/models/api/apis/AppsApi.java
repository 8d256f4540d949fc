/*
 * Declares the server's app and token endpoints as a Retrofit interface, built into a client by
 * the nested Builder. Many endpoints come in two shapes: a blocking method that returns the parsed
 * response or throws, and a void method whose Callback receives the result later. Authenticator
 * tokens are read, updated and deleted per user, while soft token checks and OneTouch switches are
 * addressed per device.
 */
package com.zendetra.authy.models.api.apis;

import android.content.Context;

import com.zendetra.authy.models.AppIds;
import com.zendetra.authy.models.api.ApiBuilder;
import com.zendetra.authy.models.api.requestInterceptors.CompleteParamsRequestInterceptor;
import com.zendetra.authy.models.data.AuthenticatorTokensResponse;
import com.zendetra.authy.models.data.ServerMessage;
import com.zendetra.authy.models.data.SyncAuthenticatorResponse;
import com.zendetra.authy.models.data.SyncAuthyTokensResponse;
import com.zendetra.authy.models.data.onetouch.OneTouchRegistrationData;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface AppsApi {

	// sync soft tokens
	@POST("/json/users/{user_id}/devices/{device_id}/apps/sync")
	SyncAuthyTokensResponse syncAuthyTokens(
			@Path("user_id") String user_id,
			@Path("device_id") String device_id,
			@Body AppIds appsIds) throws Exception;

	// update authenticator app
	@Deprecated
	@FormUrlEncoded
	@POST("/json/users/{user_id}/authenticator_tokens/update")
	void updateAuthenticatorToken(@Path("user_id") String user_id,
			@Field("name") String name,
			@Field("token_id") String token_id,
			@Field("account_type") String account_type,
			@Field("encrypted_seed") String encrypted_seed,
			@Field("salt") String salt,
			@Field("password_timestamp") String password_timestamp,
			Callback<Void> cb);
	
	/**
	 * In this form of the update, token id and digits are ints, so they are always sent, and
	 * original_name is sent as well. The Void return means success shows only as returning without
	 * an exception.
	 */
	@FormUrlEncoded
	@POST("/json/users/{user_id}/authenticator_tokens/update")
	Void updateAuthenticatorToken(@Path("user_id") String user_id,
			@Field("name") String name,
			@Field("token_id") int token_id,
			@Field("account_type") String account_type,
			@Field("encrypted_seed") String encrypted_seed,
			@Field("salt") String salt,
			@Field("password_timestamp") Long password_timestamp,
			@Field("original_name") String original_name,
            @Field("digits") int digits) throws Exception;

	// delete authenticator app
	@FormUrlEncoded
	@POST("/json/users/{user_id}/authenticator_tokens/delete")
	ServerMessage deleteAuthenticatorToken(@Path("user_id") String user_id,
			@Field("token_id") String token_id) throws Exception;
	
	@POST("/json/users/{user_id}/authenticator_tokens/delete")
	void deleteAuthenticatorToken(
			@Path("user_id") String user_id,
			@Query("token_id") String token_id, Callback<Void> cb);

	// download all authenticator tokens
	@GET("/json/users/{user_id}/authenticator_tokens")
	void downloadAllApps(@Path("user_id") String user_id,
						 @Query("apps") String tokenType,
						  @Query("device_id") String deviceId,
						  Callback<AuthenticatorTokensResponse> cb);

	/**
	 * Blocking twin of downloadAllApps: same path and query parameters, but the response is
	 * returned to the caller instead of passed to a callback.
	 */
	@GET("/json/users/{user_id}/authenticator_tokens")
	AuthenticatorTokensResponse syncAuthenticatorTokens(@Path("user_id") String user_id,
                                                              @Query("apps") String tokenType,
                                                              @Query("device_id") String deviceId);
	

	// check secret key is valid
	@GET("/json/devices/{device_id}/soft_tokens/{app_id}/check")
	Void checkSecretKey(@Path("device_id") String device_id,
							   @Path("app_id") String app_id,
							   @Query("sha") String sha) throws Exception;

	
	/**
	 * No path or query values are passed here, so any further parameters can only come from the
	 * request interceptor that the Builder installs.
	 */
	@GET("/json/authenticator_tokens/config")
	SyncAuthenticatorResponse syncAuthenticatorApps() throws Exception;

	/**
	 * The device id goes in the path and app_id in the form body. The response is parsed into the
	 * returned registration data.
	 */
	@FormUrlEncoded
	@POST("/json/devices/{device_id}/onetouch/enable")
	OneTouchRegistrationData enableOneTouch(@Path("device_id") String device_id,
											 @Field("app_id") String app_id) throws Exception;

	@FormUrlEncoded
	@POST("/json/devices/{device_id}/onetouch/disable")
	void disableOneTouch(@Path("device_id") String device_id,
											@Field("app_id") String app_id,
										 Callback<Void> callback);

	/**
	 * Installs CompleteParamsRequestInterceptor in the constructor, so every client that create()
	 * returns already has it before its first request.
	 */
	class Builder extends ApiBuilder {
		public Builder(Context ctx) {
			super(ctx);
			setRequestInterceptor(new CompleteParamsRequestInterceptor(ctx));
		}

		public AppsApi create() {
			return build().create(AppsApi.class);
		}
	}

}
