/*
 * Shows or hides a view for the encrypted-tokens state.
 */
package com.zendetra.authy.ui.viewholders.tokens;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.zendetra.authy.R;
import com.zendetra.authy.ui.viewholders.ViewHolder;

public class EncryptedTokensViewHolder extends ViewHolder {

    @BindView(R.id.viewEncryptedTokens) View viewEncryptedTokens;

    public EncryptedTokensViewHolder(Context context) {
        super(context);
    }

    /**
     * GONE frees the view's layout space, unlike INVISIBLE.
     */
    public void setVisible(boolean value) {
        viewEncryptedTokens.setVisibility(value ? View.VISIBLE : View.GONE);
    }
}
