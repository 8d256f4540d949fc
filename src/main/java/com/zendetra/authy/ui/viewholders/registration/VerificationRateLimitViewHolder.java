/*
 * A message dialog for the verification rate limit that supplies only its own title, read from
 * string resources.
 */
package com.zendetra.authy.ui.viewholders.registration;

import android.content.Context;

import com.zendetra.authy.R;

public class VerificationRateLimitViewHolder extends MessageDialogViewHolder {

    public VerificationRateLimitViewHolder(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.registration___limit_reached);
    }

}
