package com.zendetra.authy.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zendetra.authy.Authy;

/**
 * Base of the app's plain (non-MVP) activities. It injects them (their adapters name it as
 * supertype) and tracks whether the activity is in the foreground, so late callbacks can skip
 * showing dialogs on a paused screen.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private boolean running;

    @Override protected void onCreate(Bundle savedInstanceState) {
        Authy.inject(this);
        super.onCreate(savedInstanceState);
    }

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
