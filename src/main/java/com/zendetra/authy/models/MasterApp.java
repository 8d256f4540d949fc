/*
 * Holds the single master token app and checks its secret against the registration API. Both
 * getInstance forms create the one instance on first use; the form taking AuthyDataProvider also
 * replaces its token data on every call. validateAndLock(Context) sends a SHA-256 hash of the
 * secret together with the device id and token id. It records the check time only when the server
 * answers. The unique id from AuthyApp is cached. The label, image and Bluetooth hooks return
 * null, and the extra-save hook does nothing, for this app.
 */
package com.zendetra.authy.models;

import android.content.Context;
import android.graphics.Bitmap;

import com.zendetra.authy.models.api.ApiContainer;
import com.zendetra.authy.models.api.apis.RegistrationApi;
import com.zendetra.authy.models.data.ServerMessage;
import com.zendetra.authy.util.CryptoHelper;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MasterApp extends AuthyApp {

    private static MasterApp instance;
    private int cachedUniqueId = -1;

    protected MasterApp() {

    }

    public static synchronized MasterApp getInstance() {
        if (MasterApp.instance == null) {
            MasterApp.instance = new MasterApp();

        }
        return MasterApp.instance;
    }

    public static synchronized MasterApp getInstance(AuthyDataProvider tokenData) {
        if (MasterApp.instance == null) {
            MasterApp.instance = new MasterApp();

        }
        // Overwrites any earlier token data, even when the instance already existed.
        MasterApp.instance.tokenData = tokenData;
        return MasterApp.instance;
    }

    public ArrayList<String> getConsecutiveAppOTPs(int numOTPs) {
        try {
            String secretKey = getSecretKey();
            return otp.generateConsecutiveOTPS(secretKey, numOTPs, getDigits());
        } catch (Exception e) {
            ArrayList<String> otps = new ArrayList<>();
            for (int i=0; i<numOTPs; i++) {
                otps.add("");
            }
            return otps;
        }
    }

    @Override
    public boolean validateAndLock() {
        // The no-argument form is rejected because the check needs a Context to reach the API
        // container.
        throw new UnsupportedOperationException("validateAndLock() not supported in MasterApp");
    }

    public boolean validateAndLock(Context context) {
        if (!isConfigured())
            return false;

        try {
            RegistrationApi api = ApiContainer.get(context).getRegistrationApi();
            // Only a SHA-256 hash of the secret goes to the server.
            String secretKeyHash = CryptoHelper.generateSHA256(MasterApp.this.getTokenData().getSecretKey());


            ServerMessage serverResponse = api.checkSecretKey(MasterApp.getDeviceId(), MasterApp.this.getTokenData().getId(), secretKeyHash);
            // A missing response counts as failure and leaves the last check date unchanged.
            if (serverResponse == null) return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }


        // Reached only after a non-null reply, so the last check date marks the last confirmed
        // check.
        setLastCheck(new Date());

        return true;
    }

    @Override
    public int getUniqueId() {
        // -1 marks an empty cache; if the parent also returns -1, the lookup repeats on every
        // call.
        if (cachedUniqueId == -1)
            cachedUniqueId = super.getUniqueId();
        return cachedUniqueId;
    }

    public void setUniqueId(int uniqueId) {
        // Replaces the cached value without consulting the parent.
        cachedUniqueId = uniqueId;
    }

    public static boolean isMasterApp(App app) {
        return app != null && app instanceof MasterApp;
    }

    public static synchronized String getDeviceId() {
        // Reads the singleton's id and turns it into a string, e.g. 42 becomes "42".
        return getInstance().getUniqueId() + "";
    }

    @Override
    public void addExtraDataBeforeSave(JSONObject jsonApp) throws JSONException {

    }

    @Override
    public String getTokenLabel() {
        return null;
    }

    @Override
    public String getTokenIdLabel() {
        return null;
    }

    @Override
    public Bitmap getLogoImage() {
        return null;
    }

    @Override
    public Bitmap getMenuImage() {
        return null;
    }

    @Override
    public org.json.JSONObject toBluetoothInfo() {
        return null;
    }
}
