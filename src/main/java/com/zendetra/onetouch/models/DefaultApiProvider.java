/*
 * Builds Retrofit clients for OneTouchApi, one new RestAdapter per getApi call. Each client gets
 * the stored SDK key through a request interceptor, the log level current at build time, a
 * OneTouchClient bound to the given accounts and nonce provider, and a Gson converter that writes
 * nulls. setLogLevel affects only clients built after the call.
 */
package com.zendetra.onetouch.models;

import com.zendetra.onetouch.Constants;
import com.zendetra.onetouch.internal.models.api.OneTouchClient;
import com.zendetra.onetouch.internal.models.api.OneTouchRequestInterceptor;
import com.zendetra.onetouch.models.api.OneTouchApi;
import com.zendetra.onetouch.models.crypto.NonceProvider;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class DefaultApiProvider implements ApiProvider {

    private String sdkApiKey;
    private RestAdapter.LogLevel logLevel;
    private OneTouchApi oneTouchApi;
    private NonceProvider nonceProvider;

    public DefaultApiProvider(NonceProvider nonceProvider, String sdkApiKey){
        this.sdkApiKey = sdkApiKey;
        // Starts at the Constants default until setLogLevel replaces it.
        this.logLevel = Constants.LOG_LEVEL;
        this.nonceProvider = nonceProvider;
    }

    public void setLogLevel(RestAdapter.LogLevel logLevel) {

        this.logLevel = logLevel;
    }

    @Override
    public OneTouchApi getApi(ArrayList<CustomerAccount> accounts,String url) {

        return createOneTouchApi(accounts, sdkApiKey, url);
    }


    @Override
    public OneTouchApi getApi(CustomerAccount account) {

        ArrayList<CustomerAccount> accounts = new ArrayList<CustomerAccount>();
        accounts.add(account);

        String url = account.getUrl();

        // An account with an empty URL gets null instead of a client, so callers must check the
        // result.
        if(!url.equals("")) return createOneTouchApi(accounts,sdkApiKey,url);

        return null;
    }

    protected OneTouchApi createOneTouchApi(ArrayList<CustomerAccount> accounts, String sdkApiKey, String apiUrl){

        // serializeNulls writes null fields as JSON null instead of leaving them out of request
        // bodies.
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .create();


        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setRequestInterceptor(new OneTouchRequestInterceptor(sdkApiKey))
                .setEndpoint(apiUrl)
                .setClient(new OneTouchClient(accounts, nonceProvider))
                .setConverter(new GsonConverter(gson, "UTF-8"))
                .build();

        return restAdapter.create(OneTouchApi.class);

    }
}
