package com.zendetra.authy.activities;

import android.content.Intent;
import android.util.Log;

public class UnlockWidgetActivity extends PinActivity {
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("UnlockWidget", "onResume called");
		boolean isInitialSetupDone = lockManager.isConfigured();
		boolean mustAskToken = lockManager.mustAskToken();
		// Stay on the PIN screen only when a lock is configured and a token must be asked
		if(isInitialSetupDone && mustAskToken);
		else startAuthyMainActivityAndFinish();
	}

	/**
	 * Swaps the PIN screen for the token list and takes it off the back stack, so Back does not
	 * return to it.
	 */
	private void startAuthyMainActivityAndFinish() {
		finish();
		Intent intent = TokensActivity.getIntent(getApplicationContext());
		startActivity(intent);
	}
}
