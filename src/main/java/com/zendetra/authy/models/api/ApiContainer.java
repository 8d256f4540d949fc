/*
 * Holds one lazily built instance of each API client, all created from the same Context, behind a
 * process-wide shared container. get returns the shared container, creating it on the first call.
 * Each getter builds its client on first use and returns the cached one afterwards, so a client is
 * built only when a caller needs it.
 */
package com.zendetra.authy.models.api;

import android.content.Context;

import com.zendetra.authy.models.api.apis.AccountApi;
import com.zendetra.authy.models.api.apis.AppsApi;
import com.zendetra.authy.models.api.apis.AssetsApi;
import com.zendetra.authy.models.api.apis.DevicesApi;
import com.zendetra.authy.models.api.apis.LegacyUsersApi;
import com.zendetra.authy.models.api.apis.RegistrationApi;
import com.zendetra.authy.models.api.apis.RsaKeysApi;
import com.zendetra.authy.models.api.apis.SyncApi;
import com.zendetra.authy.util.ActivityHelper;

public class ApiContainer {

    /**
     * Set by whichever get overload runs first; after that, the Context passed to get(Context) is
     * ignored.
     */
    private static ApiContainer instance;

    private final Context context;
    private RegistrationApi registrationApi;
    private AccountApi usersApi;
    private LegacyUsersApi legacyUsersApi;
    private SyncApi syncApi;
    private AppsApi appsApi;
    private DevicesApi devicesApi;
    private RsaKeysApi rsaKeysApi;
    private AssetsApi assetsApi;

    /**
     * A container built directly is independent of the shared one and builds its own clients.
     */
    public ApiContainer(Context context) {
        this.context = context;
    }

    public static ApiContainer get(Context context) {
        if (instance == null) {
            instance = new ApiContainer(context);
        }

        return instance;
    }

    /**
     * Uses the application object from ActivityHelper when no Context is at hand.
     */
    public static ApiContainer get() {
        if (instance == null) {
            instance = new ApiContainer(ActivityHelper.getApplication());
        }

        return instance;
    }

    /**
     * Every getter below follows the same lazy pattern: null means not built yet, and the built
     * client is kept for the life of the container.
     */
    public RegistrationApi getRegistrationApi() {
        if (registrationApi == null) {
            registrationApi = new RegistrationApi.Builder(context).create();
        }

        return registrationApi;
    }

    public AccountApi getUsersApi() {
        if (usersApi == null) {
            usersApi = new AccountApi.Builder(context).create();
        }

        return usersApi;
    }

    public SyncApi getSyncApi() {
        if (syncApi == null) {
            syncApi = new SyncApi.Builder(context).create();
        }

        return syncApi;
    }

    public LegacyUsersApi getLegacyUsersApi() {
        if (legacyUsersApi == null) {
            legacyUsersApi = new LegacyUsersApi.Builder(context).create();
        }

        return legacyUsersApi;
    }

    public AppsApi getAppsApi() {
        if (appsApi == null) {
            appsApi = new AppsApi.Builder(context).create();
        }

        return appsApi;
    }

    public DevicesApi getDevicesApi() {
        if (devicesApi == null) {
            devicesApi = new DevicesApi.Builder(context).create();
        }

        return devicesApi;
    }

    public RsaKeysApi getRsaKeysApi() {
        if (rsaKeysApi == null) {
            rsaKeysApi = new RsaKeysApi.Builder(context).create();
        }

        return rsaKeysApi;
    }

    public AssetsApi getAssetsApi() {
        if (assetsApi == null) {
            assetsApi = new AssetsApi.Builder(context).create();
        }

        return assetsApi;
    }
}
