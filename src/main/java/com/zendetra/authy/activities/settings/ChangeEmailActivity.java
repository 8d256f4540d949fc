/*
 * Lets the user ask for a new account email address. onCreate binds the views, shows the current
 * address read from UserInfoStorage and sends the keyboard's Done action to requestChangeEmail. A
 * valid address is sent through AccountApi together with the stored user id, and a progress
 * indicator stays visible until the callback runs. On success the user sees a toast asking them to
 * approve the request, an analytics event is sent and the screen closes. On failure a network
 * error dialog is shown and the screen stays open.
 */
package com.zendetra.authy.activities.settings;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendetra.authy.R;
import com.zendetra.authy.activities.BaseActivity;
import com.zendetra.authy.models.UserIdProvider;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.analytics.events.EventFactory;
import com.zendetra.authy.models.analytics.events.EventType;
import com.zendetra.authy.models.analytics.events.UserAccountEvent;
import com.zendetra.authy.models.api.apis.AccountApi;
import com.zendetra.authy.models.api.callbacks.DefaultCallback;
import com.zendetra.authy.storage.UserInfoStorage;
import com.zendetra.authy.ui.ProgressHandler;
import com.zendetra.authy.ui.dialogs.NetworkErrorDialog;
import com.zendetra.authy.ui.progress.ProgressHandlerFactory;
import com.zendetra.authy.util.EmailHelper;
import com.zendetra.authy.util.KeyboardHelper;

import javax.inject.Inject;

import retrofit.Callback;

public class ChangeEmailActivity extends BaseActivity implements TextView.OnEditorActionListener {
    @Inject UserIdProvider userIdStorage;
    @Inject AccountApi usersApi;
    @Inject AnalyticsController analyticsController;

    @BindView(R.id.currentEmail) TextView currentEmail;
    @BindView(R.id.newEmail) TextView newEmail;

    private ProgressHandler progressHandler;
    private NetworkErrorDialog dialogError;
    private UserInfoStorage userInfoStorage;

    @Override protected void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.change_email_title);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_info_change_email);
        // Views have to be bound before the listener and the text are set below.
        ButterKnife.bind(this);
        newEmail.setOnEditorActionListener(this);
        progressHandler = ProgressHandlerFactory.getDefault(this);
        dialogError = new NetworkErrorDialog(this);
        userInfoStorage = new UserInfoStorage(this);
        loadCurrentEmail();
    }

    @Override protected void onPause() {
        super.onPause();
        // The error dialog is closed whenever the activity pauses.
        dialogError.dismiss();
    }

    @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action is handled; returning false for any other action leaves it to the
        // default behaviour.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardHelper.hideKeyboard(this);
            // No view is passed because the request comes from the keyboard, not from a click.
            requestChangeEmail(null);
            return true;
        }
        return false;
    }

    public void onCancelButtonClicked(View v) {
        finish();
    }

    public void requestChangeEmail(View v) {
        // An invalid address stops here, before the progress indicator is shown or a request is
        // sent.
        if (!EmailHelper.validateEmail(this, newEmail.getText().toString())) {
            return;
        }
        setProgressBarEnabled(true);
        // The address is read from the field again at the moment the request is made.
        usersApi.changeEmailRequest(userIdStorage.getId(), newEmail.getText().toString(), getChangeEmailCallback());
    }

    private Callback<Void> getChangeEmailCallback() {
        return new DefaultCallback<Void>() {
            @Override
            public void onSuccess(Void o) {
                // Both callbacks hide the progress indicator, so it never stays visible after a
                // reply.
                setProgressBarEnabled(false);
                Toast.makeText(ChangeEmailActivity.this, getString(R.string.change_email_msg_please_approve_request), Toast.LENGTH_LONG).show();
                sendUserAccountEvent(EventType.USER_ACCOUNT_CHANGE_EMAIL_STARTED);
                finish();
            }

            @Override
            public void onFail(Throwable error) {
                setProgressBarEnabled(false);
                // The activity stays open after a failure, so the user can correct the address or
                // try again.
                dialogError.show(error);
            }
        };
    }

    private void loadCurrentEmail() {
        // The address shown is whatever UserInfoStorage last saved; it is not fetched from the
        // server.
        String email = userInfoStorage.load().getEmail();
        currentEmail.setText(email);
    }

    private void setProgressBarEnabled(boolean enabled) {
        progressHandler.setVisibility(enabled);
    }

    private void sendUserAccountEvent(EventType eventType) {
        UserAccountEvent event = (UserAccountEvent) EventFactory.createEvent(eventType);
        analyticsController.sendUserAccountEvent(event);
    }

}
