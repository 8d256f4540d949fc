/*
 * Keeps a list of asset accounts as JSON in file storage, each with a type, a matching pattern or
 * issuer, and display settings. A version number is kept separately in SharedPreferences. An
 * account name and issuer resolve to a type by scanning the stored list in order and taking the
 * first account whose pattern or issuer matches, with "authenticator" as the fallback. That type
 * then selects the account whose settings, such as the copy icon, are used. V44Update is the
 * storage's only update task; it fills the list from the older TokensConfigOld store.
 */
package com.zendetra.authy.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zendetra.authy.R;
import com.zendetra.authy.models.data.AuthenticatorAssetAccount;
import com.zendetra.authy.models.tokens.TokensConfig;
import com.zendetra.authy.models.tokens.TokensConfigOld;
import com.zendetra.authy.storage.JsonSerializerStorage;
import com.zendetra.authy.util.Log;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class DefTokensConfig implements TokensConfig {
    private static final String FILE_NAME = "com.zendetra.storage.tokens_config_v2";
    private static final String VERSION_FILE_NAME = "com.zendetra.storage.tokens_config_version";
    private static final String KEY_VERSION = "keys.version";
    private Context context;
    protected JsonSerializerStorage<List<AuthenticatorAssetAccount>> storage;
    protected SharedPreferences prefs;

    /**
     * Inner, non-static class so it can write through the enclosing config.
     */
    public class V44Update extends StorageUpdateManager.DefaultUpdateTask {
        public V44Update() {
            super(44);
        }

        @Override
        public void runUpdate() {
            TokensConfigOld oldStorage = TokensConfigOld.getInstance();
            int version = oldStorage.getVersion();
            // The version is copied first, then the accounts; a key missing from an old map leaves
            // that field null.
            DefTokensConfig.this.setVersion(version);
            List<HashMap<String, String>> oldTokens = oldStorage.getTokens();
            List<AuthenticatorAssetAccount> tokens = new ArrayList<>(oldTokens.size());
            for (HashMap<String, String> oldMap : oldTokens) {
                AuthenticatorAssetAccount account = new AuthenticatorAssetAccount();
                account.setName(oldMap.get("name"));
                account.setType(oldMap.get("type"));
                account.setIssuer(oldMap.get("issuer"));
                account.setPattern(oldMap.get("pattern"));
                account.setTimer(oldMap.get("timer"));
                account.setBackground(oldMap.get("background"));
                account.setLabels(oldMap.get("labels"));
                account.setLabelsShadow(oldMap.get("labels_shadow"));
                account.setToken(oldMap.get("token"));
                account.setCircleColor(oldMap.get("circle_color"));
                account.setCircleBackground(oldMap.get("circle_background"));
                account.setCopyIcon(oldMap.get("copy_icon"));
                tokens.add(account);
            }
            DefTokensConfig.this.save(tokens);
        }
    }

    public DefTokensConfig(Context context) {
        this.context = context;
        this.prefs = this.context.getSharedPreferences(VERSION_FILE_NAME, Context.MODE_PRIVATE);
        // Anonymous subclass so the storage offers V44Update as its only update task.
        this.storage = new JsonSerializerStorage<List<AuthenticatorAssetAccount>>(this.context, getTokenType(), FILE_NAME) {
            @Override
            public List<StorageUpdateManager.UpdateTask> getUpdateTasks() {
                return Arrays.asList(new V44Update());
            }
        };
    }

    @Override
    public List<AuthenticatorAssetAccount> getAccounts() {
        List<AuthenticatorAssetAccount> tokens = this.storage.load();
        if (tokens == null) {
            // When no list is stored, a new empty list is returned, never null.
            return new ArrayList(0);
        }
        return tokens;
    }

    @Override
    public int getVersion() {
        return this.prefs.getInt(KEY_VERSION, 0);
    }

    @Override
    public void setVersion(int version) {
        // commit writes synchronously, so the version is on disk when this returns.
        this.prefs.edit().putInt(KEY_VERSION, version).commit();
    }

    @Override
    public String getAccountType(String name, String issuer) {
        Log.d("resolving token type for " + name + ", issuer=" + issuer);
        // A null or empty name resolves to the default type without loading the stored list.
        if (name == null || name.length() == 0) {
            return "authenticator";
        }
        // Each call reloads the list from storage; order decides ties, since the first match wins.
        for (AuthenticatorAssetAccount account : getAccounts()) {
            String accountIssuer = account.getIssuer();
            String pattern = account.getPattern();
            String type = account.getType();
            if (match(name, issuer, pattern, accountIssuer)) {
                return type;
            }
        }
        return "authenticator";
    }

    @Override
    public Bitmap getCopyIcon(String accountType) {
        AuthenticatorAssetAccount account = getAccount(accountType);
        // Only the value "blue" picks the alternate drawable; any other value, including null from
        // the blank fallback account, gives the default icon.
        int iconRef = "blue".equals(account.getCopyIcon()) ? R.drawable.copy_icon_alt : R.drawable.copy_icon;
        Bitmap defaultTokenIcon = BitmapFactory.decodeResource(this.context.getResources(), iconRef);
        return defaultTokenIcon;
    }

    @Override
    public AuthenticatorAssetAccount getAccount(String accountType) {
        for (AuthenticatorAssetAccount account : getAccounts()) {
            if (account.getType().equals(accountType)) {
                return account;
            }
        }
        // When no type matches, a blank account is returned rather than null.
        return new AuthenticatorAssetAccount();
    }

    @Override
    public void save(List<AuthenticatorAssetAccount> tokens) {
        this.storage.save(tokens);
    }

    public static boolean match(String name, String storedIssuer, String storedPattern, String accountIssuer) {
        // Each test is skipped when its stored value is null; either one matching is enough.
        boolean matchesPattern = storedPattern != null && matchesPattern(name, storedIssuer, storedPattern);
        boolean matchesIssuer = accountIssuer != null && matchesIssuer(name, storedIssuer, accountIssuer);
        boolean match = matchesPattern || matchesIssuer;
        Log.d("Matches pattern: " + matchesPattern);
        return match;
    }

    public static boolean matchesPattern(String name, String issuer, String pattern) {
        // find searches anywhere in the name, so the pattern is unanchored unless it starts with
        // ^; the issuer must match the whole pattern. Example: pattern Dropbox is found in name
        // me@Dropbox, but issuer MyDropbox does not match it.
        boolean matchesPattern = Pattern.compile(pattern + ".*$").matcher(name).find();
        boolean issuerMatchesPattern = issuer != null && issuer.matches(pattern);
        return matchesPattern || issuerMatchesPattern;
    }

    public static boolean matchesIssuer(String name, String storedIssuer, String accountIssuer) {
        // Case-insensitive prefix test using Locale.US; for example, account issuer GitHub matches
        // name github:bob, or a stored issuer GitHub Inc.
        String loweredAccountIssuer = accountIssuer.toLowerCase(Locale.US);
        boolean startsWithAccountIssuer = name.toLowerCase(Locale.US).startsWith(loweredAccountIssuer);
        boolean issuerStartsWithAccountName = storedIssuer != null && storedIssuer.toLowerCase(Locale.US).startsWith(loweredAccountIssuer);
        return startsWithAccountIssuer || issuerStartsWithAccountName;
    }

    public static TypeToken<List<AuthenticatorAssetAccount>> getTokenType() {
        // The anonymous TypeToken subclass keeps the generic list type at runtime for Gson.
        return new TypeToken<List<AuthenticatorAssetAccount>>() {
        };
    }
}
