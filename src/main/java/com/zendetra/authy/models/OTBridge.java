/*
 * Links authenticator tokens to OneTouch accounts through their shared app id. Both collections
 * are field-injected, so an OTBridge works only after injection, which its inject adapter performs
 * when creating one. Lookups run in both directions: from an app id or token to an account, and
 * from an approval request, account or app id to a token.
 */
package com.zendetra.authy.models;

import com.zendetra.authy.database.OneTouchAccountModel;
import com.zendetra.authy.models.data.sync.AuthyToken;
import com.zendetra.authy.models.onetouch.OneTouchAccountCollection;
import com.zendetra.authy.models.tokens.Token;
import com.zendetra.authy.models.tokens.TokenType;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.util.Log;
import com.zendetra.onetouch.models.ApprovalRequest;

import java.util.List;

import javax.inject.Inject;

/**
 *  Bridges together the authenticator with the onetouch accounts.
 */
@Deprecated
public class OTBridge {
    @Inject
    OneTouchAccountCollection oneTouchAccountCollection;
    @Inject
    TokensCollection tokensCollection;

    @Deprecated
    public boolean isOneTouchEnabled(AuthyToken.AppId appId) {
        // True when an account exists for the app id.
        return getAccount(appId) != null;
    }

    @Deprecated
    public OneTouchAccountModel getAccount(Token token) {
        // Only authy-type tokens are cast to AuthyToken to read an app id; any other type returns
        // null.
        if(token.getType() == TokenType.authy){
            return getAccount(((AuthyToken) token).getAppId());
        }
        return null;
    }

    public OneTouchAccountModel getAccount(AuthyToken.AppId appId) {
        List<OneTouchAccountModel> list = oneTouchAccountCollection.getList();
        // Logs the account list, or 0 when the collection returns null, before the lookup by app
        // id.
        Log.d("Accounts: " + (list == null ? 0 : list));
        return oneTouchAccountCollection.findByAppId(appId);
    }

    public void removeOneTouchAccounts(){
        oneTouchAccountCollection.removeAll();
    }

    public List<OneTouchAccountModel> getAccounts() {
        return oneTouchAccountCollection.getList();
    }

    public boolean isOneTouchEnabled(Token token) {
        return getAccount(token) != null;
    }

    public Token getToken(ApprovalRequest request) {
        Long serialId = request.getSerialId();
        // The request's serial id finds the account, and that account's app id then finds the
        // token.
        OneTouchAccountModel oneTouchAccount = oneTouchAccountCollection.findBySerialId(serialId);

        if ( oneTouchAccount == null) {
            // Without a matching account there is no token to look up.
            return null;
        }

        return tokensCollection.findByAppId(oneTouchAccount.getAppId());
    }

    public Token getToken(OneTouchAccountModel oneTouchAccount) {
        // Expects a non-null account, since getAppId is called on it directly.
        return tokensCollection.findByAppId(oneTouchAccount.getAppId());
    }

    public AuthyToken getToken(AuthyToken.AppId appId){
        return tokensCollection.findByAppId(appId);
    }
}
