/*
 * Keeps per-type display settings for tokens, such as colours and the copy icon, along with the
 * rules that map an account name or issuer to a token type. A lazily created singleton loads its
 * map from a JSON string in KeyStore when it is first built. loadConfigFromJSON rebuilds the map
 * from a parsed object, property reads a setting and falls back to built-in defaults, and
 * resolveTokenType scans the map with the static match helpers. saveConfig only writes the store,
 * so new settings take effect on the next load.
 */
package com.zendetra.authy.models.tokens;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zendetra.authy.R;
import com.zendetra.authy.storage.KeyStore;
import com.zendetra.authy.util.ActivityHelper;
import com.zendetra.authy.util.JSONHelper;
import com.zendetra.authy.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Knows about the satellite app token configurations.
 *
 */
@Deprecated
public class TokensConfigOld {

    private static TokensConfigOld instance;

    private final String GA_TOKENS_CONFIG_KEY = "GA_TOKENS_CONFIG";

    private int version = 0;
    /**
     * Keyed by each entry's type value, in the order first seen, which fixes the order in which
     * resolveTokenType tries the entries.
     */
    private LinkedHashMap<String, HashMap<String, String>> tokens = new LinkedHashMap<String, HashMap<String, String>>();
    /**
     * Fallback values for each section, used by property when a type or section is absent or set
     * to default.
     */
    private HashMap<String, String> defaults = new HashMap<String, String>() {{
        put("timer", "#0088C7");
        put("background", "#FFFFFF");
        put("labels", "#B2B2B2");
        put("labels_shadow", "#FFFFFF");
        put("token", "#000000");
        put("circle_color", "#C2C2C2");
        put("circle_background", "#F9F9F9");
        put("copy_icon", "default");
    }};

    public static synchronized TokensConfigOld getInstance() {
        if (instance == null) {
            instance = new TokensConfigOld();
        }

        return instance;
    }

    /**
     * Constructor.
     */
    private TokensConfigOld() {
        loadConfigFromDisk();
    }

    /**
     * Get tokens configuration list.
     *
     * @return ArrayList<HashMap<String, String>>
     */
    public ArrayList<HashMap<String, String>> getTokens() {
        return new ArrayList<HashMap<String, String>>(tokens.values());
    }

    /**
     * Load the config from disk.
     */
    public void loadConfigFromDisk() {
        KeyStore keyStore = KeyStore.getInstance();
        String config = keyStore.get(GA_TOKENS_CONFIG_KEY);
        // An empty stored string leaves the current settings as they are.
        if (!config.equals("")) {
            loadConfigFromJSON(JSONHelper.buildObject(config));
        }
    }


