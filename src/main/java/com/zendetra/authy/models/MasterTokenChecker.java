/*
 * Decides when the master token's secret must be rechecked with the server, and records successful
 * checks. The constructor merges MasterApp's last check date into its own date store, keeping the
 * later of the two. verify stamps the store with the current date after a call that does not
 * throw. shouldVerify asks for a new check when no date exists or when 30 days have passed.
 */
package com.zendetra.authy.models;

import android.content.Context;

import com.zendetra.authy.models.api.ApiContainer;
import com.zendetra.authy.models.api.apis.RegistrationApi;
import com.zendetra.authy.storage.SimpleDateStorage;
import com.zendetra.authy.util.CryptoHelper;
import com.zendetra.authy.util.TimeUtils;

import java.util.Date;

public class MasterTokenChecker {
    RegistrationApi api;
    Context context;

    MasterApp masterApp;

    SimpleDateStorage dateStorage;

    public MasterTokenChecker(Context context) {
        dateStorage = new SimpleDateStorage(context, "com.zendetra.authy.MasterTokenChecker");

        this.context = context;
        masterApp = MasterApp.getInstance();

        Date lastCheckedAt = masterApp.getLastCheck();
        Date restoredDate  = dateStorage.getDate();
        // The stored date is replaced only when MasterApp's date is newer, so the constructor
        // never moves it backwards.
        if(lastCheckedAt != null && (restoredDate == null || lastCheckedAt.after(restoredDate))){
            dateStorage.setDate(lastCheckedAt);
        }
    }

    public boolean verify() {
        if (api == null) {
            // The API is fetched on the first verify call rather than in the constructor.
            api = ApiContainer.get(context).getRegistrationApi();
        }

        try {
            String secretKeyHash = CryptoHelper.generateSHA256(masterApp.getSecretKey());
            // The unique id is sent both as a string and as a number. The reply is not inspected,
            // so only an exception counts as failure.
            api.checkSecretKey("" + masterApp.getUniqueId(), masterApp.getUniqueId(), secretKeyHash);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        dateStorage.setDate(new Date());
        return true;
    }

    public boolean shouldVerify() {
        Date date = dateStorage.getDate();
        // Example: a check 31 days ago gives true, and one 29 days ago gives false.
        return date == null || TimeUtils.daysBetween(date, new Date()) >= 30;
    }
}
