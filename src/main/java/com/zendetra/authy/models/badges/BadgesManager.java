/*
 * Lazily created singleton that loads the badge specs when it is created and awards badges to the
 * user. Awarding happens only in the Authy flavor. checkAndAwardBadges grants the first spec that
 * qualifies, and awardBadgeWithName grants the first spec whose name matches exactly.
 */
package com.zendetra.authy.models.badges;

import android.app.Activity;
import android.content.Context;

import com.zendetra.authy.Constants;

import java.util.ArrayList;

public class BadgesManager {

    public static BadgesManager INSTANCE;
    private ArrayList<BadgeSpec> badgeSpecs;

    private Context context;

    private BadgesManager(Context context) {
        this.context = context;
        loadBadges();
    }

    /**
     * Only the first call's context is stored; later calls return the same instance and ignore
     * their argument.
     */
    public static BadgesManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new BadgesManager(context);
        }

        return INSTANCE;
    }

    /**
     * Replaces the whole spec list with a fresh load from BadgeSpec, so calling it again refreshes
     * the specs.
     */
    public void loadBadges() {
        this.setBadgeSpecs(BadgeSpec.loadBadges(this.context));
    }

    public void checkAndAwardBadges(Activity activity) {
        if (Constants.isAuthyFlavor()) {
            for (BadgeSpec badgeSpec : this.badgeSpecs) {
                if (badgeSpec.shouldBeAwarded()) {
                    badgeSpec.awardToUser(activity);
                    // Stops after one award, so a single check grants at most one badge even when
                    // several qualify.
                    break;
                }
            }
        }
    }

    public void awardBadgeWithName(Activity activity, String name) {
        if (Constants.isAuthyFlavor()) {
            for (BadgeSpec badgeSpec : this.badgeSpecs) {
                // Names are compared with equals, so a name that matches no spec awards nothing.
                if (badgeSpec.getName().equals(name)) {
                    badgeSpec.awardToUser(activity);
                    break;
                }
            }
        }
    }

    public ArrayList<BadgeSpec> getBadgeSpecs() {
        return this.badgeSpecs;
    }

    public void setBadgeSpecs(ArrayList<BadgeSpec> badgeSpecs) {
        this.badgeSpecs = badgeSpecs;
    }

}
