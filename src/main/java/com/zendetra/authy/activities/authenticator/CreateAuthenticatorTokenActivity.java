/*
 * Lets the user name and save a new authenticator account whose secret, digit count, name and
 * issuer arrive as intent extras, read through IntentHelper. onCreate looks up an account type
 * from the name and issuer and shows the matching logo. The user may replace that type with one of
 * three logo buttons or a logo picked in SelectLogoActivity. Saving validates the form, builds and
 * stores the token and sends an analytics event. It then either leaves at once or, when backups
 * are on, uploads the token and waits for a bus event before leaving; the activity listens on the
 * bus only between onResume and onPause.
 */
package com.zendetra.authy.activities.authenticator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendetra.authy.R;
import com.zendetra.authy.activities.BaseActivity;
import com.zendetra.authy.activities.TokensActivity;
import com.zendetra.authy.models.AuthenticatorToken;
import com.zendetra.authy.models.BackupManager;
import com.zendetra.authy.models.GoogleAuthApp;
import com.zendetra.authy.models.IntentProcessor;
import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.PasswordTimestampProvider;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.analytics.events.AccountEvent;
import com.zendetra.authy.models.analytics.events.EventFactory;
import com.zendetra.authy.models.analytics.events.EventType;
import com.zendetra.authy.models.tokens.TokenType;
import com.zendetra.authy.models.tokens.TokenUploadedEvent;
import com.zendetra.authy.models.tokens.TokenUploadingFailedEvent;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.models.tokens.TokensConfig;
import com.zendetra.authy.util.ActivityHelper;
import com.zendetra.authy.util.AuthyAssetsManager;
import com.zendetra.authy.util.DialogHelper;
import com.zendetra.authy.util.KeyboardHelper;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class CreateAuthenticatorTokenActivity extends BaseActivity {

    /**
     * These fields are package-private because
     * CreateAuthenticatorTokenActivity$$InjectAdapter.injectMembers assigns them directly.
     */
    @Inject
    TokensCollection tokensCollection;
    @Inject
    PasswordTimestampProvider timeStampStorage;
    @Inject
    AuthyAssetsManager assetsManager;
    @Inject
    BackupManager backupManager;
    @Inject
    TokensConfig tokensConfig;
    @Inject
    Bus bus;
    @Inject
    AnalyticsController analyticsController;
    @Inject
    LockManager lockManager;
    /**
     * Assigned by CreateAuthenticatorTokenActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate.
     */
    @BindView(com.ca.gis.oaauth.R.id.txtTokenName)
    EditText txtTokenName;
    @BindView(R.id.detected_account_header)
    View detectedAccountHeader;
    @BindView(R.id.undetected_account_header)
    View undetectedAccountHeader;
    @BindView(R.id.btnSaveToken)
    Button btnSaveToken;
    /**
     * areFieldsValid refuses to save while this is null or empty.
     */
    private String accountType;
    /**
     * Stays null until onSaveClicked builds it, so the bus handlers ignore events that arrive
     * before a save.
     */
    private AuthenticatorToken token;
    private IntentHelper intentHelper;

    public static final String TAG = CreateAuthenticatorTokenActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this precedes
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_authenticator_token);
        ButterKnife.bind(this);
        setProgressBarIndeterminate(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        intentHelper = new IntentHelper(getIntent());
        // If this yields null, updateLogo shows the undetected header instead of the detected one.
        accountType = tokensConfig.getAccountType(intentHelper.getName(), intentHelper.getIssuer());

        txtTokenName.setText(intentHelper.getName());

        updateLogo(accountType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means upload events are received only
        // while the activity is in the foreground.
        bus.register(this);

        ActivityHelper.askPinIfNeeded(this, lockManager);
    }

    @Override
    protected void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation from an activity opened via a URI goes straight to the token list instead
        // of through the superclass handling.
        if (item.getItemId() == android.R.id.home && intentHelper.isFromUri()) {
            goToMainActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btnSaveToken)
    public void onSaveClicked() {
        if (!areFieldsValid()) {
            return;
        }

        // A non-positive stored timestamp is refreshed first, so the token is built with the
        // refreshed value.
        if (timeStampStorage.getPasswordTimestamp() <= 0) {
            timeStampStorage.refreshTimestamp();
        }
        // The id is the current time in whole seconds as a decimal string; for example 12,345,678
        // ms becomes 12345 and the id "12345".
        token = new AuthenticatorToken.Builder(this)
                .setAccountType(accountType)
                .setId("" + (int) (System.currentTimeMillis() / 1000))
                .setNew(true)
                .setName(txtTokenName.getText().toString())
                .setDecryptedSeed(intentHelper.getSecret())
                .setDigits(intentHelper.getDigits())
                .setOriginalName(intentHelper.getName())
                .setPasswordTimestamp(timeStampStorage.getPasswordTimestamp())
                .setUploadState(AuthenticatorToken.UploadState.notUploaded)
                .build();
        // The token is added and saved locally before any upload starts.
        tokensCollection.add(token);

        tokensCollection.save();
        AccountEvent event = (AccountEvent) EventFactory.createEvent(EventType.ACCOUNT_ADD);
        event.setInfoFromToken(token);
        analyticsController.sendAccountEvent(event);

        // With backups on, leaving waits for onTokenUploaded or onTokenUploadFailed, and the save
        // button is disabled meanwhile so another tap cannot build a second token.
        if (backupManager.isEnabled()) {
            tokensCollection.uploadAuthenticatorToken(token);
            setSupportProgressBarIndeterminateVisibility(true);
            btnSaveToken.setEnabled(false);
        } else {
            goToMainActivity(token);
        }
    }

    @Subscribe
    public void onTokenUploaded(TokenUploadedEvent event) {
        // Leaves for the main screen once the saved token reports that it has been uploaded.
        if(token != null && token.isUploaded()) {
            goToMainActivity(token);
        }
    }

    @Subscribe
    public void onTokenUploadFailed(TokenUploadingFailedEvent event) {
        // Navigates away even on failure, but only when the event carries this same token; the
        // token remains in the collection as saved.
        if(token != null && token.equals(event.getData())) {
            goToMainActivity(token);
        }
    }

    @OnClick({R.id.btnSelectLogo, R.id.btnWrongLogo})
    public void onSelectLogo() {
        Intent intent = new Intent(this, SelectLogoActivity.class);
        // onActivityResult matches request code 0 to take the chosen account type.
        startActivityForResult(intent, 0);
    }

    @OnClick({R.id.btnGmail, R.id.btnFacebook, R.id.btnOutlook})
    public void onLogoClicked(View view) {
        // Each logo button carries its account type as the view tag; a button without a tag would
        // throw here.
        accountType = view.getTag().toString();
        updateLogo(accountType);
    }

    public boolean areFieldsValid() {
        // Names shorter than two characters are rejected: "a" fails, "ab" passes. Each failure
        // shows a warning dialog and stops the save.
        if (txtTokenName.getText().length() < 2) {
            DialogHelper.getSimpleDialog(R.string.dialogs_title_warning, R.string.account_name_activity_validation_name_too_short, this).show();
            return false;
        }
        if (accountType == null || accountType.length() == 0) {
            DialogHelper.getSimpleDialog(R.string.dialogs_title_warning, R.string.account_name_activity_validation_select_logo, this).show();
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // Other request codes or a cancelled result leave the current type unchanged.
            accountType = data.getStringExtra("extras.account_type");
            updateLogo(accountType);
        }
    }

    private void goToMainActivity(AuthenticatorToken token) {
        KeyboardHelper.hideKeyboard(this);
        Intent intent = IntentProcessor.getShowAppIntent(getApplicationContext(), token.getId(), TokenType.authenticator);
        // NEW_TASK together with CLEAR_TASK starts a fresh task, so Back does not return to this
        // screen.
        intent.putExtra("CHECK_BADGES", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void goToMainActivity() {
        // Used only for Up navigation after a URI launch, so no token id is passed.
        startActivity(TokensActivity.getIntent(this));
        finish();
    }

    /**
     * Draws the logo for the given type and swaps the two headers; it runs at creation and
     * whenever the type changes.
     */
    private void updateLogo(String accountType) {
        ((ImageView) findViewById(R.id.account_logo)).setImageBitmap(GoogleAuthApp.getAltLogoImageFor(assetsManager, accountType));
        // The detected header is shown only when an account type is known.
        detectedAccountHeader.setVisibility(accountType != null ? View.VISIBLE : View.GONE);
        // The two visibilities are always opposite, so exactly one header shows.
        undetectedAccountHeader.setVisibility(accountType != null ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds the intent that IntentHelper later reads; both sides use the same key constants.
     */
    public static Intent getIntent(Context context, String secret, String name, String issuer, int digits, boolean fromUri){
        Intent intent = new Intent(context, CreateAuthenticatorTokenActivity.class);
        intent.putExtra(IntentHelper.EXTRA_SECRET_KEY, secret);
        intent.putExtra(IntentHelper.EXTRA_DIGITS, digits);
        intent.putExtra(IntentHelper.EXTRA_NAME, name);
        intent.putExtra(IntentHelper.EXTRA_ISSUER, issuer);
        intent.putExtra(IntentHelper.EXTRA_FROM_URI, fromUri);
        return intent;
    }

    public static class IntentHelper{
        public final static String EXTRA_SECRET_KEY = "extras.secret";
        public final static String EXTRA_DIGITS = "extras.digits";
        public final static String EXTRA_NAME = "extras.name";
        public final static String EXTRA_ISSUER = "extras.issuer";
        public static final String EXTRA_FROM_URI = "extras.fromUri";

        private Intent intent;

        public IntentHelper(Intent intent){
            this.intent = intent;
        }

        public Intent getIntent(){
            return this.intent;
        }

        public String getStringExtra(String key){
           return getIntent().getStringExtra(key);
        }

        /**
         * Each string getter returns null when its extra is absent.
         */
        public String getSecret(){
            return getStringExtra(EXTRA_SECRET_KEY);
        }

        public String getName(){
            return getStringExtra(EXTRA_NAME);
        }

        public String getIssuer(){
            return getStringExtra(EXTRA_ISSUER);
        }

        public int getDigits(){
            // Falls back to 6 digits when the extra is missing.
            return getIntent().getIntExtra(EXTRA_DIGITS, 6);
        }

        public boolean isFromUri(){
            // Defaults to false, so Up navigation takes the superclass path unless the caller set
            // the flag.
            return getIntent().getBooleanExtra(EXTRA_FROM_URI, false);
        }
    }
}
