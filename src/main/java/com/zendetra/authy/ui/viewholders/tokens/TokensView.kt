/*
 * Defines the contract for the token screen's list and grid presenters. A TokensView owns its
 * adapter, its layout Type and the selected token, and the host screen drives it through
 * inflation, token updates, search, visibility, back presses and menu preparation. User actions
 * and decryption problems travel back to the host through the nested Listener.
 */
package com.zendetra.authy.ui.viewholders.tokens

import android.app.Activity
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.view.Menu
import android.view.View

import com.zendetra.authy.R
import com.zendetra.authy.models.analytics.events.AccountEvent
import com.zendetra.authy.models.data.sync.AuthyToken
import com.zendetra.authy.models.exceptions.CryptoException
import com.zendetra.authy.models.tokens.Token
import com.zendetra.authy.ui.common.TokenRecyclerAdapter

interface TokensView {

    val adapter: TokenRecyclerAdapter
    val type: Type
    var selectedToken: Token?

    fun inflate(context: Activity): View
    fun setTokens(tokens: List<Token>)
    fun restartTimer()
    fun showFirstToken()
    fun showToken(token: Token)
    fun setActionBar(actionBar: MainActionBar)
    fun search(searchQuery: String)
    fun setVisible(visible: Boolean)
    fun onBackPressed(): Boolean
    fun onPrepareOptionsMenu(menu: Menu): Boolean

    interface Listener {
        fun onShowToken(token: Token)
        fun onEditToken(token: Token)
        fun onRemoveToken(token: Token)
        fun onTokenSelected(token: Token, viewMode: AccountEvent.ViewMode, accountRow: Int,
                            accountColumn: Int)

        fun onDecryptTokens()
        /**
         * The token may be null, because TokensParentView reports failures from a nullable
         * argument.
         */
        fun onTokenCorrupted(token: Token?, cryptoException: CryptoException)
        /**
         * Receives null when the selected token is not an AuthyToken.
         */
        fun onScanTransaction(selectedToken: AuthyToken?)
        fun onShowTransactions(selectedToken: Token)
        fun changeEncryptedViewVisibility(visible: Boolean?)
        fun onTokenCopied(token: Token?)
    }

    /**
     * Each entry stores the icon and menu title for switching to the other layout, so list shows
     * the grid icon and title, and grid shows the list ones.
     */
    enum class Type(
            @DrawableRes val iconDrawable: Int,
            @StringRes val title: Int
    ) {
        list(R.drawable.icon_grid, R.string.options_menu_show_grid),
        grid(R.drawable.icon_list, R.string.options_menu_show_list)
    }
}
