/*
 * Picks which add-account screen to open, based on the current token state held in the injected
 * TokensCollection.
 */
package com.zendetra.authy.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zendetra.authy.activities.authenticator.ChangeBackupPasswordActivity;
import com.zendetra.authy.activities.authenticator.DecryptAccountsActivity;
import com.zendetra.authy.activities.authenticator.ScanAuthAccountActivity;
import com.zendetra.authy.models.tokens.TokensCollection;

import javax.inject.Inject;

public class IntentHelper {

  private final TokensCollection tokens;

  @Inject public IntentHelper(TokensCollection tokens) {
    this.tokens = tokens;
  }

  public Intent getAddAccountIntent(Context context) {
    return getAddAccountIntent(context, null);
  }

  public Intent getAddAccountIntent(Context context, Uri uri) {
    // Reads hasAuthenticator and hasEncrypted at call time, so the choice follows whatever
    // accounts exist at that moment.
    return getAddAccountIntent(context, tokens.hasAuthenticator(), tokens.hasEncrypted(), uri);
  }

  public Intent getAddAccountIntent(Context context, boolean hasTokens, boolean hasEncrypted, Uri uri) {
    // When hasEncrypted is true the decrypt screen is returned, whatever hasTokens says.
    // Otherwise, if there are no tokens yet, the first-account intent from the backup password
    // screen is used. Only when tokens exist and none are encrypted does it go to scanning. The
    // uri is passed on unchanged in all three cases and may be null.
    return hasEncrypted
        ? DecryptAccountsActivity.getIntentToAddAccount(context, uri)
        : !hasTokens
          ? ChangeBackupPasswordActivity.getIntentToAddFirstAccount(context, uri)
          : ScanAuthAccountActivity.getIntent(context, uri);
  }
}
