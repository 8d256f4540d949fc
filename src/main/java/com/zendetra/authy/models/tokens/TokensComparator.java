/*
 * Orders tokens by the position TokensPositionStorage saved for each, and places an unencrypted
 * token before an encrypted one when their positions tie.
 */
package com.zendetra.authy.models.tokens;

import java.util.Comparator;

public class TokensComparator implements Comparator<Token> {

    private TokensPositionStorage storage;

    public TokensComparator(TokensPositionStorage positionStorage) {
        this.storage = positionStorage;
    }

    public int compare(Token token, Token t1) {
        int database_pos_t1 = storage.getPosition(token);
        int database_pos_t2 = storage.getPosition(t1);
        // Tokens that were never saved all get Integer.MAX_VALUE, so this tie-break applies to
        // them as a group; false sorts before true.
        if (database_pos_t1 == database_pos_t2 && token.isEncrypted() != t1.isEncrypted()) {
            return compare(token.isEncrypted(), t1.isEncrypted());
        }
        return compare(database_pos_t1, database_pos_t2);
    }

    public static int compare(int x, int y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }

    public static int compare(boolean b1, boolean b2) {
        return (b1 == b2) ? 0 : (b1 ? 1 : -1);
    }
}
