/*
 * Models one authenticator-style token kept in the app's JSON config: its seed lives in token
 * data, alongside upload, re-upload and deletion marks, an optional salt, and an account type that
 * picks its colours and images. updateConfig rebuilds the fields from a config object, and
 * addExtraDataBeforeSave writes the class's own fields back under the same keys. An encrypted seed
 * yields dashes instead of codes until decrypt succeeds with the right password. After that, the
 * token data is rebuilt from the plain seed and saved. markForDeletion, unmarkForDeletion,
 * setMarkForDeleteDate and a salt-creating generateSalt save at once, while the plain setters
 * change memory only.
 */
package com.zendetra.authy.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zendetra.authy.R;
import com.zendetra.authy.models.exceptions.OTPGenerationException;
import com.zendetra.authy.models.exceptions.OtpSourceException;
import com.zendetra.authy.models.otp.OtpProv;
import com.zendetra.authy.models.otp.OtpProvFactory;
import com.zendetra.authy.models.tokens.TokensConfigOld;
import com.zendetra.authy.util.ActivityHelper;
import com.zendetra.authy.util.AuthyAssetsManager;
import com.zendetra.authy.util.ConvertHelper;
import com.zendetra.authy.util.CryptoHelper;
import com.zendetra.authy.util.JSONHelper;
import com.zendetra.authy.util.Logger;

