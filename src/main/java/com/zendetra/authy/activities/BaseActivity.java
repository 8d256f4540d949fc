package com.zendetra.authy.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's plain (non-MVP) activities. It tracks whether the activity is in the
 * foreground, so late callbacks can skip showing dialogs on a paused screen.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private boolean running;

    @Override protected void onResume() {
        super.onResume();
        running = true;
    }

    @Override protected void onPause() {
        running = false;
        super.onPause();
    }

    public boolean isRunning() {
        return running;
    }
}
