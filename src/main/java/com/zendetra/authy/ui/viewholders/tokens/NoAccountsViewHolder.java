/*
 * A view holder for the empty state shown when there are no accounts. Pressing its add button
 * builds an intent with IntentHelper and starts it through ActivityLauncher. setVisible shows or
 * hides the root view.
 */
package com.zendetra.authy.ui.viewholders.tokens;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendetra.authy.Authy;
import com.zendetra.authy.R;
import com.zendetra.authy.models.ActivityLauncher;
import com.zendetra.authy.ui.viewholders.ViewHolder;
import com.zendetra.authy.util.IntentHelper;

import javax.inject.Inject;

public class NoAccountsViewHolder extends ViewHolder {

    @Inject
    ActivityLauncher activityLauncher;

    @Inject
    IntentHelper intentHelper;

    @BindView(R.id.viewNoTokensRoot) View view;

    public static final int LAYOUT = R.layout.view_no_tokens;

    public NoAccountsViewHolder(Context context) {
        super(context);
        // Fills activityLauncher and intentHelper, which onAddAccount needs.
        Authy.inject(context, this);
    }

    @OnClick(R.id.btnAddAccount)
    public void onAddAccount() {
        // context is inherited from ViewHolder.
        Intent addAccountIntent = intentHelper.getAddAccountIntent(context);
        activityLauncher.start(context, addAccountIntent);
    }

    public ActivityLauncher getActivityLauncher() {
        return activityLauncher;
    }

    public void setVisible(boolean value) {
        view.setVisibility(value ? View.VISIBLE : View.GONE);
    }

}
