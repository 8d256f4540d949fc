/*
 * Shows a device that asks to join the account and lets the user approve or deny it. All request
 * data travels in one Bundle stored under EXTRA_BUNDLE, which getDefaultIntent builds, and
 * onResume copies its name, IP address and OS into the views. Accept first opens a verify dialog
 * whose onVerify sends the confirm request, while Reject sends its request at once. Both requests
 * share one callback that reads requestAction to pick the success dialog and checks running so no
 * dialog is shown while paused. Pressing OK on any result dialog closes this screen and opens
 * TokensActivity.
 */
package com.zendetra.authy.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zendetra.authy.R;
import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.UserIdProvider;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.analytics.events.EventFactory;
import com.zendetra.authy.models.analytics.events.EventType;
import com.zendetra.authy.models.analytics.events.MultiDeviceEvent;
import com.zendetra.authy.models.api.apis.DevicesApi;
import com.zendetra.authy.models.api.callbacks.DefaultCallback;
import com.zendetra.authy.ui.dialogs.NetworkErrorDialog;
import com.zendetra.authy.ui.dialogs.ProgressDialogFragment;
import com.zendetra.authy.ui.dialogs.VerifyDeviceDialog;
import com.zendetra.authy.util.ActivityHelper;
import com.zendetra.authy.util.DialogHelper;

import javax.inject.Inject;

import retrofit.Callback;

@SuppressWarnings("CodeBlock2Expr")
public class ConfirmNewDeviceActivity extends BaseActivity implements View.OnClickListener, VerifyDeviceDialog.OnVerifyListener {

    public static final String EXTRA_BUNDLE = "extras.names.bundle";
    public static final String EXTRA_DEVICE_ID = "extras.names.device_id";
    public static final String EXTRA_IP_ADDRESS = "extra.names.ip_address";
    public static final String EXTRA_OS = "extra.names.os";
    public static final String EXTRA_DEVICE_NAME = "extra.names.device_name";
    public static final String EXTRA_REQUEST_PIN = "extras.names.request_pin";
    public static final String EXTRA_CONFIRMATION_TOKEN = "extras.names.confirmation_token";
    /**
     * The callback compares requestAction only with ACTION_CONFIRM, so any other value shows the
     * rejection dialog.
     */
    public static final String ACTION_CONFIRM = "confirm";
    public static final String ACTION_REJECT = "reject";

    private Button buttonRejectDevice;
    private Button buttonAcceptDevice;
    private TextView txtOperatingSystem;
    private TextView txtIpAddress;
    private TextView txtDeviceName;
    private TextView txtNewDeviceMessageTitle;

    private AlertDialog dialogVerifyConfirm;
    private AlertDialog dialogDeviceConfirmationSuccessful;
    private AlertDialog dialogDeviceRejectionSuccessful;
    private NetworkErrorDialog dialogError;

    /**
     * Set just before each request is sent and read when its callback arrives, so the result
     * dialog matches the last request started.
     */
    private String requestAction;
    /**
     * True only between onResume and onPause, and read by the request callbacks before they show
     * any dialog.
     */
    private boolean running;

