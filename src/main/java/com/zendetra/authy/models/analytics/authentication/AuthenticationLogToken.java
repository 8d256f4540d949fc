/*
 * Wraps a raw JWT string and parses it lazily to report whether it is still unexpired.
 */
package com.zendetra.authy.models.analytics.authentication;

import com.auth0.android.jwt.JWT;

public class AuthenticationLogToken {
    private String token;

    /**
     * Transient, so JSON persistence stores only the raw string; the parsed JWT is rebuilt on
     * first use after loading.
     */
    private transient JWT jwtToken;

    public AuthenticationLogToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    private JWT getJwtToken() {
        if (jwtToken == null) {
            jwtToken = new JWT(token);
        }
        return jwtToken;
    }

    public boolean isValid() {
        return (!getJwtToken().isExpired(0));
    }
}
