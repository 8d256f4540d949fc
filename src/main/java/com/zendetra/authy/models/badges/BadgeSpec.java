/*
 * loadBadges parses the asset with Gson, then gives each badge the application context and injects
 * its token collection. Every later method relies on these: shouldBeAwarded counts tokens,
 * awardToUser and isAwarded go through the preferences, and the share methods start an activity. A
 * badge not built by loadBadges has a null context, so those calls would fail. The award record is
 * a boolean preference keyed by the badge name.
 */
package com.zendetra.authy.models.badges;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.zendetra.authy.Authy;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.util.Logger;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * A badge the user can earn, as listed in the asset badges.json. A badge with a positive
 * "accounts" count is earned once the user has that many accounts; one with 0 only by name
 * (BadgesManager.awardBadgeWithName). Each badge is awarded once; the record is kept in
 * preferences.
 */
public class BadgeSpec {

    private static final String BADGES_ASSET = "badges.json";
    private static final String AWARDED_PREFS = "com.zendetra.authy.badges";
    private static final String TWITTER_SHARE_URL = "https://twitter.com/intent/tweet?text=";
    private static final String FACEBOOK_SHARE_URL = "https://www.facebook.com/sharer/sharer.php?u=";

    @SerializedName("name") private String name;
    @SerializedName("title") private String title;
    @SerializedName("content") private String content;
    @SerializedName("image") private String imageName;
    @SerializedName("background") private String backgroundImage;
    @SerializedName("networks") private List<String> networks;
    @SerializedName("accounts") private int accounts;
    @SerializedName("share_text") private String shareText;
    @SerializedName("share_url") private String shareUrl;

    /**
     * Filled by Authy.inject in loadBadges; transient, so Gson neither reads nor writes it.
     */
    @Inject transient TokensCollection tokensCollection;
    /**
     * Holds the application context rather than the caller's, so a badge kept around does not keep
     * an activity alive.
     */
    private transient Context context;

    /**
     * A missing or unreadable asset gives an empty list.
     */
    public static ArrayList<BadgeSpec> loadBadges(Context context) {
        ArrayList<BadgeSpec> badges;
        try (Reader reader = new InputStreamReader(context.getAssets().open(BADGES_ASSET), "UTF-8")) {
            badges = new Gson().fromJson(reader, new TypeToken<ArrayList<BadgeSpec>>() {}.getType());
        } catch (IOException | RuntimeException e) {
            Logger.log("No badges loaded: %s", e.getMessage());
            return new ArrayList<>();
        }
        // Gson gives null for an empty asset.
        if (badges == null) {
            return new ArrayList<>();
        }
        for (BadgeSpec badge : badges) {
            badge.context = context.getApplicationContext();
            Authy.inject(context, badge);
        }
        return badges;
    }

    public boolean shouldBeAwarded() {
        // Name-only badges (accounts 0) never pass here; with accounts 5 the badge passes once the
        // collection holds 5 tokens and it is not yet recorded.
        return accounts > 0 && !isAwarded() && tokensCollection != null
                && tokensCollection.count() >= accounts;
    }

    /**
     * Records the badge and shows it; a badge already awarded is not shown again.
     */
    public void awardToUser(Activity activity) {
        if (isAwarded()) {
            return;
        }
        // Recorded before the badge is shown, so a second call returns early at the check above.
        getAwardedPreferences().edit().putBoolean(name, true).apply();
        new BadgeView(activity, this).show();
    }

    public boolean doesSupport(String network) {
        return networks != null && networks.contains(network);
    }

    public void publishOnTwitter() {
        String text = shareText != null ? shareText : title;
        if (shareUrl != null) {
            // A share URL is appended after a space, and the whole text is encoded afterwards.
            text = text + " " + shareUrl;
        }
        openUrl(TWITTER_SHARE_URL + Uri.encode(text));
    }

    public void publishOnFacebook() {
        // Without a share_url the sharer gets an empty u parameter.
        openUrl(FACEBOOK_SHARE_URL + Uri.encode(shareUrl != null ? shareUrl : ""));
    }

    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is required because the application context, not an activity, starts the
        // intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private boolean isAwarded() {
        return getAwardedPreferences().getBoolean(name, false);
    }

    private SharedPreferences getAwardedPreferences() {
        return context.getSharedPreferences(AWARDED_PREFS, Context.MODE_PRIVATE);
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageName() {
        return imageName;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }
}
