/*
 * Presents Authy and authenticator tokens as one collection of Token. loadSync joins both stores,
 * with Authy tokens first. save splits the collection back by type with the TokensCollection
 * filters and writes each store in full. load and save report through the callback, turning a
 * RuntimeException into onFail.
 */
package com.zendetra.authy.storage;

import android.content.Context;

import com.zendetra.authy.models.AuthenticatorToken;
import com.zendetra.authy.models.StorableCollection;
import com.zendetra.authy.models.data.sync.AuthyToken;
import com.zendetra.authy.models.tokens.Token;
import com.zendetra.authy.models.tokens.TokensCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Tokens are kept per type: Authy tokens in AuthyTokensStorage, authenticator tokens in
 * AuthenticatorTokensStorage. Loading and saving run on the calling thread.
 */
public class DefTokensStorage implements TokensStorage {
    private final AuthyTokensStorage authyTokensStorage;
    private final AuthenticatorTokensStorage authenticatorTokensStorage;

    public DefTokensStorage(Context context) {
        authyTokensStorage = new AuthyTokensStorage(context);
        authenticatorTokensStorage = new AuthenticatorTokensStorage(context);
    }

    @Override
    public void load(StorableCollection.Callback<Collection<Token>> callback) {
        try {
            callback.onSuccess(loadSync());
        } catch (RuntimeException e) {
            callback.onFail(e);
        }
    }

    /**
     * Synchronized with save, so a load through this object never sees one store written and the
     * other not yet.
     */
    @Override
    public synchronized Collection<Token> loadSync() {
        List<Token> tokens = new ArrayList<>();
        tokens.addAll(authyTokensStorage.load());
        tokens.addAll(authenticatorTokensStorage.load());
        return tokens;
    }

    @Override
    public synchronized void save(StorableCollection<Token> collection, StorableCollection.Callback<Void> callback) {
        try {
            List<Token> tokens = collection.toList();
            // The Authy store is written before the authenticator store. If the second write
            // throws, the first has already been saved when onFail runs.
            authyTokensStorage.save(new ArrayList<AuthyToken>(TokensCollection.filterAuthy(tokens)));
            authenticatorTokensStorage.save(new ArrayList<AuthenticatorToken>(TokensCollection.filterAuthenticator(tokens)));
            // The result type is Void, so success carries null.
            callback.onSuccess(null);
        } catch (RuntimeException e) {
            callback.onFail(e);
        }
    }
}
