/*
 * Inflates view_message_dialog when constructed. Each render sets the title from the subclass's
 * getTitle and the message from its argument.
 */
package com.zendetra.authy.ui.viewholders.registration;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.zendetra.authy.R;
import com.zendetra.authy.ui.viewholders.ViewHolder;

/**
 * Registration dialog page with a title (given by the subclass) and a message.
 */
public abstract class MessageDialogViewHolder extends ViewHolder {
    @BindView(R.id.txt_title) TextView txtTitle;
    @BindView(R.id.txt_msg) TextView txtMsg;

    public MessageDialogViewHolder(Context context) {
        super(context);
        inflate(R.layout.view_message_dialog);
    }

    public abstract String getTitle();

    public void render(String message) {
        // The title is read again on every render, so a subclass can return a different one each
        // time.
        txtTitle.setText(getTitle());
        txtMsg.setText(message);
    }
}
