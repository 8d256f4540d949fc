/*
 * Implements MainActionBar by delegating to the support ActionBar of one activity. The action mode
 * it starts is kept for later finishing. When the background is set, the title is recoloured for
 * contrast. The activity supplies colour resources and menu invalidation.
 */
package com.zendetra.authy.ui.viewholders.tokens;

import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.text.SpannableString;
import android.text.Spanned;

import com.zendetra.authy.R;
import com.zendetra.authy.util.ColorHelper;

public class MainActionBarImpl implements MainActionBar {

    private ActionBar actionBar;
    private ActionMode actionMode;
    private AppCompatActivity context;

    public MainActionBarImpl(AppCompatActivity activity) {
        this.actionBar = activity.getSupportActionBar();
        this.context = activity;
    }

    @Override
    public void setText(String text) {
        actionBar.setTitle(text);
    }

    @Override
    public void updateBackgroundAndTitleColor(int backgroundColor) {
        actionBar.setBackgroundDrawable(new ColorDrawable(backgroundColor));

        Spanned title;

        // The primary colour keeps the title without the colouring applied in the other branch.
        if (backgroundColor == getColor(R.color.primary)) {
            title = new SpannableString(actionBar.getTitle());
        } else {
            // Title colour depends on the brightness of the background.
            int titleColor = getTitleTextColor(backgroundColor);
            title = ColorHelper.getColoredText(actionBar.getTitle(), titleColor);
        }

        actionBar.setTitle(title);
    }

    @Override
    public void startActionMode(ActionMode.Callback callback) {
        // Kept so finishActionMode can end this mode later.
        actionMode = actionBar.startActionMode(callback);
    }

    @Override
    public void finishActionMode() {
        // Does nothing if no action mode was ever started.
        if (actionMode != null) actionMode.finish();
    }

    @Override
    public void show() {
        actionBar.show();
    }

    @Override
    public void hide() {
        actionBar.hide();
    }

    @Override
    public void invalidateOptionsMenu() {
        context.invalidateOptionsMenu();
    }

    private int getTitleTextColor(int backgroundColor) {
        float luminance = ColorHelper.getLuminance(backgroundColor);
        // A luminance below 0.5 counts as dark and takes white text; for example 0.2 gives white
        // and 0.7 gives black.
        if (luminance < 0.5f) {
            return getColor(R.color.white);
        } else {
            return getColor(R.color.black);
        }
    }

    /**
     * Uses the deprecated Resources.getColor without a theme, so the colour is not themed.
     */
    @SuppressWarnings("deprecation")
    private int getColor(@ColorRes int resourceId) {
        return context.getResources().getColor(resourceId);
    }
}
