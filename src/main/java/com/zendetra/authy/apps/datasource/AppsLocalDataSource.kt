/*
 * Looks up a stored token by serial id and returns it only if it is an AuthyToken, else null.
 */
package com.zendetra.authy.apps.datasource

import com.zendetra.authy.models.data.sync.AuthyToken
import com.zendetra.authy.models.tokens.TokensCollection

import javax.inject.Inject

class AppsLocalDataSource @Inject constructor(private val tokensCollection: TokensCollection) {

    fun getAuthyApp(serialId: Long): AuthyToken? {
        return tokensCollection.findBySerialId(serialId) as? AuthyToken
    }
}
