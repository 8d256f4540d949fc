/*
 * Shows the account tokens in a multi-column grid, with the selected token's code, a timer
 * indicator and a copy button. postInflate wires the adapter, drag-to-reorder and the grid layout.
 * setTokens sorts and loads the tokens, and clicks go through showToken, which either asks the
 * listener to decrypt or selects the token, starts the shared tokenTimer and refreshes the action
 * bar and token UI. Timer ticks then drive the progress indicator. When dragging stops, the
 * adapter's order is saved to position storage and a broadcast is sent.
 */
package com.zendetra.authy.ui.viewholders.tokens

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.zendetra.authy.R
import com.zendetra.authy.models.analytics.events.AccountEvent
import com.zendetra.authy.models.tokens.Token
import com.zendetra.authy.models.tokens.TokenTimer
import com.zendetra.authy.models.tokens.TokensComparator
import com.zendetra.authy.models.tokens.TokensPositionStorage
import com.zendetra.authy.ui.ProgressIndicator
import com.zendetra.authy.ui.adapters.SimpleItemTouchHelperCallback
import com.zendetra.authy.ui.adapters.TokensGridAdapter
import com.zendetra.authy.ui.common.DefaultItemDecorator
import com.zendetra.authy.ui.common.TokenRecyclerAdapter
import com.zendetra.authy.util.UIHelper
import com.zendetra.authy.widget.DataChangedReceiver
import java.util.Collections

class TokensGridView(activity: AppCompatActivity, listener: TokensView.Listener) : TokensParentView(activity, listener) {
    private val tokensGridAdapter: TokensGridAdapter
    private val tokensPositionStorage: TokensPositionStorage
    /**
     * Built on the same storage instance that onStopDragging saves into, so setTokens sorts with
     * the saved positions.
     */
    private val tokensComparator: TokensComparator

    @BindView(R.id.tokensGrid)
    lateinit var tokensGrid: RecyclerView
    @BindView(R.id.noTokensFound)
    lateinit var noTokensFound: TextView
    @BindView(R.id.btnCopy)
    lateinit var btnCopy: ImageView
    @BindView(R.id.progressIndicator)
    lateinit var progressIndicator: ProgressIndicator

    private var actionBar: MainActionBar? = null
    /**
     * Stays 0 until postInflate runs, and onItemClicked divides by it, so clicks must only arrive
     * after postInflate.
     */
    private var columns: Int = 0

    override val type: TokensView.Type
        get() = TokensView.Type.grid

    init {

        // Registered at construction so onTimerTick receives every tick once any token starts the
        // timer.
        tokenTimer.setOnTimerListener(this)
        tokensGridAdapter = TokensGridAdapter(activity)
        tokensPositionStorage = TokensPositionStorage(activity)
        tokensComparator = TokensComparator(tokensPositionStorage)
    }

    override val adapter: TokenRecyclerAdapter
        get() = tokensGridAdapter

    override fun postInflate() {
        super.postInflate()

        // the initial adapter
        tokensGridAdapter.setListener(this)
        tokensGrid.adapter = tokensGridAdapter

        // The touch callback works on the adapter directly, so drags reorder its items;
        // onStopDragging later persists that order.
        val callback = SimpleItemTouchHelperCallback(tokensGridAdapter)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper?.attachToRecyclerView(tokensGrid)

        // The same column count feeds the GridLayoutManager and the row/column math in
        // onItemClicked, keeping the two consistent.
        columns = UIHelper.calculateColumnsByScreenSize(context, R.dimen.token_grid_view_width)

        val layoutManager = GridLayoutManager(context, columns)
        tokensGrid.layoutManager = layoutManager
        val decorator = DefaultItemDecorator(context, R.dimen.item_offset)
        tokensGrid.addItemDecoration(decorator)
    }

    override fun finish() {
        // Hides the OTP before the parent finishes, and the timer is stopped last so no further
        // ticks reach the indicator.
        maskTokenUI()
        super.finish()
        tokenTimer.stop()
    }

