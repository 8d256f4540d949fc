package com.zendetra.authy.models.api;

import retrofit.Endpoint;

/**
 * Fixed endpoint that ApiBuilder installs on every adapter it builds.
 */
public class AuthyServer implements Endpoint {

    private String url = "https://api.zendetra.com";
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
