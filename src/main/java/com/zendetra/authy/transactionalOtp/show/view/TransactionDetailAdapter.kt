/*
 * Lists a transaction's detail map as a RecyclerView, with one row per entry. The map's entries
 * are copied into a list once, so each adapter position is an index into that snapshot. Each row
 * shows a single text made of a prefix, formatted from a string resource with the key, followed by
 * the value. The prefix is colored black and the value gray.
 */
package com.zendetra.authy.transactionalOtp.show.view

import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zendetra.authy.R

class TransactionDetailAdapter(map: Map<String, String>): RecyclerView.Adapter<TransactionDetailAdapter.TransactionDetailViewHolder>() {
    private val transactionDetailList = ArrayList<Map.Entry<String,String>>()

    /**
     * Rows follow the map's iteration order; later changes to the map are not shown, and an empty
     * map gives zero rows.
     */
    init {
        transactionDetailList.addAll(map.entries)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionDetailViewHolder {
        return TransactionDetailViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_transaction_detail, parent, false)
        )
    }

    override fun getItemCount(): Int = transactionDetailList.size

    override fun onBindViewHolder(holder: TransactionDetailViewHolder, position: Int) {
        holder.bind(transactionDetailList[position])
    }

    class TransactionDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(transactionDetail: Map.Entry<String, String>) {
            itemView.findViewById<AppCompatTextView>(R.id.detail_text).setText(getSpannableString(transactionDetail), TextView.BufferType.SPANNABLE)
        }

        /**
         * For example, a prefix of length 8 and a value of "10 USD" give a 14-character text,
         * black over [0, 8) and gray over [8, 14). Exclusive-exclusive spans do not grow when text
         * is inserted at their edges, and an empty value leaves the gray span empty.
         */
        private fun getSpannableString(transactionDetail: Map.Entry<String, String>): SpannableString {
            val prefix = itemView.context.getString(R.string.transaction_detail, transactionDetail.key)
            val text = transactionDetail.value
            val stringBuilder = StringBuilder().append(prefix).append(text)
            val spannableString = SpannableString(stringBuilder.toString())
            spannableString.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.black)),
                    0,
                    prefix.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.gray)),
                    prefix.length,
                    stringBuilder.toString().length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            return spannableString
        }
    }
}