    override fun inflate(context: Activity): View {
        return inflate(context, R.layout.view_tokens_grid)
    }

    override fun setVisible(visible: Boolean) {
        layoutTokenBackground.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setActionBar(actionBar: MainActionBar) {
        this.actionBar = actionBar
    }

    override fun showToken(token: Token) {
        // Re-selecting the current token is ignored, so its timer is not restarted.
        if (token == selectedToken) {
            return
        }

        // An encrypted token is never selected: selectedToken, the timer and the UI stay as they
        // were while the listener handles decryption.
        if (token.isEncrypted) {
            listener.onDecryptTokens()
        } else {
            selectedToken = token
            tokenTimer.start(token)
            updateActionBar(token)
            updateTokenUI(token)
            listener.onShowToken(token)
        }
    }

    override fun showFirstToken() {
        if (tokensGridAdapter.itemCount > 0) {
            val token = tokensGridAdapter.getItem(0)

            // Only the adapter's first item is checked; if it is encrypted, the encrypted view is
            // shown instead of the token panel.
            if (token.isEncrypted) {
                listener.changeEncryptedViewVisibility(true)
                setVisible(false)
            } else {
                showToken(token)
                setVisible(true)
            }
        } else {
            listener.changeEncryptedViewVisibility(false)
            setVisible(false)
        }
    }

    private fun maskTokenUI() {
        txtTokenOtp.visibility = View.INVISIBLE
    }

    override fun updateTokenUI(token: Token?) {
        super.updateTokenUI(token)
        val assetData = token?.assetData

        // Fill copy button background
        val bgShape = ShapeDrawable(OvalShape())
        // The token and its assetData must both be non-null here, since both are force-unwrapped.
        bgShape.paint.color = assetData?.timerColorInt!!
        btnCopy.setBackgroundDrawable(bgShape)
        btnCopy.setImageBitmap(assetData!!.getCopyIcon(context))

        token!!.assetData?.let { progressIndicator.setBackgroundColor(it.backgroundColorInt) }
        token.assetData?.let { progressIndicator.setColor(it.timerColorInt) }
    }

    private fun updateActionBar(token: Token) {
        actionBar?.setText(token.name)
    }

    override fun setTokens(tokens: List<Token>) {
        // Sorts the caller's list in place, so it must be mutable at runtime, or Collections.sort
        // throws UnsupportedOperationException.
        Collections.sort(tokens, tokensComparator)
        tokensGridAdapter.setAll(tokens)
    }

    override fun search(searchQuery: String) {
        tokensGridAdapter.search(searchQuery)

        // The "not found" label appears only when tokens exist but the search matches none; with
        // no tokens at all it stays hidden.
        if (tokensGridAdapter.initialItems != null && tokensGridAdapter.initialItems!!.size > 0) {
            noTokensFound.visibility = if (tokensGridAdapter.itemCount > 0) View.GONE else View.VISIBLE
            setVisible(tokensGridAdapter.itemCount > 0)
        } else {
            noTokensFound.visibility = View.GONE
            setVisible(tokensGridAdapter.itemCount > 0)
        }

    }

    override fun onTimerTick(tokenTimer: TokenTimer) {
        progressIndicator.updateTimer(tokenTimer)
    }

    override fun onItemClicked(item: Token, position: Int) {
        showToken(item)

        // Converts the adapter position to grid coordinates; with 3 columns, position 7 gives row
        // 2, column 1.
        val rowPosition = position / columns
        val columnPosition = position % columns

        listener.onTokenSelected(item, AccountEvent.ViewMode.GRID, rowPosition, columnPosition)
    }

    override fun onStopDragging() {
        // Saves the adapter's current order, then broadcasts to DataChangedReceiver so it is
        // notified that the data changed.
        tokensPositionStorage.save(tokensGridAdapter.items)

        val intent = Intent(context, DataChangedReceiver::class.java)
        context.sendBroadcast(intent)
    }

    override fun onBackPressed(): Boolean {
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return true
    }
}
