/*
 * Edits one stored authenticator token, chosen by the local id in the launch intent: its name, its
 * logo, and whether it is marked for deletion. onResume re-reads the token from TokensCollection
 * and renders it. TokensModifiedEvent messages received while resumed redraw the views and options
 * menu. A logo picked inline or from SelectLogoActivity is held in currentAccountType as a
 * preview. It is written to the token, with an analytics event, only when the user saves. Saving
 * also persists, notifies and uploads the tokens, then closes the screen.
 */
package com.zendetra.authy.activities.authenticator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendetra.authy.Authy;
import com.zendetra.authy.R;
import com.zendetra.authy.activities.BaseActivity;
import com.zendetra.authy.models.AuthenticatorToken;
import com.zendetra.authy.models.GoogleAuthApp;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.analytics.events.AccountEvent;
import com.zendetra.authy.models.analytics.events.EventFactory;
import com.zendetra.authy.models.analytics.events.EventType;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.models.tokens.TokensModifiedEvent;
import com.zendetra.authy.ui.dialogs.DialogDeleteToken;
import com.zendetra.authy.util.AuthyAssetsManager;
import com.zendetra.authy.util.DialogHelper;
import com.zendetra.authy.util.KeyboardHelper;
import com.zendetra.authy.util.TimeUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Date;

import javax.inject.Inject;

