/*
 * Checks a typed password against HitKeyProvider when the enter button is tapped. On a match it
 * tells the listener; otherwise it shows an incorrect-password error on the field. hitKeyProvider
 * is an @Inject field filled through EnterPasswordViewHolder$$InjectAdapter, and it must be set
 * before the button is used.
 */
package com.zendetra.authy.ui.viewholders.hit;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendetra.authy.R;
import com.zendetra.authy.models.hit.HitKeyProvider;
import com.zendetra.authy.ui.viewholders.ViewHolder;

import javax.inject.Inject;

public class EnterPasswordViewHolder extends ViewHolder {
    public interface Listener {
        void onPasswordCorrect();
    }

    public static final int LAYOUT = R.layout.view_enter_password;

    @Inject HitKeyProvider hitKeyProvider;

    @BindView(R.id.txtPassword) EditText txtPassword;

    private Listener listener;

    public EnterPasswordViewHolder(Context context) {
        super(context);
    }

    public View inflate(Context context) {
        return super.inflate(context, LAYOUT);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void postInflate() {
        super.postInflate();
    }

    @OnClick(R.id.btnEnterPassword)
    public void onPasswordEntered(View view) {
        // The button is made unclickable while the check runs, then made clickable again before
        // the listener is called or the error is shown. This blocks a second submission mid-check.
        view.setClickable(false);
        // The input is trimmed, so surrounding spaces are not part of the compared password.
        String password = txtPassword.getText().toString().trim();
        if(hitKeyProvider.isPasswordValid(password)) {
            if (listener != null) {
                view.setClickable(true);
                listener.onPasswordCorrect();
            }
        } else {
            view.setClickable(true);
            String error = context.getString(R.string.validation_password___error_incorrect_password);
            txtPassword.setError(error);
        }
    }
}
