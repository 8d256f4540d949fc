/*
 * Builds and reads the intents that open TokensActivity. The static factories set an Action name
 * as the intent action plus extras, and processIntent maps a received intent back to calls on the
 * IntentCallback given at construction. Unknown or missing action text parses to none, which
 * triggers no action callback. The CHECK_BADGES extra is checked separately, so onShowBadges can
 * fire alongside any action.
 */
package com.zendetra.authy.models;

import android.content.Context;
import android.content.Intent;

import com.zendetra.authy.activities.TokensActivity;
import com.zendetra.authy.models.tokens.TokenType;

public class IntentProcessor {
    public static final String EXTRA_BADGES = "CHECK_BADGES";

    public static final String EXTRA_TOKEN_TYPE = "extras.token_type";
    public static final String EXTRA_APP_ID = "extras.app_id";
    public static final String EXTRA_NAME_OR_ACCOUNT_TYPE = "extras.name_or_account_type";

    private IntentCallback intentCallback;

    public IntentProcessor(IntentCallback intentCallback) {
        this.intentCallback = intentCallback;
    }

    public void processIntent(Intent intent) {
        if (intent != null) {
            Action action = Action.parse(intent.getAction());

            if (!Action.none.equals(action)) {
                if (Action.showLearnMore.equals(action)) {
                    intentCallback.onShowLearnMore();
                } else if (Action.showToken.equals(action)) {
                    TokenType type = (TokenType)intent.getSerializableExtra(EXTRA_TOKEN_TYPE);
                    String appId = intent.getStringExtra(EXTRA_APP_ID);
                    String nameOrType = intent.getStringExtra(EXTRA_NAME_OR_ACCOUNT_TYPE);

                    // A name or account type wins over an app id, and with neither extra present
                    // nothing is shown. The token type is only used on the app id path.
                    if (nameOrType != null) {
                        intentCallback.onShowApp(nameOrType);
                    } else if (appId != null) {
                        intentCallback.onShowApp(appId, type);
                    }
                }
            }

            // Checked even when the action is none, so a badges request can ride on any intent.
            if (intent.hasExtra(EXTRA_BADGES)) {
                intentCallback.onShowBadges();
            }
        }
    }

    private static Intent getBaseIntent(Context context, Action action) {
        Intent intent = new Intent(context, TokensActivity.class);
        // The enum constant's name becomes the action text, which Action.parse turns back with
        // valueOf.
        intent.setAction(action.toString());
        return intent;
    }

    public static Intent getShowLearnMoreIntent(Context context) {
        return getBaseIntent(context, Action.showLearnMore);
    }

    public static Intent getShowAppIntent(Context context, String id, TokenType type) {
        Intent intent = getBaseIntent(context, Action.showToken);
        intent.putExtra(EXTRA_APP_ID, id);
        intent.putExtra(EXTRA_TOKEN_TYPE, type);
        return intent;
    }

    public static Intent getShowAppIntent(Context context, String nameOrType) {
        Intent intent = getBaseIntent(context, Action.showToken);
        intent.putExtra(EXTRA_NAME_OR_ACCOUNT_TYPE, nameOrType);
        return intent;
    }

    public interface IntentCallback {
        void onShowLearnMore();
        void onShowApp(String appId, TokenType type);
        void onShowApp(String nameOrType);
        void onShowBadges();
    }

    public enum Action {
        showLearnMore,
        showToken,
        none;

        /**
         * valueOf is case-sensitive, so showToken parses while SHOWTOKEN does not. A null string
         * throws NullPointerException, an unknown one IllegalArgumentException, and the catch maps
         * both to none.
         */
        public static Action parse(String intentFilterStr) {
            Action action;

            try {
                action = valueOf(intentFilterStr);
            } catch (Exception e) {
                action = none;
            }

            return action;
        }
    }
}
