/*
 * Wraps data loads used for analytics in RxJava observables: user info, token counts, the device
 * collection and the authentication log token. The first three run their work inside
 * Observable.create each time they are subscribed, on the subscribing thread. They turn any
 * failure into a single null item followed by completion, so subscribers must handle null rather
 * than onError. The log-token observable instead passes exceptions through to onError.
 * getUserInfoFromApi refreshes stored user info from the account API when the stored copy has no
 * country code.
 */
package com.zendetra.authy.models.analytics.observables;

import android.text.TextUtils;

import com.zendetra.authy.models.DevicesCollection;
import com.zendetra.authy.models.analytics.authentication.AuthenticationLogToken;
import com.zendetra.authy.models.analytics.authentication.AuthenticationLogTokenManager;
import com.zendetra.authy.models.api.apis.AccountApi;
import com.zendetra.authy.models.data.UserInfo;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.storage.UserInfoStorage;
import com.zendetra.authy.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import retrofit.RetrofitError;

import rx.Observable;
import rx.Subscriber;

public class Sources {

    /**
     * Emits the stored user info, refreshed from the API when needed; userId and deviceId are
     * passed on as getUserInfoFromApi's authyId and apiKey, in that order.
     */
    public static Observable<UserInfo> getUserInfoObservable(final AccountApi usersApi,
                                                             final UserInfoStorage userInfoStorage,
                                                             final String userId, final String deviceId) {
        // An exception from load() or an unchecked one from the API call goes to onError, which
        // onErrorResumeNext then replaces with one null item.
        return Observable.create(new Observable.OnSubscribe<UserInfo>() {
            @Override
            public void call(Subscriber<? super UserInfo> subscriber) {
                try {
                    subscriber.onNext(getUserInfoFromApi(userInfoStorage.load(), userId, deviceId,
                            usersApi, userInfoStorage));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onErrorResumeNext(Observable.just((UserInfo)null));
    }

    public static Observable<Map<String, Integer>> getAccountInfoObservable(final TokensCollection tokensCollection) {
        return Observable.create(new Observable.OnSubscribe<Map<String, Integer>>() {
            @Override
            public void call(Subscriber<? super Map<String, Integer>> subscriber) {
                try {
                    Map<String, Integer> accountInfo = new HashMap<>();
                    // Loading and token synchronization run only on first use; once the collection
                    // is loaded, counts come from memory without a new sync.
                    if (!tokensCollection.isLoaded()) {
                        tokensCollection.load();
                        tokensCollection.synchronizeTokens();
                    }

                    // Four counts are stored under fixed analytics names; for example, 3 Authy
                    // tokens and 2 authenticator tokens give 3 and 2, while the total and visible
                    // counts come from separate queries of the collection.
                    accountInfo.put("number_of_authy_accounts", tokensCollection.getAuthyTokens().size());
                    accountInfo.put("number_of_authenticator_accounts", tokensCollection.getAuthenticatorTokens().size());
                    accountInfo.put("number_of_accounts", tokensCollection.getAll().size());
                    accountInfo.put("number_of_visible_accounts", tokensCollection.getVisibleApps().size());

                    subscriber.onNext(accountInfo);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onErrorResumeNext(Observable.just((Map<String, Integer>)null));
    }

    public static Observable<DevicesCollection> getDevicesCollectionObservable(final DevicesCollection devicesCollection) {
        return Observable.create(new Observable.OnSubscribe<DevicesCollection>() {
            @Override
            public void call(Subscriber<? super DevicesCollection> subscriber) {
                try {
                    // Loads from storage only if not yet loaded, then syncs with the server only
                    // when there is still no current device, so a collection that already has a
                    // current device is emitted without network work.
                    if (!devicesCollection.isLoaded()) {
                        devicesCollection.loadSync();
                    }

                    if (devicesCollection.getCurrent() == null) {
                        devicesCollection.synchronousSync();
                    }

                    subscriber.onNext(devicesCollection);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onErrorResumeNext(Observable.just((DevicesCollection)null));
    }

    /**
     * Unlike the other sources this one has no error fallback: an exception from getAnalyticsToken
     * reaches the subscriber's onError when it subscribes.
     */
    public static Observable<AuthenticationLogToken> getAuthenticationLogToken(final AuthenticationLogTokenManager authenticationLogTokenManager) {
        return Observable.fromCallable(new Callable<AuthenticationLogToken>() {
            @Override
            public AuthenticationLogToken call() throws Exception {
                return authenticationLogTokenManager.getAnalyticsToken();
            }
        });
    }

    private static UserInfo getUserInfoFromApi(UserInfo userInfo, String authyId, String apiKey,
                                               AccountApi usersApi, UserInfoStorage userInfoStorage) {
        // The API is called only when the stored country code is empty and both ids are non-empty.
        // Otherwise, or if the request fails with a RetrofitError, the stored userInfo is returned
        // unchanged. A successful response is saved over the stored copy before being returned.
        if (TextUtils.isEmpty(userInfo.getCountryCode())
                && !TextUtils.isEmpty(authyId)
                && !TextUtils.isEmpty(apiKey)) {
            try {
                userInfo = usersApi.getUserInfo(authyId, apiKey);

                userInfoStorage.save(userInfo);
            } catch (RetrofitError e) {
                Log.e(Sources.class, "Unable to retrieve user data from API", e);
            }
        }

        return userInfo;
    }
}
