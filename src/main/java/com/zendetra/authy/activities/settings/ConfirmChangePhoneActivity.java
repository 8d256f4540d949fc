/*
 * Second step of a phone change. The user types the PIN received for the new number, and verifyPin
 * sends it to AccountApi.confirmChangePhone; the PIN can also be requested again by SMS or by
 * voice call. Every request first shows the progress indicator, and each callback hides it again
 * through enableAll. Then it does one of three things: records an analytics event and navigates up
 * to SettingsActivity, shows the server's message in a success dialog, or shows the error dialog
 * through onRequestFail.
 */
package com.zendetra.authy.activities.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zendetra.authy.R;
import com.zendetra.authy.activities.BaseActivity;
import com.zendetra.authy.models.UserIdProvider;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.analytics.events.EventFactory;
import com.zendetra.authy.models.analytics.events.EventType;
import com.zendetra.authy.models.analytics.events.UserAccountEvent;
import com.zendetra.authy.models.api.apis.AccountApi;
import com.zendetra.authy.models.api.callbacks.DefaultCallback;
import com.zendetra.authy.models.data.ServerMessage;
import com.zendetra.authy.ui.ProgressHandler;
import com.zendetra.authy.ui.dialogs.NetworkErrorDialog;
import com.zendetra.authy.ui.progress.MaterialProgressHandler;
import com.zendetra.authy.util.ActivityHelper;
import com.zendetra.authy.util.DialogHelper;
import com.zendetra.authy.util.Logger;

import javax.inject.Inject;

import retrofit.Callback;

public class ConfirmChangePhoneActivity extends BaseActivity {
  @Inject UserIdProvider userIdStorage;
  @Inject AccountApi usersApi;
  @Inject AnalyticsController analyticsController;

  private NetworkErrorDialog dialogServerError;
  private AlertDialog dialogServerOk;
  private ProgressHandler progressHandler;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setTitle(R.string.confirm_change_phone_title);
    super.onCreate(savedInstanceState);

    progressHandler = new MaterialProgressHandler(this);
    dialogServerError = new NetworkErrorDialog(this);
    // The dialog is created with an empty message, and the PIN-request callback fills in the
    // server's text before each show.
    this.dialogServerOk = DialogHelper.getSimpleDialog(R.string.dialogs_success, "", this);
    setContentView(R.layout.account_info_confirm_change_phone);
    getSupportActionBar().setLogo(R.drawable.authy_topbar_symbol);
  }

  @Override protected void onPause() {
    super.onPause();
    dialogServerError.dismiss();
  }

  @Override
  protected void onStart() {
    super.onStart();
    ActivityHelper.setApplicationContext(this.getApplication());
  }

  public void verifyPin(View v) {
    Logger.log("Verify Pin Button");

    // The indicator is switched on before the length check, so the too-short branch has to switch
    // it off again.
    setProgressBarEnabled(true);
    TextView pinTextView = (TextView) findViewById(R.id.pin);
    // A PIN needs at least 3 characters; for example "12" shows a toast and sends nothing, while
    // "123" is sent as entered.
    if (pinTextView.getText().toString().length() > 2) {
      usersApi.confirmChangePhone(userIdStorage.getId(), pinTextView.getText().toString(), getOnConfirmChangePhoneListener());

    } else {
      setProgressBarEnabled(false);
      Toast.makeText(this, R.string.error___pin_too_short, Toast.LENGTH_SHORT).show();
    }
  }

  public void onTextMeButtonClick(View v) {
    Logger.log("Text Me Button");

    setProgressBarEnabled(true);
    // Differs from onCallMeButtonClick only in the channel string; both share one callback, so
    // either one shows the returned message.
    usersApi.requestPin(userIdStorage.getId(), "sms", getSmsPinCallback());
  }

  public void onCallMeButtonClick(View v) {
    Logger.log("Call Me Button");

    setProgressBarEnabled(true);
    usersApi.requestPin(userIdStorage.getId(), "call", getSmsPinCallback());
  }

  private Callback<Void> getOnConfirmChangePhoneListener() {
    return new DefaultCallback<Void>() {
      @Override public void onSuccess(Void result) {
        enableAll();
        // The factory result is cast, so the factory must return a UserAccountEvent for this event
        // type or the cast throws ClassCastException.
        UserAccountEvent analyticsEvent = (UserAccountEvent) EventFactory.createEvent(EventType.USER_ACCOUNT_CHANGE_CELLPHONE_STARTED);
        analyticsController.sendUserAccountEvent(analyticsEvent);
        Intent upIntent = new Intent(getApplicationContext(), SettingsActivity.class);
        // Navigates up to SettingsActivity with an explicit intent instead of simply finishing, so
        // the screens above Settings are left behind.
        NavUtils.navigateUpTo(ConfirmChangePhoneActivity.this, upIntent);
      }

      @Override public void onFail(Throwable error) {
        onRequestFail(error);
      }
    };
  }

  private Callback<ServerMessage> getSmsPinCallback() {
    return new DefaultCallback<ServerMessage>() {
      @Override public void onSuccess(ServerMessage result) {
        enableAll();
        dialogServerOk.setMessage(result.getMessage());
        dialogServerOk.show();
      }

      @Override public void onFail(Throwable error) {
        onRequestFail(error);
      }
    };
  }

  /**
   * Shared failure path for both callbacks: it hides the progress indicator, then shows the error.
   */
  private void onRequestFail(Throwable error) {
    enableAll();
    dialogServerError.show(error);
  }

  private void setProgressBarEnabled(boolean enabled) {
    progressHandler.setVisibility(enabled);
  }

  /**
   * Hides the progress indicator; every callback branch runs this first.
   */
  private void enableAll() {
    setProgressBarEnabled(false);
    setProgressBarEnabled(false);
    setProgressBarEnabled(false);
  }
}
