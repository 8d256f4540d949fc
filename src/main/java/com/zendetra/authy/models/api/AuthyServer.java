package com.zendetra.authy.models.api;

import retrofit.Endpoint;

/**
 * Endpoint that ApiBuilder installs on every adapter it builds; the system property
 * "authy.api.url" replaces the default URL.
 */
public class AuthyServer implements Endpoint {

    private String url = System.getProperty("authy.api.url", "https://api.zendetra.com");
    private String name = "AuthyAPI";

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getName() {
        return name;
    }
}