    @SuppressWarnings("unchecked")
	public void loadConfigFromJSON(JSONObject obj) {
        // Clears first so types missing from the new object do not survive; entries that share a
        // type merge into one map, with later keys overwriting earlier ones.
        tokens.clear();

        JSONArray json = JSONHelper.getArray(obj, "tokens");
        version = JSONHelper.getInt(obj, "version", 0);

        for (int i = 0; i < json.length(); i++) {
            JSONObject token = JSONHelper.getObjectAt(json, i);
            String tokenName = JSONHelper.getString(token, "type", "");

            // Every key, type included, is stored as a section of that type's map.
            Iterator<String> it = token.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = JSONHelper.getString(token, key, null);
                setProperty(tokenName, key, value);
            }
        }
    }

    public void saveConfig(JSONObject config) {
        KeyStore.getInstance().put(GA_TOKENS_CONFIG_KEY, config.toString());
    }


    /**
     * Get the config version.
     *
     * @return int
     */
    public int getVersion() {
        return version;
    }

    /**
     * Resolve a token type given its name.
     *
     * @param name String
     * @return String
     */
    public String resolveTokenType(String name, String service) {
        Log.d("resolving token type for " + name + ", issuer=" + service);
        // A null or empty name skips the scan and yields the authenticator type.
        if (name == null || name.length() == 0) {
            return "authenticator";
        }

        for (HashMap<String, String> config : tokens.values()) {
            String testName = config.get("issuer");
            String testPattern = config.get("pattern");
            String tokenName = config.get("name");
            String tokenType = config.get("type");

            // The first entry that matches wins, and its type value is returned.
            if (match(name, service, tokenName, testPattern, testName)) {
                return tokenType;
            }
        }

        // defaults to the authenticator type
        return "authenticator";
    }

    static public boolean match(String name, String service, String tokenName, String pattern, String testName) {

        // A null criterion counts as no match, so an entry with none of pattern, name or issuer
        // never matches.
        boolean matchesPattern = (pattern != null) && matchesPattern(name, service, pattern);
        boolean matchesName    = (tokenName != null) && matchesName(name, service,  tokenName);
        boolean matchesIssuer  = (testName != null) && matchesIssuer(name, service, testName);

        Log.d("Matches pattern: " + matchesPattern);

        return matchesName || matchesIssuer || matchesPattern;
    }

    static public boolean matchesPattern(String name, String service, String pattern) {
        // find looks for the pattern anywhere in the name, while matches needs the whole service
        // to fit it; for pattern foo, name myfoobar matches but service foobar does not.
        Pattern regex = Pattern.compile(pattern + ".*$");
        Matcher matcher = regex.matcher(name);

        boolean matchesLocalName = matcher.find();
        boolean matchesServiceName = false;

        if (service != null) {
            matchesServiceName = service.matches(pattern);
        }

        return matchesLocalName || matchesServiceName;
    }

    static public boolean matchesName(String name, String service, String tokenName) {
        // A case-insensitive prefix test: tokenName Bank matches name bankofx or service BANK.
        tokenName = tokenName.toLowerCase(Locale.US);

        // Both the name and the service are lower-cased before comparing against the
        // lower-cased tokenName.
        boolean matchesLocalName = name.toLowerCase(Locale.US).startsWith(tokenName);
        boolean matchesServiceName = false;

        if (service != null) {
            matchesServiceName = service.toLowerCase(Locale.US).startsWith(tokenName);
        }


        return matchesLocalName || matchesServiceName;
    }

    static public boolean matchesIssuer(String name, String service, String testName) {
        // Returns true when either the name or a non-null service begins with the issuer, for
        // example issuer Mail against service mailhost.
        testName = testName.toLowerCase(Locale.US);

        // As in matchesName, both the name and the service are lower-cased.
        boolean matchesLocalName = name.toLowerCase(Locale.US).startsWith(testName);
        boolean matchesServiceName = false;

        if (service != null) {
            matchesServiceName = service.toLowerCase(Locale.US).startsWith(testName);
        }

        return matchesLocalName || matchesServiceName;
    }

    /**
     * Returns the value to the corresponding token and section.
     * Sections designate a certain part of image that you want to colorize (i.e.: timer, background, labels, ...).
     * You can add more sections or change this method as per your needs.
     * The method also knows about deviations from the default token sections.
     *
     * @param type String
     * @param section String
     * @return String
     */
    public String property(String type, String section) {
        HashMap<String, String> token = tokens.get(type);
        // For an unknown type this gives the section's default, or null if the section has no
        // default.
        if (token == null) {
            return defaults.get(section);
        } else {
            String value = token.get(section);
            if (value == null) {
                return defaults.get(section);
            } else if (value.equals("none")) {
                return null;
            } else if (value.equals("default")) {
                return defaults.get(section);
            } else {
                return value;
            }
        }
    }

    /**
     * Creates the type's map on first use so callers need not check for it.
     */
    private void setProperty(String type, String section, String value) {
        HashMap<String, String> token = tokens.get(type);
        if (token == null) {
            token = new HashMap<String, String>();
            tokens.put(type, token);
        }
        token.put(section, value);
    }

    public Bitmap getCopyIcon(String tokenType) {
        // Only the value blue selects the alternate drawable; the default copy_icon value,
        // default, or any other value gives the standard one.
        if ("blue".equals(property(tokenType, "copy_icon"))) {
            return BitmapFactory.decodeResource(ActivityHelper.getApplication().getResources(), R.drawable.copy_icon_alt);
        } else {
            return BitmapFactory.decodeResource(ActivityHelper.getApplication().getResources(), R.drawable.copy_icon);
        }

    }

}
