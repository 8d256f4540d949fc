/*
 * Groups the predicates used to select tokens from a base collection. Each filter's include method
 * decides whether one token is kept. Most filters take their match value in the constructor and
 * reject null there, so include can call equals on the stored value without a null check. Tokens
 * can be matched by type, name, local id, id, serial id, app id or account type, or by encrypted,
 * hidden, uploaded or deletion state.
 */
package com.zendetra.authy.models.tokens;

import android.support.annotation.NonNull;

import com.zendetra.authy.models.AuthenticatorToken;
import com.zendetra.authy.models.BaseCollection;
import com.zendetra.authy.models.data.sync.AuthyToken;
import com.zendetra.commonandroid.internal.util.ValidationUtils;

import java.util.Date;

class TokenFilters {
    /**
     * The private constructor blocks instances, since the class only holds nested filter types.
     */
    private TokenFilters() {
    }

    static class UploadedAuthenticatorTokensFilter implements BaseCollection.Filter<AuthenticatorToken> {
        @Override
        public boolean include(AuthenticatorToken token) {
            return token.isUploaded();
        }
    }

    public static class EncryptedFilter implements BaseCollection.Filter<Token> {
        @Override
        public boolean include(Token t) {
            return t.isEncrypted();
        }
    }

    static class TypeFilter implements BaseCollection.Filter<Token> {
        private TokenType tokenType;

        TypeFilter(@NonNull TokenType tokenType) {
            ValidationUtils.throwIfNull(tokenType, "tokenType can't be null");

            this.tokenType = tokenType;
        }

        @Override
        public boolean include(Token token) {
            // equals is called on the stored type, so a token whose getType returns null simply
            // does not match.
            return tokenType.equals(token.getType());
        }
    }

    static class NameFilter implements BaseCollection.Filter<Token> {
        private final String name;

        NameFilter(@NonNull String name) {
            ValidationUtils.throwIfNull(name, "name can't be null");

            this.name = name;
        }

        @Override
        public boolean include(Token token) {
            // The match ignores case, so a filter for "Gmail" keeps a token named "gmail". A token
            // without a name never matches.
            return token.getName() != null && name.equalsIgnoreCase(token.getName());
        }
    }

    static class MarkedForDeletionFilter implements BaseCollection.Filter<Token> {
        private boolean markedForDeletion;

        MarkedForDeletionFilter(boolean markedForDeletion) {
            this.markedForDeletion = markedForDeletion;
        }

        /**
         * The no-argument form keeps only tokens marked for deletion. Pass false to keep the
         * tokens that are not marked.
         */
        public MarkedForDeletionFilter() {
            this(true);
        }

        @Override
        public boolean include(Token t) {
            return t.isMarkedForDeletion() == markedForDeletion;
        }
    }

    static class LocalIdFilter implements BaseCollection.Filter<Token> {
        private String id;

        LocalIdFilter(@NonNull String id) {
            ValidationUtils.throwIfNull(id, "id can't be null");

            this.id = id;
        }

        @Override
        public boolean include(Token t) {
            // Compares against the local id, which for AbstractToken is the type followed by the
            // id, not the plain id.
            return id.equals(t.getLocalId());
        }
    }

    static class SerialIdFilter implements BaseCollection.Filter<AuthyToken> {
        private Long serialId;

        SerialIdFilter(@NonNull Long serialId) {
            ValidationUtils.throwIfNull(serialId, "serialId can't be null");

            this.serialId = serialId;
        }

        @Override
        public boolean include(AuthyToken t) {
            // Long.equals compares values, so boxed serial ids match even when they are different
            // objects.
            return serialId.equals(t.getSerialId());
        }
    }

    static class IdFilter implements BaseCollection.Filter<Token> {
        private String id;

        IdFilter(String id) {
            // This filter throws IllegalArgumentException itself on a null id instead of going
            // through ValidationUtils.
            if (id == null) {
                throw new IllegalArgumentException("id == null");
            }

            this.id = id;
        }

        @Override
        public boolean include(Token t) {
            return id.equals(t.getId());
        }
    }

    static class HiddenFilter implements BaseCollection.Filter<Token> {
        private boolean hidden;

        HiddenFilter(boolean hidden) {
            this.hidden = hidden;
        }

        @Override
        public boolean include(Token t) {
            return hidden == t.isHidden();
        }
    }

    static class DeletionDateFilter implements BaseCollection.Filter<AuthenticatorToken>{
        @Override
        public boolean include(AuthenticatorToken t) {
            boolean isTokenDeleted = false;

            // Keeps a token only once its deletion date has passed. A date 48 hours ahead fails
            // until then, and a token with no deletion date is never included.
            if (t.isMarkedForDeletion()) {
                Date tokenDeletionDate = t.getDeletionDate();

                Date currentSystemDate = new Date();

                // after is strict, so a deletion date equal to the current millisecond is not yet
                // included.
                return currentSystemDate.after(tokenDeletionDate);
            }

            return isTokenDeleted;
        }
    }

    static class DecryptedFilter implements BaseCollection.Filter<Token> {
        @Override
        public boolean include(Token t) {
            return !t.isEncrypted();
        }
    }

    /**
     * App id filter. It filters tokens attached to an app id.
     *
     * It receives an appId on its constructor and then uses that app id to filter tokens.
     */
    static class AppIdFilter implements BaseCollection.Filter<AuthyToken> {
        private AuthyToken.AppId appId;

        AppIdFilter(@NonNull AuthyToken.AppId appId) {
            ValidationUtils.throwIfNull(appId, "appId can't be null");

            this.appId = appId;
        }

        @Override
        public boolean include(AuthyToken t) {
            return appId.equals(t.getAppId());
        }
    }

    /**
     * Filters all tokens that match the received accountType
     */
    static class AccountTypeFilter implements BaseCollection.Filter<Token> {
        private final String accountType;

        AccountTypeFilter(@NonNull String accountType) {
            ValidationUtils.throwIfNull(accountType, "accountType can't be null");

            this.accountType = accountType;
        }

        @Override
        public boolean include(Token token) {
            // Only authenticator tokens carry an account type, so any other token never matches. A
            // null account type on an authenticator token does not match either.
            if (token instanceof AuthenticatorToken) {
                AuthenticatorToken authenticatorToken = (AuthenticatorToken)token;

                return accountType.equalsIgnoreCase(authenticatorToken.getAccountType());
            }

            return false;
        }
    }
}