public class ModifyAuthenticatorTokenActivity extends BaseActivity implements
    DialogDeleteToken.OnDialogClicked {

  /**
   * Carries the token's local id from getIntent to getToken.
   */
  public static final String EXTRA_TOKEN_LOCAL_ID = "extras.token_local_id";
  @Inject TokensCollection tokensCollection;
  @Inject AuthyAssetsManager assetsManager;
  @Inject Bus bus;
  @Inject AnalyticsController analyticsController;

  @BindView(R.id.account_logo) ImageView imageViewLogo;
  @BindView(R.id.txtDeletionDate) TextView txtDeletionDate;
  @BindView(R.id.detected_account_header) View detectedAccountHeader;
  @BindView(R.id.undetected_account_header) View undetectedAccountHeader;
  @BindView(R.id.btnSaveToken) TextView btnSaveToken;
  @BindView(com.ca.gis.oaauth.R.id.txtTokenName) EditText txtTokenName;

  DialogDeleteToken dialogDeleteToken;

  private AuthenticatorToken token;
  /**
   * Logo type chosen but not yet saved; while non-empty it overrides the token's own account type
   * in previews.
   */
  private String currentAccountType;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_create_authenticator_token);
    // Injection must happen before onResume, which uses bus and tokensCollection.
    Authy.inject(this);
    ButterKnife.bind(this);
    dialogDeleteToken = new DialogDeleteToken(this, this);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // updateMenu throws on a null token, so this relies on onResume having found the token.
    updateMenu(token, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.remove:
        // Deletion goes through the confirmation dialog, which calls back onDelete.
        dialogDeleteToken.show(token);
        return true;
      case R.id.restore:
        onUndelete();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override public void onDelete(AuthenticatorToken token) {
    // Marks the token rather than removing it; the screen redraws when a TokensModifiedEvent
    // arrives.
    tokensCollection.markForDeletion(token, true);
  }

  @Override
  protected void onResume() {
    super.onResume();
    bus.register(this);
    // Looked up again on every resume so changes made while the screen was hidden are picked up;
    // an unknown id closes the screen.
    token = getToken();
    if (token == null) {
      finish();
    } else {
      updateUI(token);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    bus.unregister(this);
  }

  @Subscribe
  public void onTokenModified(TokensModifiedEvent event) {
    supportInvalidateOptionsMenu();
    // Redraws from the token object held in the field, without fetching it again.
    updateUI(token);
  }

  private void updateUI(AuthenticatorToken token) {
    setTitle(token.getName());
    updateTokenName(token);
    // A pending logo choice wins over the stored type, so redraws keep the preview.
    updateLogo((TextUtils.isEmpty(currentAccountType)) ? token.getAccountType() : currentAccountType);
    updateDeletionMessage(token);
    updateButton(token);
  }

  private void updateButton(AuthenticatorToken token) {
    // A token marked for deletion cannot be saved: the button is both disabled and hidden.
    btnSaveToken.setEnabled(!token.isMarkedForDeletion());
    btnSaveToken.setVisibility((token.isMarkedForDeletion()) ? View.GONE : View.VISIBLE);
  }

  private void updateTokenName(AuthenticatorToken token) {
    txtTokenName.setText("");
    txtTokenName.append(token.getName());
    txtTokenName.setEnabled(!token.isMarkedForDeletion());
  }

  private void updateDeletionMessage(AuthenticatorToken token) {
    if (token.isMarkedForDeletion()) {
      txtDeletionDate.setVisibility(View.VISIBLE);
      long hours = TimeUtils.hoursBetween(token.getDeletionDate(), new Date());
      // An hour count of 0 switches to minutes. For example, 0 hours and 45 minutes between the
      // deletion date and now shows the minutes text with 45, while 3 hours shows the hours text
      // with 3.
      if (hours == 0) {
        long minutes = TimeUtils.minutesBetween(token.getDeletionDate(), new Date());
        txtDeletionDate.setText(getString(R.string.backups_list_menu_row_delete_date_minutes, minutes));
      } else {
        txtDeletionDate.setText(getString(R.string.backups_list_menu_row_delete_date_hours,
                hours
        ));
      }
    } else {
      txtDeletionDate.setVisibility(View.GONE);
    }
  }

  private void updateMenu(AuthenticatorToken token, Menu menu) {
    if (menu == null || token == null) {
      throw new IllegalArgumentException("token (" + token + ") or menu (" + menu +") is null");
    }
    // Clearing first stops items from stacking on each invalidate; the menu offers restore for a
    // marked token and remove otherwise.
    menu.clear();
    if (token.isMarkedForDeletion()) {
      getMenuInflater().inflate(R.menu.restore_token, menu);
    } else {
      getMenuInflater().inflate(R.menu.remove_token, menu);
    }
  }

  public AuthenticatorToken getToken() {
    String tokenId = getIntent().getStringExtra(EXTRA_TOKEN_LOCAL_ID);
    // Returns null when no token has this id; a stored token that is not an AuthenticatorToken
    // throws ClassCastException.
    return (AuthenticatorToken) tokensCollection.findByLocalId(tokenId);
  }


  @OnClick(R.id.btnSaveToken)
  public void onSaveClicked() {
    KeyboardHelper.hideKeyboard(this);
    if (!areFieldsValid()) return;
    token.setName(txtTokenName.getText().toString());
    token.setNew(false);
    if (!TextUtils.isEmpty(currentAccountType)) {
      // Read before changeAccountType overwrites it, so the event can report the old logo.
      String previousLogo = token.getAccountType();
      changeAccountType(currentAccountType);
      AccountEvent accountEvent = (AccountEvent) EventFactory.createEvent(EventType.ACCOUNT_CHANGE_LOGO);
      accountEvent.setInfoFromToken(token);
      accountEvent.setPreviousLogo(previousLogo);
      analyticsController.sendAccountEvent(accountEvent);
    }
    // Marking, saving, notifying and uploading follow all edits, so each step works on the new
    // name and logo.
    token.setChanged();
    tokensCollection.save();
    tokensCollection.notifyChanges();
    tokensCollection.uploadAuthenticatorTokens();
    finish();
  }

  @OnClick({R.id.custom_logo, R.id.account_logo})
  public void onSelectLogo() {
    Intent intent = new Intent(this, SelectLogoActivity.class);
    // Request code 0 is the one onActivityResult matches.
    startActivityForResult(intent, 0);
  }

  @OnClick({R.id.michealkors_logo, R.id.lending_club_logo, R.id.prticketapp_logo})
  public void onLogoClicked(View view) {
    // Each of these logo views must carry a tag holding its account type; a missing tag throws
    // NullPointerException.
    currentAccountType = view.getTag().toString();
    updateLogo(currentAccountType);
  }

  public void onUndelete() {
    tokensCollection.markForDeletion(token, false);
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 0 && resultCode == RESULT_OK) {
      // The picked type is only previewed here; it reaches the token on save.
      currentAccountType = data.getStringExtra("extras.account_type");
      updateLogo(currentAccountType);
    }
  }

  private void changeAccountType(String accountType) {
    token.setAccountType(accountType);
    // refreshAssets runs after setAccountType so it sees the new type.
    token.refreshAssets();
  }

  public boolean areFieldsValid() {
    // Names shorter than two characters are rejected with a warning: "A" fails, "AB" passes.
    if (txtTokenName.getText().length() < 2) {
      DialogHelper.getSimpleDialog(R.string.dialogs_title_warning,
          R.string.account_name_activity_validation_name_too_short, this).show();
      return false;
    }
    return true;
  }

  private void updateLogo(String accountType) {
    imageViewLogo.setImageBitmap(GoogleAuthApp.getAltLogoImageFor(assetsManager, accountType));
    // Every logo update shows the detected header and hides the undetected one.
    detectedAccountHeader.setVisibility(View.VISIBLE);
    undetectedAccountHeader.setVisibility(View.GONE);
  }

  public static Intent getIntent(Context context, AuthenticatorToken token) {
    Intent intent = new Intent(context, ModifyAuthenticatorTokenActivity.class);
    intent.putExtra(EXTRA_TOKEN_LOCAL_ID, token.getLocalId());
    return intent;
  }
}
