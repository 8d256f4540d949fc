package com.zendetra.authy.ui;

/**
 * Shows and hides a screen's "work in progress" indicator.
 */
public interface ProgressHandler {
    void show();

    void hide();

    void setVisibility(boolean visible);
}
