/*
 * The CollectionStorage used for Token collections; it adds no members of its own.
 */
package com.zendetra.authy.storage;

import com.zendetra.authy.models.StorableCollection;
import com.zendetra.authy.models.tokens.Token;

public interface TokensStorage extends StorableCollection.CollectionStorage<Token> {
}
