/*
 * Shows the waiting-for-approval view: the constructor inflates its layout, then fills the
 * subtitle by putting the app name into a format string.
 */
package com.zendetra.authy.ui.viewholders.registration;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.zendetra.authy.R;
import com.zendetra.authy.ui.viewholders.ViewHolder;

public class WaitingForApprovalViewHolder extends ViewHolder {

    @BindView(R.id.text_waiting_for_approval_subtitle)
    TextView textWaitingForApprovalSubtitle;

    public WaitingForApprovalViewHolder(Context context) {
        super(context);
        inflate(R.layout.view_waiting_for_approval);
        // This relies on textWaitingForApprovalSubtitle having been bound during inflate, so the
        // order of these two steps must stay.
        textWaitingForApprovalSubtitle.setText(
                context.getString(R.string.waiting_for_approval_subtitle, context.getString(R.string.app_name)));
    }

}
