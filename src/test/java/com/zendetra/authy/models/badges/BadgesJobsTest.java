/*
 * Checks that the first-account badge is awarded when the tokens screen is asked to check badges,
 * and only once. The test syncs a server token first, so that an account exists, then launches the
 * screen twice with the badge extra.
 */
package com.zendetra.authy.models.badges;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.zendetra.authy.AppTest;
import com.zendetra.authy.R;
import com.zendetra.authy.activities.TokensActivity;
import com.zendetra.authy.models.IntentProcessor;
import com.zendetra.authy.services.TokensSyncService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

/** Opening the tokens screen to check badges awards the first-account badge, once. */
public class BadgesJobsTest extends AppTest {

    @Test
    public void firstAccountEarnsItsBadgeOnce() {
        String[] device = registeredAndUnlocked();
        ApiServer.addApp(Integer.parseInt(device[0]), "Acme Bank", 7);
        TokensActivity tokens = launch(TokensActivity.class);
        // Runs the sync service that the tokens screen started, which brings the server token in.
        runStartedService(TokensSyncService.class);
        waitUntil("Acme Bank shown", () -> texts(tokens).contains("Acme Bank"));

        // EXTRA_BADGES asks the tokens screen to check for earned badges when it opens.
        Intent checkBadges = new Intent(RuntimeEnvironment.getApplication(), TokensActivity.class).putExtra(IntentProcessor.EXTRA_BADGES, true);
        launch(TokensActivity.class, checkBadges);
        BadgeView badge = (BadgeView) ShadowDialog.getLatestDialog();
        assertEquals("First account", ((TextView) badge.findViewById(R.id.badge_title)).getText().toString());
        launch(TokensActivity.class, checkBadges);
        // The second launch must not show another badge: only one BadgeView among all shown
        // dialogs.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof BadgeView).count());
    }
}
