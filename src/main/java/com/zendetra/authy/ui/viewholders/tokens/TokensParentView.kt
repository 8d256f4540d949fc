/*
 * Abstract view holder that shows the selected token's one-time code, label and logo, colored from
 * the token's asset data. A TokenTimer is restarted on init and through restartTimer, and each
 * elapse redraws the UI from the timer's token so the shown code stays current. Row actions such
 * as remove and edit, and the copy and scan buttons, are forwarded to the TokensView.Listener
 * given at construction. When reading a code throws CryptoException, the failure is logged and
 * reported to the listener, and a fixed fallback code is displayed instead.
 */
package com.zendetra.authy.ui.viewholders.tokens

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.OnClick

import com.zendetra.authy.models.data.sync.AuthyToken
import com.zendetra.authy.models.exceptions.CryptoException
import com.zendetra.authy.models.tokens.Token
import com.zendetra.authy.models.tokens.TokenTimer
import com.zendetra.authy.ui.isDark
import com.zendetra.authy.ui.common.OnRecyclerViewAction
import com.zendetra.authy.ui.viewholders.ViewHolder
import com.zendetra.authy.util.ActivityHelper
import com.zendetra.authy.util.Log
import com.ca.gis.oaauth.R

import java.util.Locale

abstract class TokensParentView(
        context: Context,
        listenerTokensView: TokensView.Listener
) : ViewHolder(context), TokenTimer.OnTimerListener, TokensView, OnRecyclerViewAction<Token> {

    @BindView(R.id.txtTokenOtp)
    lateinit var txtTokenOtp: TextView

    @BindView(com.zendetra.authy.R.id.txtTokenType)
    lateinit var txtTokenType: TextView

    @BindView(R.id.imgTokenIcon)
    lateinit var imgTokenIcon: ImageView

    @BindView(com.zendetra.authy.R.id.layoutToken)
    lateinit var layoutTokenBackground: View

    @BindView(com.zendetra.authy.R.id.scan_transaction)
    lateinit var scanTransactionButton: Button

    protected val listener: TokensView.Listener = listenerTokensView
    protected val tokenTimer: TokenTimer = TokenTimer()

    protected var itemTouchHelper: ItemTouchHelper? = null
    override var selectedToken: Token? = null

    /**
     * Restarts the timer, then draws the selected token only if one is already set; with no
     * selection the bound views keep their layout state.
     */
    override fun init() {
        super.init()
        tokenTimer.restart()
        if (selectedToken != null) {
            updateTokenUI(selectedToken)
        }
    }

    /**
     * With a null token or null asset data, the icon is cleared because setImageBitmap receives
     * null, but the three colors keep whatever the previous token set.
     */
    open fun updateTokenUI(token: Token?) {
        txtTokenOtp.text = getOtp(token)
        txtTokenOtp.visibility = View.VISIBLE

        txtTokenType.text = getTokenTypeText(token)
        imgTokenIcon.setImageBitmap(token?.assetData?.getLogoImage(context))
        token?.assetData?.let { layoutTokenBackground.setBackgroundColor(it.backgroundColorInt) }
        token?.assetData?.let { txtTokenOtp.setTextColor(it.tokenColorInt) }
        token?.assetData?.let { txtTokenType.setTextColor(it.labelsColorInt) }
        setupScanTransactionButton(token)
    }

    override fun restartTimer() = tokenTimer.restart()

    /**
     * Redraws with the timer's own token, not selectedToken, so the two may differ if they are not
     * kept in step.
     */
    override fun onTokenTimerElapsed(tokenTimer: TokenTimer) {
        updateTokenUI(tokenTimer.token)
    }

    override fun onItemRemove(item: Token) {
        listener.onRemoveToken(item)
    }

    override fun onItemEdit(item: Token) {
        listener.onEditToken(item)
    }

    /**
     * Does nothing while itemTouchHelper is still null.
     */
    override fun onItemStartDragging(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper?.startDrag(viewHolder)
    }

    /**
     * Locale.US keeps the uppercasing independent of the device language, for example Turkish
     * dotted and dotless i; a null label is passed to the format unchanged.
     */
    private fun getTokenTypeText(token: Token?): String {
        return context.getString(
                com.zendetra.authy.R.string.authy_main_token_is,
                token?.assetData?.tokenLabel).uppercase(Locale.US)
    }

    private fun setupScanTransactionButton(token: Token?) {
        if (token is AuthyToken) {
            token.transactionalOtp == true
        }
        // The scan transaction button is always kept hidden
        scanTransactionButton.visibility = View.GONE

        // Dark backgrounds get white text, all others the secondary color; without asset data the
        // check is not true, so secondary is used.
        val labelTextColor = if (token?.assetData?.backgroundColorInt?.isDark() == true) {
            com.zendetra.authy.R.color.white
        } else {
            com.zendetra.authy.R.color.secondary
        }
        scanTransactionButton.setTextColor(ContextCompat.getColor(
                scanTransactionButton.context,
                labelTextColor))
    }

    @OnClick(R.id.scan_transaction)
    fun onScanTransaction() {
        // A selected token that is not an AuthyToken reaches the listener as null.
        if (selectedToken != null) {
            listener.onScanTransaction(selectedToken as? AuthyToken)
        }
    }

    @OnClick(R.id.copy_button)
    fun onCopy() {
        // Copies the same string the screen shows, including the fallback code after a decryption
        // failure, and does nothing when no token is selected.
        selectedToken?.let {
            ActivityHelper.copyToClipboard(getOtp(it), context)
            Toast.makeText(context, com.zendetra.authy.R.string.copied_to_clipboard,
                    Toast.LENGTH_SHORT)
                    .show()
            listener.onTokenCopied(it)
        }
    }

    /**
     * A null token yields null; CryptoException is caught here, so callers only ever receive a
     * string or null.
     */
    private fun getOtp(token: Token?): String? {
        var otp: String?
        try {
            otp = token?.otp
        } catch (e: CryptoException) {
            Log.logException(e)
            listener.onTokenCorrupted(token, e)
            // Placeholder code shown when the token can't be decrypted
            otp = "000000"
        }

        return otp
    }

}
