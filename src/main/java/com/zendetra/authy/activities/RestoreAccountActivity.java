/*
 * Screen shown for corrupted tokens. It builds a TokensCorruptedViewHolder with the default
 * progress handler, inflates its layout and uses the view holder's view as the content. getIntent
 * is the way other code opens it.
 */
package com.zendetra.authy.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.zendetra.authy.R;
import com.zendetra.authy.ui.ProgressHandler;
import com.zendetra.authy.ui.progress.ProgressHandlerFactory;
import com.zendetra.authy.ui.viewholders.tokens.restoreAccount.TokensCorruptedViewHolder;

public class RestoreAccountActivity extends Activity {

    private TokensCorruptedViewHolder viewHolder;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        ProgressHandler progressHandler = ProgressHandlerFactory.getDefault(this);
        viewHolder = new TokensCorruptedViewHolder(this, progressHandler);
        // The layout is inflated before getView is called, so the view exists when it is set as
        // the content.
        viewHolder.inflate(R.layout.view_tokens_corrupted);
        setContentView(viewHolder.getView());
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, RestoreAccountActivity.class);
    }
}
