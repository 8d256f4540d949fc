package com.zendetra.onetouch.models;

import android.net.Uri;

/**
 * A customer registration link: the customer's API host is the link's authority, and its
 * customer_id and customer_name query parameters name the customer.
 */
public class RegistrationUri {

    public static final String PARAM_CUSTOMER_ID = "customer_id";
    public static final String PARAM_CUSTOMER_NAME = "customer_name";
    private final Uri uri;

    public RegistrationUri(String uri) {
        this.uri = Uri.parse(uri);
    }

    public String getCustomerId() {
        return uri.getQueryParameter(PARAM_CUSTOMER_ID);
    }

    public String getCustomerName() {
        return uri.getQueryParameter(PARAM_CUSTOMER_NAME);
    }

    public String getAppUrl(boolean secure) {
        return (secure ? "https" : "http") + "://" + uri.getEncodedAuthority();
    }
}