import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class GoogleAuthApp extends App {

    /**
     * While false, every save first makes sure a salt exists.
     */
    private boolean isUploaded = false;
    private boolean isMarkForReupload = false;
    private boolean isMarkedForDeletion = false;
    /**
     * Holds a ConvertHelper date string while the token is marked for deletion and an empty string
     * otherwise.
     */
    protected String deletionDate;

    private String originalName;
    private String accountType;
    /**
     * When this is null or empty, decrypt uses the unsalted AES routine instead of the salted one.
     */
    private String salt;

    private OtpProv prov;
    private AuthyAssetsManager assetManager;

    /**
     * Digits start at 6, and updateConfig replaces them with the config's digits value.
     */
    public GoogleAuthApp(Context context) {
        prov = OtpProvFactory.getAuthenticatorProvider(context);
        super.digits = 6;
        this.assetManager = new AuthyAssetsManager(context);
    }

    public String getOtp() throws OTPGenerationException {
        // An encrypted seed cannot produce a code, so six dashes are returned until decrypt
        // succeeds.
        if (isEncrypted()) return "------";

        String otpKey = getSecretKey();
        String otp = null;

        try {
            // The provider computes the code from the seed and digit count. Its OtpSourceException
            // is replaced by an OTPGenerationException with a fixed message.
            otp = prov.calcOtp(otpKey, getDigits());
        } catch (OtpSourceException e) {
            throw new OTPGenerationException("There was an error generating otps");
        }

        return otp;
    }

    @Override
    public boolean validateAndLock() {
        return true;
    }

    /**
     * Returns true at once when nothing is encrypted and false when decryption gives null.
     * Otherwise it returns the result of saving the rebuilt config.
     */
    public boolean decrypt(final String pass) {
        if (!isEncrypted()) {
            return true;
        }

        String decryptedSeed = null;
        if(salt != null && !salt.isEmpty()) {
            Logger.log("Decrypting with salt: " + salt);
            decryptedSeed = CryptoHelper.AESDecryptFromBase64(pass, salt, getTokenData().getSecretKey());
        } else {
            Logger.log("Decrypting without salt");
            decryptedSeed = CryptoHelper.AESDecryptFromBase64_OLD(pass, getTokenData().getSecretKey());
        }

        // On a null result the token stays encrypted and nothing is saved.
        if(decryptedSeed == null) return false;

        // The flag is cleared before the rebuild and save, so the save sees the token as
        // decrypted.
        setEncrypted(false);
        int uniqueId = tokenData.getId();

        // re-create the token data with the decrypted seed
        String newConfigId = String.format("GoogleAuth%sApp", uniqueId);
        // The config id embeds the token data's numeric id, so id 12 gives GoogleAuth12App, the
        // same pattern getConfigId and updateConfig use.
        tokenData = new AuthyDataProvider.Factory().create(newConfigId, uniqueId, decryptedSeed);

        return saveConfig();
    }

    @Override
    public String getConfigId() {
        return String.format("GoogleAuth%sApp", getId());
    }

    @Override
    public JSONObject toBluetoothInfo() {
        // Builds a compact description with short keys: t is always tk, n holds the name and at
        // the account type, and id and aid both hold getId(). A JSONException is printed, and the
        // partly filled object is still returned.
        JSONObject info = new JSONObject();
        try {

            info.put("t", "tk");
            info.put("n", getName());
            info.put("at", getAccountType());
            info.put("id", getInternalId());
            info.put("aid", getId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    @Override
    public void updateConfig(JSONObject config) {
        super.updateConfig(config);

        // Each key falls back to a default when absent: account type to authenticator, digits to
        // 6, the booleans to false, and the seed and deletion date to empty strings.
        originalName = JSONHelper.getString(config, "original_name", null);

        accountType = JSONHelper.getString(config, "account_type", "authenticator");

        isUploaded = JSONHelper.getBoolean(config, "is_uploaded", false);

        salt = JSONHelper.getString(config, "salt", null);

        digits = JSONHelper.getInt(config, "digits", 6);

        String uniqueId = String.format("GoogleAuth%sApp", getId());
        String seed = JSONHelper.getString(config, "secret_seed", "");

        // Integer.parseInt needs getId() to be decimal text, so a non-numeric id throws
        // NumberFormatException here.
        tokenData = new AuthyDataProvider.Factory().create(uniqueId, Integer.parseInt(getId()), seed);

        isMarkedForDeletion = JSONHelper.getBoolean(config, "mark_for_delete", false);
        isMarkForReupload = JSONHelper.getBoolean(config, "mark_for_reupload", false);
        deletionDate = JSONHelper.getString(config, "mark_for_delete_date", "");

        // An uploaded token with no salt is flagged for re-upload and given a new salt.
        if (isUploaded && (salt == null || salt.length() == 0)) {
            setMarkForReupload(true);
            // generateSalt also saves the config when it creates a salt, so the marks read above
            // and the re-upload mark are saved with it.
            generateSalt();
        }

        // Colours are set last so they match the account type just read.
        refreshColors();
    }

    public void refreshColors() {
        timerColor = GoogleAuthApp.getTimerColorFor(accountType);
        backgroundColor = GoogleAuthApp.getBackgroundColorFor(accountType);
        labelsColor = GoogleAuthApp.getLabelsColorFor(accountType);
        labelShadowColor = GoogleAuthApp.getLabelsShadowColorFor(accountType);
        tokenColor = GoogleAuthApp.getTokenColorFor(accountType);
        circleColor = GoogleAuthApp.getCircleColorFor(accountType);
        circleBackground = GoogleAuthApp.getCircleBackgroundFor(accountType);
    }

    @Override
    public void addExtraDataBeforeSave(JSONObject config) throws JSONException {
        if (!isUploaded()) {
            // generateSalt sets salt before it calls saveConfig. If that save calls back into this
            // method, the nested call therefore finds a salt and does not save again.
            generateSalt();
        }

        config.put("is_uploaded", isUploaded);
        config.put("account_type", accountType);

        // If salt is null, JSONObject.put removes the salt key instead of storing a null.
        config.put("salt", salt);

        if (originalName != null) {
            config.put("original_name", originalName);
        }

        config.put("mark_for_delete", isMarkedForDeletion);

        config.put("mark_for_reupload", isMarkForReupload);
        config.put("mark_for_delete_date", deletionDate);
    }

    @Override
    public void delete() {
        super.delete();
    }

    @Override
    public boolean isConfigured() {
        return getTokenData().isValid();
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    /**
     * Each colour lookup asks TokensConfigOld for one named property of the account type: timer,
     * background, labels, labels_shadow, token, circle_color or circle_background.
     */
    public static String getTimerColorFor(String type) {
        return TokensConfigOld.getInstance().property(type, "timer");
    }

    public static String getBackgroundColorFor(String type) {
        return TokensConfigOld.getInstance().property(type, "background");
    }

    public static String getLabelsColorFor(String type) {
        return TokensConfigOld.getInstance().property(type, "labels");
    }

    public static String getLabelsShadowColorFor(String type) {
        return TokensConfigOld.getInstance().property(type, "labels_shadow");
    }

    public static String getTokenColorFor(String type) {
        return TokensConfigOld.getInstance().property(type, "token");
    }

    public static String getCircleColorFor(String type) {
        return TokensConfigOld.getInstance().property(type, "circle_color");
    }

    public static String getCircleBackgroundFor(String type) {
        return TokensConfigOld.getInstance().property(type, "circle_background");
    }

    @Override
    public Bitmap getCopyIcon() {
        return TokensConfigOld.getInstance().getCopyIcon(accountType);
    }

    /**
     * Tries the asset named after the account type plus -alt, for example github-alt. When that
     * asset is missing, it falls back to the normal logo chain.
     */
    public static Bitmap getAltLogoImageFor(AuthyAssetsManager assetsManager, String accountType) {
        Bitmap image = assetsManager.loadAccountAsset(accountType + "-alt", AuthyAssetsManager.Item.logo_url);

        if (image == null) {
            return getLogoImageFor(assetsManager, accountType);
        } else {
            return image;
        }
    }

    /**
     * Tries the account type's own logo asset first, then the authenticator asset, then the
     * bundled authenticator_logo drawable. A null therefore comes back only if that drawable also
     * fails to decode.
     */
    public static Bitmap getLogoImageFor(AuthyAssetsManager assetsManager, String accountType) {
        Bitmap image = assetsManager.loadAccountAsset(accountType, AuthyAssetsManager.Item.logo_url);

        if (image == null) {
            image = assetsManager.loadAccountAsset("authenticator", AuthyAssetsManager.Item.logo_url);
        }

        if (image == null) {
            image = BitmapFactory.decodeResource(ActivityHelper.getApplication().getResources(), R.drawable.authenticator_logo, AuthyAssetsManager.getDefaultDecodeOptions(ActivityHelper.getApplication()));
        }

        return image;
    }

    /**
     * Uses the same three-step fallback as getLogoImageFor, with the menu item asset and the
     * authenticator_sidebar drawable.
     */
    public static Bitmap getMenuImage(AuthyAssetsManager assetsManager, String accountType) {
        Bitmap image = assetsManager.loadAccountAsset(accountType, AuthyAssetsManager.Item.menu_item_url);

        if (image == null) {
            image = assetsManager.loadAccountAsset("authenticator", AuthyAssetsManager.Item.menu_item_url);
        }

        if (image == null) {
            image = BitmapFactory.decodeResource(ActivityHelper.getApplication().getResources(), R.drawable.authenticator_sidebar, AuthyAssetsManager.getDefaultDecodeOptions(ActivityHelper.getApplication()));
        }

        return image;
    }

    @Override
    public Bitmap getLogoImage() {
        return getLogoImageFor(assetManager, accountType);
    }

    @Override
    public Bitmap getMenuImage() {
        return getMenuImage(assetManager, accountType);
    }

    @Override
    public String getTokenIdLabel() {
        return getName();
    }

    @Override
    public int getUniqueId() {
        return getTokenData().getId();
    }

    public String getOriginalName() {
        return originalName;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    /**
     * Creates and saves a salt only when none is stored, and returns an existing salt unchanged,
     * so repeated calls keep the same salt.
     */
    public String generateSalt() {
        if(salt == null || salt.isEmpty()) {
            salt = CryptoHelper.generateSalt();
            saveConfig();
        }
        return salt;
    }

    public String getSecretKey() {
        return getTokenData().getSecretKey();
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
        refreshColors();
    }

    @Override
    public String getInternalId() { return getId(); }

    @Override
    public String getTokenLabel() {
        // Locale.US keeps the upper-casing independent of the device language. A null accountType,
        // as before updateConfig or setAccountType has run, throws NullPointerException.
        return accountType.toUpperCase(Locale.US);
    }

    @Deprecated
    public static String parseNameToGetAccountType(String name, String issuer) {
        return TokensConfigOld.getInstance().resolveTokenType(name, issuer);
    }

    /**
     * Like setSalt and setMarkForReupload, this does not save; a later saveConfig persists it.
     */
    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }

    public boolean isMarkedForDeletion() {
        return isMarkedForDeletion;
    }

    public void markForDeletion() {
        // The date string made by ConvertHelper is parsed back by getMarkedForDeletionDate with
        // the same helper, and the change is saved at once.
        deletionDate = ConvertHelper.dateToString(new Date());
        isMarkedForDeletion = true;
        saveConfig();
    }

    public void unmarkForDeletion() {
        // Restores the empty date and false flag, the same state updateConfig defaults to.
        deletionDate = "";
        isMarkedForDeletion = false;
        saveConfig();
    }

    public boolean isMarkForReupload() {
        return isMarkForReupload;
    }

    public void setMarkForReupload(boolean markForReupload) {
        isMarkForReupload = markForReupload;
    }

    @Deprecated
    public String getMarkForDeleteDate() {
        return deletionDate;
    }

    public Date getMarkedForDeletionDate() {
        return ConvertHelper.stringToDate(deletionDate);
    }

    public void setMarkForDeleteDate(String markForDeleteDate) {
        deletionDate = markForDeleteDate;
        saveConfig();
    }
}
