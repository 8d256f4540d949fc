/*
 * Codes come from feeding the seed held in an AuthyDataProvider to the shared OtpGenerator. The
 * token counts as configured only while that provider holds valid data. getTokenData loads the
 * provider once and caches it, and setSecretKey swaps in a new one, so every seed read goes
 * through that cached field. The server config sets the digits and last check. The name drives the
 * labels and the Bluetooth description, and the id picks both the storage suffix and the config
 * id.
 */
package com.zendetra.authy.models;

import android.content.Context;
import android.graphics.Bitmap;

import com.zendetra.authy.models.data.sync.AuthyToken;
import com.zendetra.authy.models.exceptions.OTPGenerationException;
import com.zendetra.authy.models.otp.OtpGenerator;
import com.zendetra.authy.util.ActivityHelper;
import com.zendetra.authy.util.ConvertHelper;
import com.zendetra.authy.util.JSONHelper;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Legacy server-provisioned token (the pre-collection model of AuthyToken); the device's own
 * registration (MasterApp) is one. Its id and secret seed live in an AuthyDataProvider: the
 * master's under AuthyDataProvider.MASTER_NAME, others under their config id. Codes come from the
 * app's own OtpGenerator scheme.
 */
@Deprecated
public class AuthyApp extends App {

    /**
     * A single generator instance is taken when the object is built, and getOtp uses it for every
     * code.
     */
    protected OtpGenerator otp = OtpGenerator.getInstance();

    public AuthyApp() {
        // The default length applies until updateConfig reads "digits" from the server config.
        digits = AuthyToken.AUTHY_DEFAULT_TOKEN_LENGTH;
    }

    @Override
    public String getOtp() throws OTPGenerationException {
        // getSecretKey goes through getTokenData, so the first code loads the stored provider. A
        // null or empty code is raised as OTPGenerationException rather than shown.
        String code = otp.generateOTP(getSecretKey(), getDigits());
        if (code == null || code.length() == 0) {
            throw new OTPGenerationException("There was an error generating otps");
        }
        return code;
    }

    @Override
    public boolean validateAndLock() {
        // Locking only checks that a valid stored id and seed exist; no password step applies
        // here.
        return isConfigured();
    }

    /**
     * Authy seeds are never stored encrypted.
     */
    @Override
    public boolean decrypt(String pass) {
        return true;
    }

    @Override
    public boolean isConfigured() {
        // A missing provider and invalid stored data both count as not configured.
        AuthyDataProvider data = getTokenData();
        return data != null && data.isValid();
    }

    /**
     * Loads the stored id and seed on first use.
     */
    @Override
    public AuthyDataProvider getTokenData() {
        // The cached provider is created only on the first call; later calls reuse it until
        // setSecretKey replaces it.
        if (tokenData == null) {
            tokenData = new AuthyDataProvider.Factory().create(getDataSuffix());
        }
        return tokenData;
    }

    public String getSecretKey() {
        return getTokenData().getSecretKey();
    }

    /**
     * Stores the new seed under the same id.
     */
    public void setSecretKey(String secretKey) {
        // The id is read from the current provider before it is replaced, so the new one keeps it.
        // The suffix depends only on getId, so it is unchanged.
        tokenData = new AuthyDataProvider.Factory().create(getDataSuffix(), getTokenData().getId(), secretKey);
    }

    private String getDataSuffix() {
        // A null id marks the master registration, stored under MASTER_NAME. Otherwise the suffix
        // is the config id, e.g. id "42" gives "Authy42App".
        return getId() == null ? AuthyDataProvider.MASTER_NAME : getConfigId();
    }

    @Override
    public void updateConfig(JSONObject config) {
        super.updateConfig(config);
        // A config without "digits" resets to the default length rather than keeping the earlier
        // value.
        digits = JSONHelper.getInt(config, "digits", AuthyToken.AUTHY_DEFAULT_TOKEN_LENGTH);
        String lastCheck = JSONHelper.getString(config, "last_check", null);
        // A missing or empty last_check leaves the earlier last check as it was.
        if (lastCheck != null && lastCheck.length() > 0) {
            setLastCheck(ConvertHelper.stringToDate(lastCheck));
        }
    }

    @Override
    public String getConfigId() {
        return String.format("Authy%sApp", getId());
    }

    @Override
    public String getTokenLabel() {
        // Locale.US keeps the upper-casing the same on every device locale; a null name gives a
        // null label.
        return getName() == null ? null : getName().toUpperCase(Locale.US);
    }

    @Override
    public String getTokenIdLabel() {
        return getName();
    }

    @Override
    public JSONObject toBluetoothInfo() {
        JSONObject info = new JSONObject();
        try {
            // Keys are short as they stand. Since getInternalId returns getId, "id" and "aid"
            // carry the same value.
            info.put("t", "tk");
            info.put("n", getName());
            info.put("at", getAssetsGroup());
            info.put("id", getInternalId());
            info.put("aid", getId());
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so callers need no catch.
            throw new IllegalStateException(e);
        }
        return info;
    }

    @Override
    public Bitmap getLogoImage() {
        // Asset data is built again from the application context on each call; nothing is cached.
        Context context = ActivityHelper.getApplication();
        return AuthyAssetData.fromAuthyApp(context, this).getLogoImage(context);
    }

    @Override
    public Bitmap getMenuImage() {
        Context context = ActivityHelper.getApplication();
        return AuthyAssetData.fromAuthyApp(context, this).getMenuImage(context);
    }

    @Override
    public int getUniqueId() {
        // The numeric id comes from the stored provider, not from the string id.
        return getTokenData().getId();
    }

    @Override
    public String getInternalId() {
        return getId();
    }
}
