/*
 * Configures a Retrofit RestAdapter builder with the app's endpoint, logging turned off, an
 * SSL-aware HTTP client, a converter that form-encodes HashMap bodies, and an error handler that
 * maps network failures to NetworkErrorException.
 */
package com.zendetra.authy.models.api;

import android.content.Context;

import com.zendetra.authy.models.api.ssl.ApacheSSLClient;
import com.zendetra.authy.models.exceptions.NetworkErrorException;
import com.google.gson.Gson;

import java.util.HashMap;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedOutput;

public class ApiBuilder extends RestAdapter.Builder {

    public ApiBuilder(Context context) {
        super();
        setEndpoint(new AuthyServer());
        setLogLevel(getLogLevel());
        setClient(new ApacheSSLClient(context));
        setConverter(new ModifiedGsonConverter(new Gson()));
        setErrorHandler(new AuthyErrorHandler());
    }

    public static RestAdapter.LogLevel getLogLevel(){
        return RestAdapter.LogLevel.NONE;
    }

    class ModifiedGsonConverter extends GsonConverter {
        public ModifiedGsonConverter(Gson gson) {
            super(gson);
        }

        @Override
        public TypedOutput toBody(Object in){
            // HashMap bodies, including subclasses such as LinkedHashMap, are sent as form fields;
            // any other object, including other Map types, is serialized to JSON by Gson.
            if (in instanceof HashMap) {
                return new MapTypedOutput((HashMap) in);
            } else {
                return super.toBody(in);
            }
        }
    }

    class AuthyErrorHandler implements ErrorHandler {

        @Override
        public Throwable handleError(RetrofitError retrofitError) {
            // Only connection-level failures are translated; HTTP error statuses and conversion
            // errors return the original RetrofitError.
            if (retrofitError.getKind() == RetrofitError.Kind.NETWORK) {
                return new NetworkErrorException();
            }

            return retrofitError;
        }
    }
}
