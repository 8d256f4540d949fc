/*
 * View holder offering account restoration in two steps. Clicking restore starts an SMS
 * registration with a fresh salt, and on success hides the restore panel and shows the code-entry
 * panel. Typing a six-character confirmation code registers this device, and on success launches
 * InitializationActivity. The injected fields come from Authy.inject in the constructor, while the
 * two panels and both listeners are wired by the generated ViewBinding class. Failures from either
 * step are shown as long toasts.
 */
package com.zendetra.authy.ui.viewholders.tokens.restoreAccount;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zendetra.authy.Authy;
import com.zendetra.authy.R;
import com.zendetra.authy.activities.InitializationActivity;
import com.zendetra.authy.models.ActivityLauncher;
import com.zendetra.authy.models.UserIdProvider;
import com.zendetra.authy.models.api.apis.RegistrationApi;
import com.zendetra.authy.models.api.callbacks.DefaultCallback;
import com.zendetra.authy.models.data.RegisterNewDeviceResponse;
import com.zendetra.authy.models.exceptions.ServerErrorException;
import com.zendetra.authy.models.tasks.RegisterDeviceTask;
import com.zendetra.authy.ui.ProgressHandler;
import com.zendetra.authy.ui.viewholders.ViewHolder;
import com.zendetra.authy.util.CryptoHelper;
import com.zendetra.authy.util.DeviceHelper;

import javax.inject.Inject;

public class TokensCorruptedViewHolder extends ViewHolder {
    @BindView(R.id.panelEnterTokens)
    View panelEnterTokens;

    @BindView(R.id.panelRestoreAccount)
    View panelRestoreAccount;

    @Inject
    RegistrationApi registrationApi;

    @Inject
    UserIdProvider userIdProvider;

    @Inject
    ActivityLauncher activityLauncher;

    private ProgressHandler progressHandler;

    public TokensCorruptedViewHolder(Context context, ProgressHandler progressHandler) {
        super(context);
        // Injection has to happen here, before any click or text event, because both handlers read
        // registrationApi and userIdProvider.
        Authy.inject(context, this);
        this.progressHandler = progressHandler;
    }

    @OnClick(R.id.btnRestoreAccount)
    public void onRestoreAccountClicked() {
        // A new salt is generated on every click and sent only with this request; it is not kept
        // on the holder.
        String salt = CryptoHelper.generateSalt();

        // The progress indicator is shown before the request and hidden in both the success and
        // the failure callbacks, so it cannot be left on screen after either result.
        progressHandler.show();
        registrationApi.startRegistration(userIdProvider.getId(), salt, RegistrationApi.PinType.sms, new DefaultCallback<RegisterNewDeviceResponse>() {
            @Override
            public void onSuccess(RegisterNewDeviceResponse response) {
                panelRestoreAccount.setVisibility(View.GONE);
                panelEnterTokens.setVisibility(View.VISIBLE);
                progressHandler.hide();
            }

            @Override
            public void onFail(Throwable e) {
                progressHandler.hide();
                getErrorToast(context, e).show();
            }
        });
    }

    @OnTextChanged(R.id.txtConfirmationCode)
    public void onTextEntered(CharSequence text) {
        // Only exactly six characters triggers registration, so a seventh character does nothing.
        // Deleting back to six starts another RegisterDeviceTask, as does each later return to
        // six.
        if (text.length() == 6) {
            String deviceId = DeviceHelper.getDeviceId(context);
            String confirmationCode = text.toString();
            new RegisterDeviceTask(registrationApi, deviceId, userIdProvider.getId(), confirmationCode, null, new DefaultCallback<Void>() {
                @Override
                public void onSuccess(Void response) {
                    Intent intent = InitializationActivity.getIntent(context);
                    activityLauncher.start(context, intent);
                    toast(context, context.getString(R.string.tokens_restored)).show();
                }

                @Override
                public void onFail(Throwable e) {
                    getErrorToast(context, e).show();
                }
            }).execute();
        }
    }

    private static Toast getErrorToast(Context context, Throwable e) {
        // For a ServerErrorException the server-supplied message is shown; otherwise the
        // Throwable's own message is used, which may be null.
        return toast(context, e instanceof ServerErrorException ? ((ServerErrorException) e).getErrorMessage() : e.getMessage());
    }

    private static Toast toast(Context context, String message) {
        return Toast.makeText(context, message, Toast.LENGTH_LONG);
    }
}
