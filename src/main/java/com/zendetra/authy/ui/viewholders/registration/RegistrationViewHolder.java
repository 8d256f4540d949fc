/*
 * Collects a country code, a cellphone number and, for new users only, an email from the
 * registration form, and passes them to a Handler once they validate. render sets isUserNew and
 * switches which fields show, and onClickOkButton reads that flag to choose between onNewAccount
 * and onRequestDeviceStatus. Tapping an empty phone or email field opens the Google credentials
 * hint picker through the host activity. That activity must forward the result to
 * handleHintResult, which submits a picked email or hands a picked phone number to the
 * PhoneHintListener. postInflate must run before any click, because it creates the country dialog
 * that those paths use.
 */
package com.zendetra.authy.ui.viewholders.registration;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendetra.authy.R;
import com.zendetra.authy.ui.CountrySpinnerDialog;
import com.zendetra.authy.ui.textviews.PhoneEditText;
import com.zendetra.authy.ui.viewholders.ViewHolder;
import com.zendetra.authy.util.CellphoneHelper;
import com.zendetra.authy.util.EmailHelper;
import com.zendetra.authy.util.KeyboardHelper;
import com.zendetra.authy.util.Log;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * RegistrationViewHolder class can hold and collect the data from the UI. This can store the data
 * such as cellphone, email, country code after the validation process and requests the need of
 * email insertion.
 */
public class RegistrationViewHolder extends ViewHolder implements TextView.OnEditorActionListener {

    /**
     * Sent as the request code when the picker starts, and matched in handleHintResult to tell a
     * phone pick from an email pick.
     */
    public static final int PHONE_NUMBER_RESULT_CODE = 100;
    public static final int EMAIL_RESULT_CODE = 101;

    @BindView(R.id.txtCellphone)
    EditText txtCellphone;
    @BindView(R.id.txtCountryCode)
    EditText txtCountryCode;
    @BindView(R.id.txtEmailInput)
    EditText txtEmailInput;
    @BindView(R.id.txtPhoneLabel)
    TextView txtPhoneLabel;

    private final GoogleApiClient googleApiClient;

    /**
     * Set to true when the picker returns RESULT_OK for that field and to false when it is
     * cancelled; note the two start with different values.
     */
    private boolean cellphoneEnteredByPicker;
    private boolean emailEnteredByPicker;


    /**
     * Written only by render, and read by onClickOkButton to decide whether the email is validated
     * and which Handler method runs.
     */
    private boolean isUserNew;
    private CountrySpinnerDialog countryCodeDialog;
    /**
     * Must be set before a valid submission, since onClickOkButton calls it without a null check.
     */
    private Handler handler;
    private PhoneHintListener phoneHintListener;

    /**
     * Receives input that has passed validation: onNewAccount carries the email for new users, and
     * onRequestDeviceStatus is used for everyone else.
     */
    public interface Handler {
        void onNewAccount(String email, String countryCode, String cellphone);

        void onRequestDeviceStatus(String countryCode, String cellphone);
    }

    public RegistrationViewHolder(Activity activity, GoogleApiClient googleApiClient) {
        super(activity);
        cellphoneEnteredByPicker = false;
        emailEnteredByPicker = true;
        this.googleApiClient = googleApiClient;
    }

    @Override
    public void postInflate() {
        super.postInflate();
        // The dialog needs txtCountryCode to be bound already, and both onClickCountryCode and
        // startPickerDialog depend on it existing.
        this.countryCodeDialog = new CountrySpinnerDialog(context, txtCountryCode);
        txtCellphone.addTextChangedListener(new PhoneEditText.PhoneFormatTextWatcher(txtCellphone));
        // Routes the keyboard action on the phone field to onEditorAction.
        txtCellphone.setOnEditorActionListener(this);
    }

    @OnClick(R.id.txtCountryCode)
    public void onClickCountryCode() {
        // Any exception from show is swallowed so that render still runs.
        try {
            countryCodeDialog.show();
        } catch (Exception ex) {
            //Nothing to handle
        }
        // Choosing a country always switches to the returning-user layout: the email is hidden,
        // the phone label is shown and isUserNew becomes false.
        render(false);
    }

    @OnClick(R.id.btnCellphoneOK)
    public void onClickOkButton() {
        String cCountry = txtCountryCode.getText().toString();
        String cPhone = txtCellphone.getText().toString();
        String cEmail = txtEmailInput.getText().toString();
        // Each failed check returns without calling the handler; for example, country "+1" and
        // phone "5551234" with isUserNew false lead to onRequestDeviceStatus("+1", "5551234").
        boolean validCellphone = CellphoneHelper.validatePhone(getActivity(), cCountry, cPhone);
        if (!validCellphone) {
            return;
        }
        if (isUserNew) {
            boolean validEmail = EmailHelper.validateEmail(getActivity(), cEmail);
            if (!validEmail) {
                return;
            }
            handler.onNewAccount(txtEmailInput.getText().toString(), cCountry, cPhone);
        } else {
            handler.onRequestDeviceStatus(cCountry, cPhone);
        }
    }

