/*
 * Fetches the asset manifest for a screen resolution as plain text. Its Builder swaps the default
 * converter for RawConverter, so the body arrives as a String.
 */
package com.zendetra.authy.models.api.apis;

import android.content.Context;

import com.zendetra.authy.models.api.ApiBuilder;
import com.zendetra.authy.models.api.RawConverter;
import com.zendetra.authy.models.api.requestInterceptors.ApiKeyRequestInterceptor;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface AssetsApi {
    /**
     * Constant names are sent unchanged in the path, so they stay lower case. For example,
     * extra_high yields /assets/android/extra_high.
     */
    enum Resolution {
        high,
        med,
        low,
        extra_high
    }
    //NOTE: the endpoint response is not a JSON
    @GET("/assets/android/{resolution}")
    String getAssetsManifest(@Path("resolution") Resolution resolution, @Query("app_ids") String apps) throws Exception;

    class Builder extends ApiBuilder {
        public Builder(Context context) {
            super(context);
            setRequestInterceptor(new ApiKeyRequestInterceptor(context));
            //NOTE: This API responds with a raw String instead of JSON
            setConverter(new RawConverter());
        }

        public AssetsApi create() {
            return build().create(AssetsApi.class);
        }
    }
}
