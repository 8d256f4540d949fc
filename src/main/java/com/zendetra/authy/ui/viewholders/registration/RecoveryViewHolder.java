/*
 * A message dialog holder that overrides only the title, taking it from the recovery dialog string
 * resource.
 */
package com.zendetra.authy.ui.viewholders.registration;

import android.content.Context;

import com.zendetra.authy.R;

public class RecoveryViewHolder extends MessageDialogViewHolder {
	 public RecoveryViewHolder(Context context) {
		super(context);
	}

	/**
	 * Reads the string through context on every call rather than caching it.
	 */
	@Override
	public String getTitle() {
		return context.getString(R.string.registration__recovery_dialog_title);
	}
}
