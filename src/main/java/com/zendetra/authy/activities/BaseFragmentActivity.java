package com.zendetra.authy.activities;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the activities that only host fragments and need no action bar.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
}
