/*
 * Declares the account endpoints as a Retrofit interface, and its nested Builder turns that
 * interface into a working client. Each call puts the user id in the path, and the phone and email
 * changes send their values as form fields. Call Builder.create() first and then the methods.
 * Calls that return a value block the calling thread, while calls that take a Callback return at
 * once and report their result later.
 */
package com.zendetra.authy.models.api.apis;

import android.content.Context;

import com.zendetra.authy.models.api.ApiBuilder;
import com.zendetra.authy.models.api.requestInterceptors.CompleteParamsRequestInterceptor;
import com.zendetra.authy.models.data.ServerMessage;
import com.zendetra.authy.models.data.UserInfo;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface AccountApi {
    /**
     * Blocking form of the lookup below. Retrofit runs it on the calling thread, so it must not be
     * called on the Android main thread.
     */
    @GET("/json/users/{user_id}/devices/{device_id}")
    UserInfo getUserInfo(@Path("user_id") String userId,
                              @Path("device_id") String deviceId);
    @GET("/json/users/{user_id}/devices/{device_id}")
    void getUserInfo(@Path("user_id") String userId,
                              @Path("device_id") String deviceId,
                              Callback<UserInfo> callback);

    @FormUrlEncoded
    @POST("/json/users/{user_id}/change_email/request")
    void changeEmailRequest(@Path("user_id") String userId,
                                 @Field("new_email") String newEmail,Callback<Void> callback);

    /**
     * Sends the new number as two separate form fields rather than one combined string, for
     * example cellphone 5551234567 and country code 1.
     */
    @FormUrlEncoded
    @POST("/json/users/{user_id}/change_phone/request")
    void changePhoneRequest(@Path("user_id") String userId,
                                          @Field("new_cellphone") String cellPhone,
                                        @Field("new_country_code") String countryCode,

                                          Callback<Void> callback);
    @FormUrlEncoded
    @POST("/json/users/{user_id}/change_phone/confirm")
    void confirmChangePhone(@Path("user_id") String userId, @Field("pin") String pin,
                            Callback<Void> callback);

    @FormUrlEncoded
    @POST("/json/users/{user_id}/change_phone/request_pin")
    void requestPin(@Path("user_id") String userId,
                    @Field("via") String via,
            Callback<ServerMessage> callback);

    class Builder extends ApiBuilder {
        public Builder(Context context) {
            super(context);
            setRequestInterceptor(new CompleteParamsRequestInterceptor(context));
        }

        public AccountApi create() {
            return build().create(AccountApi.class);
        }
    }

}
