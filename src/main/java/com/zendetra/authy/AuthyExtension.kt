/*
 * Case-insensitive substring search over a token's name, falling back to the account type only for
 * AuthenticatorToken instances when the name misses.
 */
package com.zendetra.authy

import com.zendetra.authy.models.AuthenticatorToken
import com.zendetra.authy.models.tokens.Token

fun Token.isTokenMatching(searchQuery: String): Boolean {
    val matchesName = name.contains(searchQuery,true)
    val matchesAccountType = !matchesName && when(this) {
        is AuthenticatorToken -> accountType.contains(searchQuery,true)
        else -> false
    }

    return matchesName || matchesAccountType
}
