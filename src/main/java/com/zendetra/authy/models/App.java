/*
 * Base class for an account that produces one-time passwords, holding display colors, an ordering
 * index and state flags, and saving itself as a JSON string in the KeyStore. Each config is stored
 * under the key from getConfigId, and the set of those keys is kept as a JSON array under
 * "app_ids": saveConfig adds to that set, delete removes from it, and loadAppsFromConfig walks it
 * to rebuild App objects. Loading picks GoogleAuthApp or AuthyApp from the stored "type" and then
 * feeds the JSON to updateConfig, so the keys written by saveConfig and read by updateConfig must
 * match. Apps sort by index, then by name ignoring case.
 */
package com.zendetra.authy.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zendetra.authy.R;
import com.zendetra.authy.models.exceptions.OTPGenerationException;
import com.zendetra.authy.storage.KeyStore;
import com.zendetra.authy.util.ActivityHelper;
import com.zendetra.authy.util.ConvertHelper;
import com.zendetra.authy.models.exceptions.ExceptionHelper;
import com.zendetra.authy.util.JSONHelper;
import com.zendetra.authy.util.LogHelper;
import com.zendetra.authy.util.Logger;
import java.util.concurrent.TimeUnit;

import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public abstract class App implements Comparable<App>, HasId {

    protected String assetsGroup;

    /**
     * These defaults persist when a config lacks the matching key, because updateConfig passes
     * each field's current value as the fallback.
     */
    protected String timerColor = "#FC0D1B";
    protected String backgroundColor = "#FFFFFF";
    protected String labelsColor = "#B2B2B2";
    protected String tokenColor = "#000000";
    protected String labelShadowColor = "#FFFFFF";
    protected String circleColor = "#C2C2C2";
    protected String circleBackground = "#F9F9F9";

    protected int version;
    protected int digits;

    //Properties related with our Apps
    protected boolean isDeleted = false;
    protected boolean isDefault = false;
    private int index;
    private String id;
    private String name;
    private boolean isNew = false;
    private Date lastCheck;

    public static final int NO_INDEX = -1;

    /**
     * A new app starts with NO_INDEX until a config or setIndex gives it a position.
     */
    public App() {
        isNew = false;
        index = NO_INDEX;
    }

    /**
     * @return OTP (One time password)
     */
    public abstract String getOtp() throws OTPGenerationException;

    /**
     * @return true if OTP is valid otherwise return false.
     */
    public abstract boolean validateAndLock();

    /**
     * @param pass user pass to access master seed
     * @return true when decryption with provided pass 'pass' succeeded
     */
    public abstract boolean decrypt(String pass);

    public abstract boolean isConfigured();

    public String getTimerColor() {
        return timerColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getLabelsColor() {
        return labelsColor;
    }

    public String getLabelShadowColor() {
        return labelShadowColor;
    }

    public String getTokenColor() {
        return tokenColor;
    }

    public String getAssetsGroup() {
        return assetsGroup;
    }

    public String getCircleColor() {
        return circleColor;
    }

    public String getCircleBackground() {
        return circleBackground;
    }

    public int getVersion() {
        return version;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public AuthyDataProvider getTokenData() {
        return tokenData;
    }

    protected AuthyDataProvider tokenData;

    public int getDigits() {
        return digits;
    }

    public abstract String getConfigId();

    /**
     * This base class never reports deletion, so only encryption and the master-app check hide an
     * app unless a subclass overrides isMarkedForDeletion.
     */
    public boolean isVisible() {
        return !isEncrypted() && !isMarkedForDeletion() && !MasterApp.isMasterApp(this);
    }

    public boolean isMarkedForDeletion() {
        return false;
    }

    /**
     * Load Apps stored locally in the key store.
     *
     * @return a String to App mapping
     */
    public static LinkedHashMap<String, App> loadAppsFromConfig(Context context) {
        // LinkedHashMap keeps insertion order, but the ids come from a HashSet, so the result
        // follows the set's iteration order rather than the order in which apps were saved.
        LinkedHashMap<String, App> apps = new LinkedHashMap<String, App>();
        HashSet<String> set = knownAppIds();
        KeyStore keyStore = KeyStore.getInstance(context);
        for (String appId : set) {
            String appConfig = keyStore.get(appId);
            JSONObject config = JSONHelper.buildObject(appConfig);
            // Ids for which buildObject yields null are skipped without any log entry.
            if (config != null) {
                App app;
                // A missing type defaults to AuthyApp; only the exact text GoogleAuthApp selects
                // the other class.
                if (JSONHelper.getString(config, "type", "AuthyApp").equals("GoogleAuthApp")) {
                    app = new GoogleAuthApp(context);
                } else {
                    app = new AuthyApp();
                }
                Logger.log("Loading App: " + config.toString());
                app.updateConfig(config);
                // Keyed by the _id read in updateConfig, so two configs with the same _id leave
                // only the later one, and a config without _id lands under a null key.
                apps.put(app.getId(), app);
            }
        }
        return apps;
    }

    public void updateConfig(JSONObject config) {
        // The id is taken from the config only while unset, so a later config cannot change an
        // existing app's id.
        if (getId() == null) {
            id = JSONHelper.getString(config, "_id", null);
        }
        name = JSONHelper.getString(config, "name", "");
        // saveConfig writes version as a number; here it is read through getString and parsed, and
        // text that is not an integer throws NumberFormatException.
        version = Integer.parseInt(JSONHelper.getString(config, "version", "0"));
        assetsGroup = JSONHelper.getString(config, "assets_group", null);

        timerColor = JSONHelper.getString(config, "timer_color", getTimerColor());
        backgroundColor = JSONHelper.getString(config, "background_color", getBackgroundColor());
        labelsColor = JSONHelper.getString(config, "labels_color", getLabelsColor());
        tokenColor = JSONHelper.getString(config, "token_color", getTokenColor());
        labelShadowColor = JSONHelper.getString(config, "labels_shadow_color", getLabelShadowColor());
        circleColor = JSONHelper.getString(config, "circle_color", getCircleColor());
        circleBackground = JSONHelper.getString(config, "circle_background", getCircleBackground());
        isEncrypted = JSONHelper.getBoolean(config, "is_encrypted", false);
        // A missing index keeps the current one (NO_INDEX for a new app), while is_encrypted and
        // is_new fall back to false.
        index = JSONHelper.getInt(config, "index", getIndex());
        isNew = JSONHelper.getBoolean(config, "is_new", false);
    }

    public boolean saveConfig() {
        // Saving a deleted app reports success without writing, so a later save cannot restore a
        // config that delete removed.
        if (isDeleted) {
            Logger.log("Ignore attempt to save deleted app.");
            return true;
        }
        KeyStore keyStore = KeyStore.getInstance();
        JSONObject config = new JSONObject();
        try {
            config.put("_id", getId());
            String objectType = this.getClass().getName();
            // The type is chosen by substring of the runtime class name; a class whose name
            // contains neither string returns true before anything is stored.
            if (objectType.contains("AuthyApp")) {
                config.put("type", "AuthyApp");
            } else if (objectType.contains("GoogleAuthApp")) {
                config.put("type", "GoogleAuthApp");
            } else {
                return true;
            }
            config.put("name", getName());
            config.put("timer_color", getTimerColor());
            config.put("background_color", getBackgroundColor());
            config.put("labels_color", getLabelsColor());
            config.put("labels_shadow_color", getLabelShadowColor());
            config.put("token_color", getTokenColor());
            config.put("circle_color", getCircleColor());
            config.put("circle_background", getCircleBackground());
            config.put("assets_group", getAssetsGroup());
            config.put("version", getVersion());
            config.put("last_check", ConvertHelper.dateToString(getLastCheck()));
            config.put("is_encrypted", isEncrypted());
            config.put("index", getIndex());
            config.put("is_new", isNew());
            config.put("digits", getDigits());
            addExtraDataBeforeSave(config);
        } catch (JSONException e) {
            ExceptionHelper.announce("App#saveConfig()", e);
        }

        keyStore.put(getConfigId(), config.toString());

        // Keep reference to this config in the list of known apps.
        HashSet<String> knownApps = knownAppIds();
        knownApps.add(getConfigId());
        keyStore.put("app_ids", new JSONArray(knownApps).toString());
        return true;
    }

    public void delete() {
        //Don't let default app get deleted.
        if (MasterApp.isMasterApp(this)) {
            Logger.log("Ignore attempt to delete default app.");
            return;
        }
        // The flag is set before removal so any later saveConfig on this object is ignored.
        isDeleted = true;
        KeyStore keyStore = KeyStore.getInstance();
        keyStore.remove(getConfigId());
        HashSet<String> apps = knownAppIds();
        apps.remove(getConfigId());
        keyStore.put("app_ids", new JSONArray(apps).toString());
    }

    private static HashSet<String> knownAppIds() {
        KeyStore keyStore = KeyStore.getInstance();
        String appIds = keyStore.get("app_ids");
        HashSet<String> set = new HashSet<String>();
        // An absent or empty list gives an empty set, and so does a list that fails to parse; that
        // error is only announced.
        if (appIds != null && appIds.length() > 0) {
            try {
                JSONArray arr = new JSONArray(appIds);
                set.addAll(ConvertHelper.jsonArrayToList(arr));
            } catch (JSONException e) {
                ExceptionHelper.announce("App#knownAppIds()", e);
            }
        }
        return set;
    }

    public boolean needsHealthCheck() {
        if (getLastCheck() == null) {
            return true;
        }
        // Example: a last check 45 days ago gives 3,888,000 seconds and 45 whole days, so a check
        // is due, while 29 days returns false; a last check in the future gives a negative count
        // and also returns false.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(new Date().getTime() - getLastCheck().getTime());
        // 86400 seconds in a day; a check is due every 30 days
        int elapsedDays = (int) (seconds / 86400L);
        if (elapsedDays >= 30) {
            Logger.log("Performing health check. Days since the last check: " + elapsedDays);
            return true;
        }
        Logger.log("Skipping health check. Days since the last check: " + elapsedDays);
        return false;
    }

    public Date getLastCheck() {
        return lastCheck;
    }

    public void setLastCheck(Date lastCheck) {
        this.lastCheck = lastCheck;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public abstract String getTokenLabel();

    public abstract String getTokenIdLabel();

    public abstract JSONObject toBluetoothInfo();

    public abstract Bitmap getLogoImage();

    public abstract Bitmap getMenuImage();

    public abstract int getUniqueId();

    @Override
    public int compareTo(App another) {
        // Example: indexes 2 and 5 order by index alone, while two apps at index -1 compare by
        // name, so "alpha" comes before "Beta"; a null name on either side throws
        // NullPointerException.
        int result = Integer.valueOf(getIndex()).compareTo(another.getIndex());
        if (result == 0) {
            result = getName().compareToIgnoreCase(another.getName());
        }
        return result;
    }

    private boolean isEncrypted = false;

    public boolean isEncrypted() {
        return isEncrypted;
    }

    public void setEncrypted(boolean isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

    // Used to add extra data to the JSON object which is going to be saved in the app model.
    public void addExtraDataBeforeSave(JSONObject config) throws JSONException {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        // Each index change is saved at once, which also adds the app's id to the known list
        // unless the app is deleted.
        this.index = index;
        this.saveConfig();
    }

    public Bitmap getCopyIcon() {
        return BitmapFactory.decodeResource(
                ActivityHelper.getApplication().getResources(), R.drawable.copy_icon);
    }

    //ID Related with app
    public abstract String getInternalId();

    @Override
    public String getId() {
        return id;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    @Override
    public String toString() {
        return LogHelper.getLogAttributes(this);
    }
}
