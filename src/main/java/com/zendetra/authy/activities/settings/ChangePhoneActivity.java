/*
 * Screen where the user enters a new country code and cellphone number to replace the stored one.
 * Each resume reloads the current number from UserInfoStorage into the read-only fields. Tapping
 * the country code field opens a country list. Pressing Done on the keyboard, or calling
 * requestChangePhone, checks the input and sends a change request through AccountApi. On success
 * the callback hides the progress indicator and opens ConfirmChangePhoneActivity; on failure it
 * shows a network error dialog, which onPause dismisses.
 */
package com.zendetra.authy.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendetra.authy.R;
import com.zendetra.authy.activities.BaseActivity;
import com.zendetra.authy.models.UserIdProvider;
import com.zendetra.authy.models.api.apis.AccountApi;
import com.zendetra.authy.models.api.callbacks.DefaultCallback;
import com.zendetra.authy.models.data.UserInfo;
import com.zendetra.authy.storage.UserInfoStorage;
import com.zendetra.authy.ui.ProgressHandler;
import com.zendetra.authy.ui.dialogs.NetworkErrorDialog;
import com.zendetra.authy.ui.progress.ProgressHandlerFactory;
import com.zendetra.authy.ui.textviews.PhoneEditText;
import com.zendetra.authy.util.ActivityHelper;
import com.zendetra.authy.util.CellphoneHelper;
import com.zendetra.authy.util.KeyboardHelper;

import javax.inject.Inject;

import retrofit.Callback;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener,
    TextView.OnEditorActionListener {

  @Inject
  AccountApi usersApi;
  @Inject UserIdProvider userIdStorage;
  @BindView(R.id.currentPhone) TextView txtCurrentPhone;
  @BindView(R.id.currentCountryCode) TextView txtCurrentCountryCode;
  @BindView(R.id.newCountryCode) EditText txtNewCountryCode;
  @BindView(R.id.newPhone) EditText txtNewCellphone;
  private NetworkErrorDialog dialogError;
  private UserInfoStorage userInfoStorage;
  private ProgressHandler progressHandler;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setTitle(R.string.change_phone_title);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.account_info_change_phone);
    // Binding must follow setContentView, since the @BindView fields are looked up among the
    // window's views.
    ButterKnife.bind(this);

    progressHandler = ProgressHandlerFactory.getDefault(this);
    dialogError = new NetworkErrorDialog(this);
    userInfoStorage = new UserInfoStorage(this);

    PhoneEditText.PhoneFormatTextWatcher phoneFormatTextWatcher = new PhoneEditText.PhoneFormatTextWatcher(txtNewCellphone);
    txtNewCellphone.addTextChangedListener(phoneFormatTextWatcher);

    txtNewCountryCode.setOnClickListener(this);
    txtNewCellphone.setOnEditorActionListener(this);
  }

  @Override protected void onResume() {
    super.onResume();
    // Reloading on every resume keeps the current-number fields in step with storage, for example
    // after returning from the confirmation step.
    loadCurrentPhone();
  }

  @Override protected void onPause() {
    super.onPause();
    // Dismissing here keeps the error dialog from staying attached once the screen is no longer in
    // front.
    dialogError.dismiss();
  }

  /**
   * The view argument is never read, which is why the Done key path can pass null.
   */
  public void requestChangePhone(View view) {
    // Nothing is sent unless both checks pass; each failing check shows an error dialog and
    // returns.
    if (txtNewCountryCode.getText().length() == 0) {
      String message = getString(R.string.change_phone_msg_please_select_country);
      ActivityHelper.showFailureDialog(getString(R.string.dialogs_error), message, this);
      return;
    }

    // The length counts every character in the field, not only digits; for example "55512" (5
    // characters) is rejected and "555123" passes.
    if (txtNewCellphone.getText().length() < 6) {
      String message = getString(R.string.change_phone_msg_cellphone_invalid);
      ActivityHelper.showFailureDialog(getString(R.string.dialogs_error), message, this);
      return;
    }

    // request the phone change
    setProgressBarEnabled(true);
    String newCellphone = txtNewCellphone.getText().toString();
    String newCountryCode = txtNewCountryCode.getText().toString();
    // The user id comes from the injected provider, and the number and country code are sent as
    // the raw field text; the progress indicator stays on until a callback branch turns it off.
    usersApi.changePhoneRequest(userIdStorage.getId(), newCellphone, newCountryCode, getChangePhoneCallback());
  }

  public void onCancelButtonClicked(View view) {
    finish();
  }

  protected void goToNextStep() {
    Intent intent = new Intent(this, ConfirmChangePhoneActivity.class);
    startActivity(intent);
  }

  private void loadCurrentPhone() {
    UserInfo userInfo = userInfoStorage.load();
    String countryCode = userInfo.getCountryCode();
    String phone = userInfo.getPhone();

    txtCurrentCountryCode.setText(countryCode);
    txtCurrentPhone.setText(phone);
  }

  @Override
  public void onClick(View v) {
    // Compares against the view found by id, so only taps on the new country code field open the
    // list; that id is passed along with the view.
    if (v.equals(findViewById(R.id.newCountryCode))) {
      CellphoneHelper.displayCountryListWithResult(this, v, R.id.newCountryCode);
    }
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Only the Done action is consumed; returning false for any other action lets the default
    // editor handling run.
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      KeyboardHelper.hideKeyboard(this);
      requestChangePhone(null);
      return true;
    }
    return false;
  }

  private void setProgressBarEnabled(boolean enabled) {
    progressHandler.setVisibility(enabled);
  }

  /**
   * A new callback is made per request, and both branches turn the progress indicator off before
   * navigating or showing the error.
   */
  private Callback<Void> getChangePhoneCallback() {
    return new DefaultCallback<Void>() {
      @Override public void onSuccess(Void result) {
        setProgressBarEnabled(false);
        goToNextStep();
      }

      @Override public void onFail(Throwable error) {
        setProgressBarEnabled(false);
        dialogError.show(error);
      }
    };
  }
}
