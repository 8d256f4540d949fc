/*
 * The action-bar operations the token screens call, which lets them use the bar without depending
 * on the activity.
 */
package com.zendetra.authy.ui.viewholders.tokens;

import android.support.v7.view.ActionMode;

public interface MainActionBar {
    void show();
    void hide();
    void setText(String text);
    void updateBackgroundAndTitleColor(int color);
    void startActionMode(ActionMode.Callback callback);
    void finishActionMode();
    void invalidateOptionsMenu();
}
