/*
 * Change event for a TokensCollection, raised with the collection that was modified.
 */
package com.zendetra.authy.models.tokens;

import com.zendetra.authy.models.BaseCollection;

public class TokensModifiedEvent extends BaseCollection.ModelChangedEvent<Token, BaseCollection<Token>> {
    public TokensModifiedEvent(TokensCollection tokens) {
        super(tokens);
    }
}
