/*
 * Declares the endpoints used around device registration: checking a phone number's status,
 * creating a user, starting and completing registration, polling a request, starting recovery, and
 * formatting or verifying a phone number. Its Builder installs RegistrationRequestInterceptor
 * rather than the complete-params interceptor used by most of the other APIs. The start endpoint
 * takes a signature and a PinType. The complete endpoint comes in two forms, one taking a pin and
 * one a verification token.
 */
package com.zendetra.authy.models.api.apis;

import android.content.Context;

import com.zendetra.authy.models.StatusResponse;
import com.zendetra.authy.models.api.ApiBuilder;
import com.zendetra.authy.models.api.requestInterceptors.RegistrationRequestInterceptor;
import com.zendetra.authy.models.data.AuthyId;
import com.zendetra.authy.models.data.DeviceRegistrationData;
import com.zendetra.authy.models.data.DeviceStatus;
import com.zendetra.authy.models.data.PhoneFormatResponse;
import com.zendetra.authy.models.data.RegisterNewDeviceResponse;
import com.zendetra.authy.models.data.ServerMessage;
import com.zendetra.authy.models.data.VerificationToken;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface RegistrationApi {

	/**
	 * Each value is sent by its name, so via becomes call, sms or push in the form body.
	 */
	public enum PinType {
		call, sms, push
	};

    /**
     * Both path values fill one segment joined by a hyphen, and uuid is added as a query
     * parameter. For example, country code 1 and cellphone 5551234567 give
     * /json/users/1-5551234567/status.
     */
    @GET("/json/users/{country_code}-{cellphone}/status")
	void getDeviceStatus(@Query("uuid") String uuid,
			@Path("cellphone") String cellPhone,
			@Path("country_code") String countryCode,
			Callback<DeviceStatus> cb);

    @FormUrlEncoded
    @POST("/json/users/new")
    void createUser(@Field("email") String email,
                             @Field("cellphone") String cellPhone,
									  @Field("country_code") String countryCode,
						  Callback<AuthyId> cb);
    
    
    @FormUrlEncoded
    @POST("/json/users/{id}/devices/registration/start")
    void startRegistration(@Path("id") String id,
			@Field("signature") String signature,
			@Field("via") PinType via, 
			Callback<RegisterNewDeviceResponse> cb);

	@FormUrlEncoded
	@POST("/json/users/{id}/devices/registration/start")
	RegisterNewDeviceResponse startRegistration(@Path("id") String id,
									  @Field("signature") String signature,
									  @Field("via") PinType via);
    
	@FormUrlEncoded
	@POST("/json/users/{id}/devices/registration/complete")
	DeviceRegistrationData completeRegistration(@Path("id") String id,
			@Field("pin") String pin,
			@Field("uuid") String uuid);

	@FormUrlEncoded
	@POST("/json/users/{id}/devices/registration/complete")
	DeviceRegistrationData completeRegistrationWithToken(@Path("id") String id,
											  @Field("uuid") String uuid,
											  @Field("verify_token") String token);
	
	@GET("/json/users/{id}/devices/registration/{request_id}/status")
	StatusResponse getRequestStatus(@Path("id") String id,
			@Path("request_id") String requestId,
			@Query("signature") String sig);
	
	@POST("/json/users/{id}/request_reset")
	void startRecovery(@Path("id") String id, Callback<ServerMessage> cb);

	/**
	 * Same path as AppsApi.checkSecretKey, but this version takes the app id as an int and returns
	 * the parsed ServerMessage instead of Void.
	 */
	@GET("/json/devices/{device_id}/soft_tokens/{app_id}/check")
	ServerMessage checkSecretKey(@Path("device_id") String device_id,
							   @Path("app_id") int app_id,
							   @Query("sha") String sha) throws Exception;

	@FormUrlEncoded
	@POST("/json/devices/phone/format")
	void getFormattedPhoneNumber(@Field("phone_number")String phone_number, Callback<PhoneFormatResponse> cb);
	
	/**
	 * Returns an RxJava Observable, so no request is sent until it is subscribed to. Here type is
	 * a free String, not a PinType.
	 */
	@FormUrlEncoded
	@POST("/json/authentication_token/generate")
	Observable<VerificationToken> getAuthenticationToken(@Field("phone_number") String phone_number,
															  @Field("via") String type);


	 class Builder extends ApiBuilder {
		public Builder(Context ctx) {
			super(ctx);
			setRequestInterceptor(new RegistrationRequestInterceptor(ctx));
		}

		public RegistrationApi create() {
			return build().create(RegistrationApi.class);
		}
	}
}
