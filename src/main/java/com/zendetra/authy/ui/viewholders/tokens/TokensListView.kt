/*
 * The list-mode token screen shows tokens in a RecyclerView, lets the user reorder them by
 * dragging, and shows the chosen token's code, countdown and copy button in a sliding layer.
 * Tokens come in through setTokens, which sorts them by saved position before handing them to the
 * adapter. A click goes through onItemClicked to showToken, which opens the layer, starts the
 * timer and recolors the views, and each timer tick redraws the countdown. The view must be
 * inflated, which also stores the activity, before postInflate wires up the adapter, timer and
 * layer listeners.
 */
package com.zendetra.authy.ui.viewholders.tokens

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.Menu
import android.view.View
import android.widget.TextView

import butterknife.BindView

import com.zendetra.authy.R
import com.zendetra.authy.models.analytics.events.AccountEvent
import com.zendetra.authy.models.tokens.Token
import com.zendetra.authy.models.tokens.TokenTimer
import com.zendetra.authy.models.tokens.TokensComparator
import com.zendetra.authy.models.tokens.TokensPositionStorage
import com.zendetra.authy.ui.AuthyTimer
import com.zendetra.authy.ui.SlidingLayer
import com.zendetra.authy.ui.adapters.SimpleItemTouchHelperCallback
import com.zendetra.authy.ui.adapters.TokensListAdapter
import com.zendetra.authy.ui.common.TokenRecyclerAdapter
import com.zendetra.authy.util.KeyboardHelper
import com.zendetra.authy.util.Log
import com.zendetra.authy.widget.DataChangedReceiver
import com.shamanland.fab.FloatingActionButton

import java.util.Collections

class TokensListView(context: Context, listener: TokensView.Listener) : TokensParentView(context, listener), SlidingLayer.OnInteractListener {

    /**
     * The same storage is used for sorting, through the comparator, and for writing the order
     * after a drag, so a saved order shows up the next time setTokens runs.
     */
    private val tokensPositionStorage = TokensPositionStorage(context)
    private val tokensAdapter = TokensListAdapter(context)
    private val tokensComparator = TokensComparator(tokensPositionStorage)

    @BindView(R.id.listViewTokens)
    lateinit var listView: RecyclerView

    @BindView(com.ca.gis.oaauth.R.id.timer)
    lateinit var timer: AuthyTimer

    @BindView(R.id.txtTokenExpiresIn)
    lateinit var txtTokenExpiresIn: TextView

    @BindView(R.id.btnCopy)
    lateinit var btnCopy: FloatingActionButton

    @BindView(R.id.slidingLayer)
    lateinit var slidingLayer: SlidingLayer

    @BindView(R.id.noTokensFound)
    lateinit var noTokensFound: TextView

    /**
     * Set only in inflate. It stays null until then and is used only to hide the keyboard.
     */
    private var activity: Activity? = null   // todo: pass from the constructor or set it otherwise
    private var actionBar: MainActionBar? = null

    private val defaultTitle: String = context.getString(R.string.company_name)

    override val adapter: TokenRecyclerAdapter get() = tokensAdapter

    override val type = TokensView.Type.list

    override fun inflate(context: Activity): View {
        this.activity = context
        return super.inflate(context, R.layout.view_tokens_list)
    }