    @OnClick(R.id.txtCellphone)
    public void onClickCellphone() {
        // The picker opens only while the field is empty, so tapping a filled field just edits it.
        if (TextUtils.isEmpty(txtCellphone.getText().toString())) {
            HintRequest hintRequest = new HintRequest.Builder()
                    .setPhoneNumberIdentifierSupported(true)
                    .build();
            startPickerDialog(hintRequest, PHONE_NUMBER_RESULT_CODE);
        }
    }

    @OnClick(R.id.txtEmailInput)
    public void onClickEmail() {
        if (TextUtils.isEmpty(txtEmailInput.getText().toString())) {
            HintRequest hintRequest = new HintRequest.Builder()
                    .setEmailAddressIdentifierSupported(true)
                    .build();
            startPickerDialog(hintRequest, EMAIL_RESULT_CODE);
        }
    }

    private Activity getActivity() {
        return ((Activity) this.context);
    }

    /**
     * The Boolean is unboxed here, so a null argument throws NullPointerException.
     */
    public void render(Boolean isUserNew) {
        this.isUserNew = isUserNew;
        int showEmail = isUserNew ? View.VISIBLE : View.GONE;
        int showMsg = !isUserNew ? View.VISIBLE : View.GONE;
        txtEmailInput.setVisibility(showEmail);
        txtPhoneLabel.setVisibility(showMsg);
        if (isUserNew) {
            txtEmailInput.requestFocus();
            KeyboardHelper.hideKeyboard(getActivity());
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setPhoneHintListener(PhoneHintListener hintEnteredListener) {
        this.phoneHintListener = hintEnteredListener;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the Done action submits, as if OK were pressed; returning true consumes it, and
        // other actions return false so the default handling applies.
        if (i == EditorInfo.IME_ACTION_DONE) {
            KeyboardHelper.hideKeyboard(getActivity());
            onClickOkButton();
            return true;
        }
        return false;
    }

    private void startPickerDialog(HintRequest hintRequest, int resultCode) {
        // The keyboard and the country dialog are closed before the picker appears over the form.
        KeyboardHelper.hideKeyboard(getActivity());
        countryCodeDialog.dismiss();

        PendingIntent intent =
                Auth.CredentialsApi.getHintPickerIntent(
                        googleApiClient, hintRequest);
        try {
            ((FragmentActivity) context).startIntentSenderForResult(intent.getIntentSender(),
                    resultCode, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // On failure the exception goes to Log.e and no picker is shown.
            Log.e(RegistrationViewHolder.class, "Could not start hint picker Intent", e);
        }
    }

    /**
     * Any requestCode other than the two picker codes is ignored, and on cancel the field gets
     * focus and the keyboard so the value can be typed by hand.
     */
    public void handleHintResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PHONE_NUMBER_RESULT_CODE) {
            if (resultCode != Activity.RESULT_OK) {
                txtCellphone.requestFocus();
                KeyboardHelper.openKeyboard(getActivity(), txtCellphone);
                cellphoneEnteredByPicker = false;
                return;
            }
            cellphoneEnteredByPicker = true;
            // The credential id holds the chosen phone number or email.
            Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
            String credentialId = credential.getId();
            handlePhoneNumberHint(credentialId);
        } else if (requestCode == EMAIL_RESULT_CODE) {
            if (resultCode != Activity.RESULT_OK) {
                txtEmailInput.requestFocus();
                KeyboardHelper.openKeyboard(getActivity(), txtEmailInput);
                emailEnteredByPicker = false;
                return;
            }
            emailEnteredByPicker = true;
            Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
            String credentialId = credential.getId();
            handleEmailHint(credentialId);
        }
    }

    /**
     * The phone hint is not written into the fields here; the listener gets the raw id, and only
     * when it is non-empty and a listener is set.
     */
    private void handlePhoneNumberHint(String credentialId) {
        if (!TextUtils.isEmpty(credentialId) && phoneHintListener != null) {
            phoneHintListener.onPhoneNumberHintEntered(credentialId);
        }
    }

    private void handleEmailHint(String credentialId) {
        if (!TextUtils.isEmpty(credentialId)) {
            // A picked email is written in and submitted at once, so it goes straight through
            // validation.
            txtEmailInput.setText(credentialId);
            onClickOkButton();
        }
    }

    public String getFullCellphone() {
        String cCountry = txtCountryCode.getText().toString();
        String cPhone = txtCellphone.getText().toString();
        if (!TextUtils.isEmpty(cPhone) && !TextUtils.isEmpty(cCountry)) {
            // For example, "+1" and "5551234" give "+15551234"; if either field is empty the
            // result is "".
            return cCountry + cPhone;
        }
        return "";
    }

    public void setPhoneNumber(String countryCode, String phoneNumber) {
        // Fills both fields and then submits, as if OK were pressed.
        txtCellphone.setText(phoneNumber);
        txtCountryCode.setText(countryCode);
        onClickOkButton();
    }

    public boolean isCellphoneEnteredByPicker() {
        return cellphoneEnteredByPicker;
    }

    public boolean isEmailEnteredByPicker() {
        return emailEnteredByPicker;
    }

    public interface PhoneHintListener {
        void onPhoneNumberHintEntered(String phoneNumber);
    }

}
