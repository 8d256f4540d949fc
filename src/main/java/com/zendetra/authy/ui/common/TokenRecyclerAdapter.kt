/*
 * Shows the user's tokens in a list with search filtering, drag-to-reorder and a per-token popup
 * menu for edit and remove. The adapter handles the list-level events: it filters the list, and it
 * forwards drag, select and deselect callbacks to the affected TokenViewHolder. The holder keeps
 * the token and listener from its last bind. It uses them to show a popup menu, picked by token
 * type, whose edit and remove choices are passed back to the listener. A long press opens the menu
 * and starts a drag; moving the item dismisses that menu.
 */
package com.zendetra.authy.ui.common

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.support.annotation.MenuRes
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zendetra.authy.R
import com.zendetra.authy.isTokenMatching
import com.zendetra.authy.models.tokens.Token
import com.zendetra.authy.models.tokens.TokenType

abstract class TokenRecyclerAdapter(context: Context) : DefaultRecyclerAdapter<Token, OnRecyclerViewAction<Token>, TokenRecyclerAdapter.TokenViewHolder>(context) {
    /**
     * Rebuilds the visible items from initialItems, keeping only tokens for which isTokenMatching
     * accepts the query; a query matching nothing leaves an empty list.
     */
    override fun search(searchQuery: String) {

        // When initialItems is null or empty, items is left as it was, but the view is still
        // refreshed.
        if (!initialItems.isNullOrEmpty()) {
            initialItems?.let {
                items = it.asSequence()
                        .filter { it.isTokenMatching(searchQuery) }.toMutableList()
            }
        }
        notifyDataSetChanged();
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int, viewHolder: RecyclerView.ViewHolder?) {
        // The base class moves the item first, then the popup opened by the long press is
        // dismissed.
        super.onItemMove(fromPosition, toPosition, viewHolder)
        val tokenViewHolder = viewHolder as? TokenViewHolder
        tokenViewHolder?.onItemMove()
    }

    /**
     * A selected item is highlighted and gets a popup menu.
     */
    override fun onItemSelected(viewHolder: RecyclerView.ViewHolder?) {
        val tokenViewHolder = viewHolder as? TokenViewHolder
        tokenViewHolder?.onItemSelected()
        val tokenRecyclerViewHolder = viewHolder as? TokenViewHolder
        tokenRecyclerViewHolder?.inflateMenu()
    }

    override fun onItemDeselected(viewHolder: RecyclerView.ViewHolder?) {
        val tokenRecyclerViewHolder = viewHolder as? TokenViewHolder
        tokenRecyclerViewHolder?.onItemDeselected()
    }

    /**
     * Returning 0 sets no swipe direction flags.
     */
    override fun getSwipeFlags(): Int {
        return 0
    }

    /**
     * The token and listener are kept as fields, so the menu callbacks act on the item bound most
     * recently.
     */
    abstract class TokenViewHolder(view: View) : RecyclerViewHolder<Token, OnRecyclerViewAction<Token>>(view) {
        private var listener: OnRecyclerViewAction<Token>? = null
        private var token: Token? = null

        override fun onBind(item: Token, listener: OnRecyclerViewAction<Token>?) {
            this.listener = listener
            token = item
            // Click handlers are attached only when a listener is supplied.
            listener?.run {
                itemView.setOnLongClickListener { onLongClick() }
                itemView.setOnClickListener { listener.onItemClicked(item, adapterPosition) }
            }
        }

        private var popupMenu: PopupMenu? = null

        fun onItemSelected() {
            // From Lollipop the row is raised with elevation 4 on a white background; older
            // versions have no elevation, so a light gray background marks the selection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemView.elevation = 4f
                itemView.setBackgroundColor(Color.WHITE)
            } else {
                itemView.setBackgroundColor(Color.LTGRAY)
            }
        }

        fun onItemDeselected() {
            // Lowering elevation to 0 undoes the Lollipop highlight, and the background stays
            // white; older versions get their white background back.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemView.elevation = 0f
            } else {
                itemView.setBackgroundColor(Color.WHITE)
            }
        }

        @MenuRes
        private fun getMenuResource(token: Token): Int {
            // Authenticator tokens get their own menu; every other type uses the authy menu.
            return if (token.type == TokenType.authenticator) {
                R.menu.authenticator_tokens_active_menu
            } else {
                R.menu.authy_tokens_active_menu
            }
        }

        private fun onLongClick(): Boolean {
            inflateMenu()
            listener?.onItemStartDragging(this)
            // Returning true consumes the long press, so the click handler does not also fire.
            return true
        }


        fun inflateMenu() {
            // Each call builds a new PopupMenu and replaces the reference, so onItemMove dismisses
            // only the latest one.
            popupMenu = PopupMenu(itemView.context, itemView)
            val menuInflater = popupMenu?.getMenuInflater()
            token?.run {
                @MenuRes val menuRes = getMenuResource(this)
                menuInflater?.inflate(menuRes, popupMenu?.menu)
            }
            val listener = PopupMenu.OnMenuItemClickListener { item ->
                when (item?.itemId) {
                    R.id.edit -> {
                        token?.run {
                            this@TokenViewHolder.listener?.onItemEdit(this)
                        }
                        return@OnMenuItemClickListener true
                    }
                    R.id.remove -> {
                        token?.run {
                            this@TokenViewHolder.listener?.onItemRemove(this)
                        }
                        return@OnMenuItemClickListener true
                    }
                    else -> false
                }
            }
            popupMenu?.setOnMenuItemClickListener(listener)
            popupMenu?.show()
        }

        fun onItemMove() {
            popupMenu?.dismiss()
        }
    }
}
