/*
 * Fetches a device's private RSA key, checks a key against a hash sent as sha, and requests a
 * rotated encrypted secret seed. All three are blocking calls, made through a Builder that adds
 * CompleteParamsRequestInterceptor.
 */
package com.zendetra.authy.models.api.apis;

import android.content.Context;

import com.zendetra.authy.models.api.ApiBuilder;
import com.zendetra.authy.models.api.requestInterceptors.CompleteParamsRequestInterceptor;
import com.zendetra.authy.models.data.EncryptedSecretSeed;
import com.zendetra.authy.models.data.PrivateRSAKey;
import com.zendetra.authy.models.data.ServerMessage;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface RsaKeysApi {
	
	@GET("/json/devices/{device_id}/rsa_key")
	PrivateRSAKey getPrivateRsaKey(@Path("device_id") String device_id) throws Exception;
	
	@GET("/json/devices/{device_id}/rsa_key_check")
	ServerMessage checkPrivateKey(@Path("device_id") String device_id,
							   @Query("sha") String sha) throws Exception;

	/**
	 * Uses GET and carries the encrypted nonce in the query string. The response is parsed into
	 * EncryptedSecretSeed.
	 */
	@GET("/json/devices/{device_id}/rsa_key/rotate_secret_seed")
	EncryptedSecretSeed rotateSecretSeed(@Path("device_id") String device_id, @Query("encrypted_nonce") String nonce) throws Exception;

	class Builder extends ApiBuilder {
		public Builder(Context ctx) {
			super(ctx);
			setRequestInterceptor(new CompleteParamsRequestInterceptor(ctx));
		}

		public RsaKeysApi create() {
			return build().create(RsaKeysApi.class);
		}
	}


}