    override fun setActionBar(actionBar: MainActionBar) {
        this.actionBar = actionBar
        // The default title is applied only while no token is selected, so a selected token's name
        // is kept.
        if (selectedToken == null) this.actionBar?.setText(defaultTitle)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun postInflate() {
        super.postInflate()
        tokenTimer.setOnTimerListener(this)
        tokensAdapter.setListener(this)
        listView.also {
            it.adapter = tokensAdapter
            val callback = SimpleItemTouchHelperCallback(tokensAdapter)
            itemTouchHelper = ItemTouchHelper(callback)
            itemTouchHelper?.attachToRecyclerView(it)
            it.layoutManager = LinearLayoutManager(context)
            slidingLayer.setOnInteractListener(this)
            val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            it.addItemDecoration(itemDecoration)
            // Returning false lets the RecyclerView still get the touch for scrolling, clicks and
            // drags. The listener only moves focus to the list and hides the keyboard.
            it.setOnTouchListener { _, _ ->
                listView.requestFocus()
                KeyboardHelper.hideKeyboard(activity)
                false
            }
        }
    }

    /**
     * Returns false when it has just closed an open layer, and true otherwise.
     */
    override fun onBackPressed(): Boolean {
        if (slidingLayer.isOpened) {
            slidingLayer.closeLayer(true)
            return false
        }
        return true
    }

    override fun search(searchQuery: String) {
        tokensAdapter.search(searchQuery)
        // The empty label shows only when tokens exist but the query filters all of them out. For
        // example, with 3 tokens and no match, itemCount is 0 and the label is visible. With no
        // tokens at all it stays hidden.
        if (tokensAdapter.initialItems != null && tokensAdapter.initialItems!!.size > 0) {
            noTokensFound.visibility = if (tokensAdapter.itemCount > 0) View.GONE else View.VISIBLE
        } else {
            noTokensFound.visibility = View.GONE
        }
    }

    override fun finish() {
        super.finish()
        tokenTimer.stop()
        slidingLayer.closeLayer(false)
    }

    override fun setVisible(visible: Boolean) {
        listView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showToken(token: Token) {
        Log.d("Showing token $token")
        // Encrypted tokens are not shown. The listener is asked to decrypt them instead.
        if (token.isEncrypted) {
            listener.onDecryptTokens()
        } else {
            // The layer and title are refreshed even for the same token, so reopening a closed
            // layer works. The timer and colors restart only when the token changes.
            slidingLayer.openLayer()
            updateActionBar(token)

            // if the selected token is the same as the current one
            // there is no need to refresh anything
            if (token != selectedToken) {
                tokenTimer.start(token)
                updateTokenUI(token)
                listener.onShowToken(token)
                selectedToken = token
            }
        }
    }

    override fun showFirstToken() {
        // This only switches the list's visibility by item count. No token is opened.
        if (tokensAdapter.itemCount > 0) {
            setVisible(true)
        } else {
            // TODO: how should we handle the case where the user have no tokens?
            setVisible(false)
        }
    }

    override fun setTokens(tokens: List<Token>) {
        // Collections.sort reorders the given list in place before the adapter takes it.
        Collections.sort(tokens, tokensComparator)
        tokensAdapter.setAll(tokens)
    }

    override fun onTimerTick(tokenTimer: TokenTimer) {
        // One is added to the displayed seconds, so a remainingSeconds of 0 shows "1". The total
        // converts seconds to milliseconds, for example 30 to 30000.
        timer.text = (tokenTimer.remainingSeconds + 1).toString()
        timer.setCurrentTime(tokenTimer.remainingMillis)
        timer.setTotalTime(tokenTimer.timerLength * 1000)
    }

    override fun onItemClicked(item: Token, position: Int) {
        showToken(item)
        listener.onTokenSelected(item, AccountEvent.ViewMode.LIST, position, 0)
    }

    override fun onStopDragging() {
        // The adapter's order after the drag is saved, then an explicit broadcast is sent to
        // DataChangedReceiver.
        tokensPositionStorage.save(tokensAdapter.items)

        val intent = Intent(context, DataChangedReceiver::class.java)
        context.sendBroadcast(intent)
    }

    override fun onOpen() {
        // Invalidating the menu makes onPrepareOptionsMenu run again, so the menu hides while the
        // layer is open.
        actionBar?.invalidateOptionsMenu()
    }

    override fun onOpened() {}

    override fun onClose() {
        // selectedToken is not cleared here, so reopening the same token skips restarting the
        // timer.
        actionBar?.invalidateOptionsMenu()
        actionBar?.setText(defaultTitle)
        actionBar?.updateBackgroundAndTitleColor(context.resources.getColor(R.color.primary))
    }

    override fun onClosed() {}

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // the menu is not editable when you see the token
        return !slidingLayer.isOpened
    }

    override fun updateTokenUI(token: Token?) {
        super.updateTokenUI(token)
        val assetData = token?.assetData
        // A null token or asset data throws here. Every color below comes from the same asset
        // data.
        txtTokenExpiresIn.setTextColor(assetData!!.getLabelsColorInt())
        btnCopy.setColor(assetData.getTimerColorInt())
        btnCopy.setImageBitmap(assetData.getCopyIcon(context))
        btnCopy.initBackground()

        timer.setArcColor(assetData.getLabelsColorInt())
        timer.setDotColor(assetData.getTimerColorInt())
        timer.setTextColor(assetData.getTimerColorInt())
        timer.timerBackgroundColor = assetData.getBackgroundColorInt()
    }

    private fun updateActionBar(token: Token) {
        actionBar?.setText(token.name)
    }
}
