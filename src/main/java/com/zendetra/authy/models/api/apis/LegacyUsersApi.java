/*
 * Deprecated lookup of user info by device id alone. Its Builder installs a
 * LegacyCompleteParamsRequestInterceptor, created without the Context that the Builder receives,
 * and the result comes back asynchronously through the Callback.
 */
package com.zendetra.authy.models.api.apis;

import android.content.Context;

import com.zendetra.authy.models.api.ApiBuilder;
import com.zendetra.authy.models.api.requestInterceptors.LegacyCompleteParamsRequestInterceptor;
import com.zendetra.authy.models.data.UserInfo;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

@Deprecated
public interface LegacyUsersApi {
	
	@GET("/json/device/{device_id}")
	void getUserInfo(@Path("device_id") String device_id,
			Callback<UserInfo> cb);
	class Builder extends ApiBuilder {
		public Builder(Context ctx) {
			super(ctx);
			setRequestInterceptor(new LegacyCompleteParamsRequestInterceptor());
		}

		public LegacyUsersApi create() {
			return build().create(LegacyUsersApi.class);
		}
	}



}