    @Inject DevicesApi devicesApi;
    @Inject UserIdProvider userIdStorage;
    @Inject AnalyticsController analyticsController;
    @Inject LockManager lockManager;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_new_device);
        buttonRejectDevice = (Button) findViewById(R.id.buttonRejectDevice);
        buttonAcceptDevice = (Button) findViewById(R.id.buttonAcceptDevice);
        txtOperatingSystem = (TextView) findViewById(R.id.txtOperatingSystem);
        txtIpAddress = (TextView) findViewById(R.id.txtIpAddress);
        txtDeviceName = (TextView) findViewById(R.id.txtDeviceName);
        txtNewDeviceMessageTitle = (TextView) findViewById(R.id.txtNewDevice);

        buttonAcceptDevice.setOnClickListener(this);
        buttonRejectDevice.setOnClickListener(this);

        // This activity is passed as the OnVerifyListener, so a successful verification comes back
        // through onVerify.
        dialogVerifyConfirm = new VerifyDeviceDialog(this, this);
        dialogDeviceConfirmationSuccessful = DialogHelper.getSimpleDialog(
            R.string.confirm_new_device_dialog_title_device_confirmation_success,
            R.string.confirm_new_device_dialog_message_device_confirmation_success,
            this);

        dialogDeviceRejectionSuccessful = DialogHelper.getSimpleDialog(
            R.string.confirm_new_device_dialog_title_device_rejection_successful,
            R.string.confirm_new_device_dialog_message_device_rejection_successful,
            this);

        dialogError = new NetworkErrorDialog(this);

        // All three outcome dialogs share the same OK action, so success and network failure both
        // leave this screen.
        dialogDeviceConfirmationSuccessful.setButton(DialogInterface.BUTTON_POSITIVE, "OK", getFinishWhenClickedListener());
        dialogDeviceRejectionSuccessful.setButton(DialogInterface.BUTTON_POSITIVE, "OK", getFinishWhenClickedListener());
        dialogError.setButton(DialogInterface.BUTTON_POSITIVE, "OK", getFinishWhenClickedListener());
        // The first value, which startAcceptDeviceTask and startRejectDeviceTask overwrite before
        // each request.
        requestAction = ACTION_CONFIRM;
    }

    @Override protected void onResume() {
        super.onResume();
        running = true;
        // Dialogs and the progress fragment are cleared on every resume. A reply that arrives
        // while paused shows nothing, so the user sees the buttons again.
        dismisDialogs();
        Intent intent = getIntent();
        if (intent != null) {
            // Without the bundle the labels keep their layout defaults, but the request getters
            // below still expect it.
            Bundle bundle = intent.getBundleExtra(EXTRA_BUNDLE);
            if (bundle != null) {
                String deviceName = bundle.getString(EXTRA_DEVICE_NAME);
                String ipAddress = bundle.getString(EXTRA_IP_ADDRESS);
                String os = bundle.getString(EXTRA_OS);

                txtOperatingSystem.setText(os);
                txtIpAddress.setText(ipAddress);
                txtDeviceName.setText(deviceName);
                // The title string is a format pattern that receives the device name, for example
                // "Phone" in place of its placeholder.
                txtNewDeviceMessageTitle.setText(String.format(getString(R.string.confirm_new_device_new_device_message), deviceName));
            }
        }
        // The PIN check runs on every resume, after the labels are filled.
        ActivityHelper.askPinIfNeeded(this, lockManager);
    }

    @Override protected void onPause() {
        super.onPause();
        // Dialogs are dismissed before running is cleared, so nothing is left open while the
        // screen is hidden.
        dismisDialogs();
        running = false;
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonAcceptDevice: {
                // Approving needs the extra verification step, while Reject below skips it.
                dialogVerifyConfirm.show();
                break;
            }
            case R.id.buttonRejectDevice: {
                startRejectDeviceTask();
                // The analytics event is sent as soon as the request starts, whatever its outcome.
                trackNewDeviceRequestEvent(MultiDeviceEvent.Status.DENY);
                break;
            }
        }
    }

    @Override public void onVerify() {
        dialogVerifyConfirm.dismiss();
        startAcceptDeviceTask();
        trackNewDeviceRequestEvent(MultiDeviceEvent.Status.APPROVE);
    }

    /**
     * Called from both onResume and onPause, and it dismisses the progress fragment through the
     * fragment manager as well.
     */
    private void dismisDialogs() {
        dialogDeviceConfirmationSuccessful.dismiss();
        dialogDeviceRejectionSuccessful.dismiss();
        dialogError.dismiss();
        dialogVerifyConfirm.dismiss();
        ProgressDialogFragment.dismiss(getSupportFragmentManager());
    }

    /**
     * These three getters read the nested bundle directly and assume EXTRA_BUNDLE was set, as
     * getDefaultIntent does.
     */
    private String getNewDeviceId() {
        Intent intent = getIntent();
        return intent.getBundleExtra(EXTRA_BUNDLE).getString(EXTRA_DEVICE_ID);
    }

    private String getRequestPin() {
        Intent intent = getIntent();
        return intent.getBundleExtra(EXTRA_BUNDLE).getString(EXTRA_REQUEST_PIN);
    }

    private String getConfirmationToken() {
        Intent intent = getIntent();
        return intent.getBundleExtra(EXTRA_BUNDLE).getString(EXTRA_CONFIRMATION_TOKEN);
    }

    /**
     * The progress fragment is shown first, and requestAction is set before the asynchronous call
     * so the callback reads the right value.
     */
    private void startAcceptDeviceTask() {
        ProgressDialogFragment.show(getSupportFragmentManager());
        String userId = userIdStorage.getId();
        requestAction = ACTION_CONFIRM;
        devicesApi.confirmMultiDeviceRequest(userId, getNewDeviceId(), getRequestPin(), getConfirmationToken(), getConfirmDeviceCallback());
    }

    private void startRejectDeviceTask() {
        ProgressDialogFragment.show(getSupportFragmentManager());
        String userId = userIdStorage.getId();
        requestAction = ACTION_REJECT;
        devicesApi.rejectMultiDeviceRequest(userId, getNewDeviceId(), getRequestPin(), getConfirmationToken(), getConfirmDeviceCallback());
    }

    /**
     * A new callback is built for each request. Both outcomes dismiss the progress fragment even
     * when the activity is paused.
     */
    private Callback<Void> getConfirmDeviceCallback() {
        return new DefaultCallback<Void>() {
            @Override public void onSuccess(Void data) {
                ProgressDialogFragment.dismiss(getSupportFragmentManager());
                if (running) {
                    // With ACTION_CONFIRM the confirmation dialog is shown, and otherwise the
                    // rejection dialog.
                    if (requestAction.equals(ACTION_CONFIRM)) {
                        dialogDeviceConfirmationSuccessful.show();
                    } else {
                        dialogDeviceRejectionSuccessful.show();
                    }
                }
            }

            @Override public void onFail(Throwable error) {
                ProgressDialogFragment.dismiss(getSupportFragmentManager());
                if (running) {
                    // The error dialog's OK button also finishes the activity, so a failed request
                    // is not retried from here.
                    dialogError.show(error);
                }
            }
        };
    }

    private DialogInterface.OnClickListener getFinishWhenClickedListener() {
        return new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // The activity finishes first and then TokensActivity is started from the
                // application context.
                finish();
                Intent tokensActivityIntent = TokensActivity.getIntent(getApplicationContext());
                startActivity(tokensActivityIntent);
            }
        };
    }

    private void trackNewDeviceRequestEvent(MultiDeviceEvent.Status status) {
        // The cast expects EventFactory to return a MultiDeviceEvent for this event type.
        MultiDeviceEvent multiDeviceEvent = (MultiDeviceEvent) EventFactory.createEvent(EventType.MULTI_DEVICE_NEW_DEVICE_REQUEST);
        multiDeviceEvent.setStatus(status);
        analyticsController.sendMultiDeviceEvent(multiDeviceEvent);
    }

    /**
     * Every value goes into one nested Bundle under EXTRA_BUNDLE, which is where onResume and the
     * getters look. The token, device id and PIN are not displayed and are only sent with the
     * request.
     */
    public static Intent getDefaultIntent(Context context, String confirmationToken, String deviceId, String deviceName, String ipAddress, String os, String requestPin) {
        Intent intent = new Intent(context, ConfirmNewDeviceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CONFIRMATION_TOKEN, confirmationToken);
        bundle.putString(EXTRA_DEVICE_ID, deviceId);
        bundle.putString(EXTRA_DEVICE_NAME, deviceName);
        bundle.putString(EXTRA_IP_ADDRESS, ipAddress);
        bundle.putString(EXTRA_OS, os);
        bundle.putString(EXTRA_REQUEST_PIN, requestPin);
        intent.putExtra(EXTRA_BUNDLE, bundle);
        return intent;
    }

    /**
     * These accessors return the dialogs created in onCreate, so they are null before onCreate
     * runs.
     */
    public AlertDialog getDialogDeviceConfirmationSuccessful() {
        return dialogDeviceConfirmationSuccessful;
    }

    public AlertDialog getDialogDeviceRejectionSuccessful() {
        return dialogDeviceRejectionSuccessful;
    }

}
