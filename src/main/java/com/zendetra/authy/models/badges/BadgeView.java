/*
 * Shows one badge as a dialog whose BadgeSpec supplies the background and icon image names, the
 * title, the text and which share buttons appear. The constructor prepares the window, inflates
 * the layout, wires the buttons and then fills the views; both of the last two steps look up views
 * in the inflated layout, so they must follow setContentView. Each share button plays a click
 * sound when audio is available, asks the spec to publish, then dismisses the dialog.
 */
package com.zendetra.authy.models.badges;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendetra.authy.R;
import com.zendetra.authy.util.ActivityHelper;
import com.zendetra.authy.util.Logger;

public class BadgeView extends Dialog {

    private BadgeSpec badgeSpec;

    public BadgeView(Context context, BadgeSpec badgeSpec) {
        super(context, R.style.badge_dialog);

        // Window features must be requested before setContentView, otherwise Android throws.
        this.requestWindowFeature(1);

        this.badgeSpec = badgeSpec;

        this.setContentView(R.layout.badges_dialog);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        this.getWindow().setBackgroundDrawableResource(R.color.transparent);

        setupCallbacks();
        updateUI();
    }

    public BadgeSpec getBadgeSpec() {
        return this.badgeSpec;
    }

    private void setupCallbacks() {
        // The audio service lookup can return null, which is why both share handlers check it
        // before playing a sound.
        final AudioManager audioManager = (AudioManager) this.getContext().getSystemService("audio");

        ((ImageButton) this.findViewById(R.id.close_button)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BadgeView.this.dismiss();
                    }
                });

        ((ImageButton) this.findViewById(R.id.twitter_button)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without an audio service the share still proceeds, just silently.
                        if (audioManager != null) {
                            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
                        }
                        badgeSpec.publishOnTwitter();
                        BadgeView.this.dismiss();
                    }
                });

        ((ImageButton) this.findViewById(R.id.facebook_button)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (audioManager != null) {
                            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
                        }
                        badgeSpec.publishOnFacebook();
                        BadgeView.this.dismiss();
                    }
                });
    }

    private void updateUI() {
        ((RelativeLayout) this.findViewById(R.id.main_badge_container)).setBackgroundResource(
                getImageIdByName(this.badgeSpec.getBackgroundImage()));
        ((ImageView) this.findViewById(R.id.badge_image)).setImageResource(
                getImageIdByName(this.badgeSpec.getImageName()));
        ((TextView) this.findViewById(R.id.badge_title)).setText(this.badgeSpec.getTitle());
        ((TextView) this.findViewById(R.id.badge_content)).setText(this.badgeSpec.getContent());

        // Moves the title bar to the top of its parent's drawing order so that the badge
        // container's background does not cover it.
        this.findViewById(R.id.title_bar).bringToFront();

        // Starts at 3 and loses one for each unsupported share network; the share caption is
        // blanked only when the count falls below 1.
        int buttonCount = 3;

        if (!badgeSpec.doesSupport("twitter")) {
            this.findViewById(R.id.twitter_button).setVisibility(View.GONE);
            --buttonCount;
        }

        if (!badgeSpec.doesSupport("facebook")) {
            this.findViewById(R.id.facebook_button).setVisibility(View.GONE);
            --buttonCount;
        }

        if (buttonCount < 1) {
            ((TextView) this.findViewById(R.id.share_this)).setText("");
        }
    }

    /**
     * Turns a file-style image name into a drawable resource id by removing every ".png" and
     * looking the rest up in the application's package. For example, "gold_badge.png" becomes
     * "gold_badge". getIdentifier returns 0 when no drawable with that name exists.
     */
    private int getImageIdByName(String name) {
        Logger.log("Finding resource id for: %s", name);
        name = name.replaceAll("\\.png", "");
        Application app = ActivityHelper.getApplication();

        return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
    }
}
