/*
 * Builds OneTouchApi instances, either for a list of accounts at a url or for one account.
 */
package com.zendetra.onetouch.models;

import com.zendetra.onetouch.models.api.OneTouchApi;

import java.util.ArrayList;

public interface ApiProvider {

    OneTouchApi getApi(ArrayList<CustomerAccount> accounts, String url);

    OneTouchApi getApi(CustomerAccount account);
}
