/*
 * Registers OneTouch for a set of apps, given a start intent carrying a map from serial id to app
 * id. For each app not yet enabled, run uploads a OneTouch public key, adds the resulting account
 * to the shared collection and sends an enable analytics event. The accounts registered by this
 * run become the payload of a OneTouchRegistrationSuccessful event through getOnSuccessEvent.
 */
package com.zendetra.authy.services;

import android.content.Context;
import android.content.Intent;

import com.zendetra.authy.database.OneTouchAccountModel;
import com.zendetra.authy.models.OTBridge;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.analytics.events.EventFactory;
import com.zendetra.authy.models.analytics.events.EventType;
import com.zendetra.authy.models.analytics.events.OneTouchEvent;
import com.zendetra.authy.models.data.sync.AuthyToken;
import com.zendetra.authy.models.events.DataEvent;
import com.zendetra.authy.models.hit.TransactionManager;
import com.zendetra.authy.models.onetouch.OneTouchAccountCollection;
import com.zendetra.authy.util.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class OneTouchRegistrationService extends AsyncTaskService<List<OneTouchAccountModel>> {

    private static final String EXTRA_APPS_TO_REGISTER = "extras.app_id_list";

    @Inject
    OTBridge bridge;
    @Inject
    TransactionManager txManager;
    @Inject
    AnalyticsController analyticsController;
    @Inject
    OneTouchAccountCollection oneTouchAccountCollection;

    public OneTouchRegistrationService() {
        super("EnableOneTouchService");
    }


    @Override
    public List<OneTouchAccountModel> run(Intent intent) throws Exception {
        HashMap<Long, AuthyToken.AppId> oneTouchAccountsToRegister = getAppSerialIds(intent);
        ArrayList<OneTouchAccountModel> oneTouchAccounts = new ArrayList<>();
        // HashMap iteration order is unspecified, so when an upload fails, which accounts were
        // already registered depends on that order.
        for (Long serialId : oneTouchAccountsToRegister.keySet()) {
            AuthyToken.AppId appId = oneTouchAccountsToRegister.get(serialId);
            // Skips apps that are already enabled. Stops at the first failed upload. Only the
            // accounts registered so far are returned; remaining entries are skipped.
            if (bridge.isOneTouchEnabled(appId))
                continue;
            OneTouchAccountModel account = txManager.uploadOneTouchPublicKey(appId, serialId);
            if (account == null)
                return oneTouchAccounts;
            oneTouchAccounts.add(account);
            // The account joins the collection before the analytics event is sent for its token.
            oneTouchAccountCollection.add(account);
            sendAnalyticsEvent(bridge.getToken(appId));
        }
        return oneTouchAccounts;
    }

    private void sendAnalyticsEvent(AuthyToken ot) {
        OneTouchEvent event = (OneTouchEvent) EventFactory.createEvent(EventType.ONETOUCH_ENABLE);
        event.setInfoFromToken(ot);
        analyticsController.sendOneTouchEvent(event);
    }

    /**
     * Wraps the registered accounts, possibly an empty list, in the success event.
     */
    @Override
    public OneTouchRegistrationSuccessful getOnSuccessEvent(List<OneTouchAccountModel> oneTouchAccountModels) {
        return new OneTouchRegistrationSuccessful(oneTouchAccountModels);
    }

    public HashMap<Long, AuthyToken.AppId> getAppSerialIds(Intent intent) {
        // A missing extra yields an empty map, so run registers nothing and returns an empty list.
        HashMap<Long, AuthyToken.AppId> appSerialIds = (HashMap<Long, AuthyToken.AppId>) intent.getSerializableExtra(EXTRA_APPS_TO_REGISTER);
        if (appSerialIds == null)
            return new HashMap<>();

        return appSerialIds;
    }


    public static Intent getIntent(Context context, HashMap<Long, AuthyToken.AppId> oneTouchAccountsToRegister) {
        Preconditions.assertNotNull(oneTouchAccountsToRegister, "oneTouchAccountsToRegister should not be null");
        Intent intent = new Intent(context, OneTouchRegistrationService.class);
        intent.putExtra(EXTRA_APPS_TO_REGISTER, oneTouchAccountsToRegister);
        // Mode.RETRY is stored under the same literal execution_mode key that
        // FetchTransactionsService.IntentBuilder uses.
        intent.putExtra("execution_mode", Mode.RETRY);
        return intent;
    }

    /**
     * Success event carrying the list of newly registered accounts.
     */
    public static class OneTouchRegistrationSuccessful extends DataEvent<List<OneTouchAccountModel>> {
        public OneTouchRegistrationSuccessful(List<OneTouchAccountModel> data) {
            super(data);
        }
    }

}
