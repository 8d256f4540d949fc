/*
 * Persists a display order for tokens in private SharedPreferences, keyed by each token's local
 * id.
 */
package com.zendetra.authy.models.tokens;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public class TokensPositionStorage {

    public static final String LOCATION = "com.zendetra.storage.tokens_grid_comparator";
    private SharedPreferences sharedPrefs;

    public TokensPositionStorage(Context context) {
        this.sharedPrefs = context.getSharedPreferences(LOCATION, Context.MODE_PRIVATE);
    }

    int getPosition(Token token) {
        String key = token.getLocalId();
        // Tokens with no saved position get Integer.MAX_VALUE, which places them after every saved
        // one.
        return sharedPrefs.getInt(key, Integer.MAX_VALUE);
    }

    public void save(List<Token> tokens) {
        SharedPreferences.Editor editor  = sharedPrefs.edit();

        // Stores each token's list index; ids absent from the list keep any earlier position.
        for(int i = 0; i < tokens.size(); i++){
            String tokenId = tokens.get(i).getLocalId();
            editor.putInt(tokenId, i);
        }

        editor.commit();
    }
}
