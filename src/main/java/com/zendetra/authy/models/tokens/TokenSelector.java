/*
 * Picks the token to show and remembers the choice. get reads the id stored under token_id in
 * shared preferences. It falls back to the collection's first selectable token when no id is
 * stored or when the stored token is missing, encrypted, marked for deletion or hidden. It then
 * stores the chosen token's id.
 */
package com.zendetra.authy.models.tokens;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class TokenSelector {
	public static final String TOKEN_ID_KEY = "token_id";
	private SharedPreferences prefs;
	private TokensCollection tokensCollection;

	public TokenSelector(SharedPreferences prefs, TokensCollection tokensCollection) {
		this.prefs = prefs;
		this.tokensCollection = tokensCollection;
	}

	public TokenSelector(Activity activity, TokensCollection tokensCollection) {
		// These preferences are private and belong to this activity alone.
		this(activity.getPreferences(Context.MODE_PRIVATE), tokensCollection);
	}

	public Token get() {
		Token token = find();

		if (token != null) {
			save(token);
		}

		return token;
	}

    private Token find() {
		String tokenId = getSavedId();

		if (tokenId == null) {
			return tokensCollection.firstSelectable();
		}

		Token token = tokensCollection.findById(tokenId);

		if (token == null || token.isEncrypted() || token.isMarkedForDeletion() || token.isHidden()) {
			token = tokensCollection.firstSelectable();
		}

        return token;
    }

	public String getSavedId() {
		return prefs.getString(TOKEN_ID_KEY, null);
	}

	/**
	 * Rejects the same states that find skips, so an id that cannot be selected is never stored.
	 * Returns whether the id was stored, and apply writes the preference asynchronously.
	 */
	public boolean save(final Token token) {
		if (token == null || token.isEncrypted() || token.isMarkedForDeletion() || token.isHidden()) {
			return false;
		}

		prefs.edit().putString(TOKEN_ID_KEY, token.getId()).apply();

		return true;
	}
}
