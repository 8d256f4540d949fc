/*
 * Runs the PIN entry step of registration. render applies a ViewState: it shows either the PIN
 * field or the progress bar, sets the waiting message, shows or hides the error text, then clears
 * the field and opens the keyboard. The holder also watches its own field. When the typed text
 * reaches pinLength characters, it passes the PIN to the PinHandler and hides the field behind the
 * progress bar. afterTextChanged uses pinHandler with !!, so a full PIN typed before setPinHandler
 * throws.
 */
package com.zendetra.authy.ui.viewholders.registration

import android.content.Context
import android.support.annotation.StringRes
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import butterknife.BindView
import com.zendetra.authy.R
import com.zendetra.authy.ui.viewholders.ViewHolder
import com.zendetra.authy.util.KeyboardHelper

class EnterRegistrationPinViewHolder(context: Context): ViewHolder(context), TextWatcher {
    private var pinHandler: PinHandler? = null
    @BindView(R.id.txtWaitingForSms) lateinit var txtWaitingForSms: TextView
    @BindView(R.id.txtRegistrationPin) lateinit var txtRegistrationPin: EditText
    @BindView(R.id.progressBar) lateinit var progressBar: ProgressBar
    @BindView(R.id.txtPinIncorrect) lateinit var txtPinIncorrect: TextView

    /**
     * Stays 6 until the first render replaces it with viewState.pinLength.
     */
    private var pinLength = 6
    init {
        inflate(R.layout.view_enter_registration_pin)
        txtRegistrationPin.addTextChangedListener(this)
    }

    fun render(viewState: ViewState) {
        pinLength = viewState.pinLength
        if (viewState.enablePinField) {
            progressBar.visibility = View.GONE
            txtRegistrationPin.visibility = View.VISIBLE
            txtRegistrationPin.isEnabled = true
        } else {
            txtRegistrationPin.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
            txtRegistrationPin.isEnabled = false
        }
        txtWaitingForSms.setText(viewState.waitingForMessageId)
        if (viewState.displayError) {
            txtPinIncorrect.visibility = View.VISIBLE
            txtWaitingForSms.visibility = View.GONE
        } else {
            txtPinIncorrect.visibility = View.GONE
            txtWaitingForSms.visibility = View.VISIBLE
        }
        // Clearing the field calls afterTextChanged with empty text, which neither submits nor
        // hides the error, so an error shown above stays visible.
        txtRegistrationPin.setText("")
        KeyboardHelper.openKeyboard(context, txtRegistrationPin)
    }

    fun setPinHandler(pinHandler: PinHandler) {
        this@EnterRegistrationPinViewHolder.pinHandler = pinHandler
    }

    override fun beforeTextChanged(string: CharSequence, start: Int, count: Int, after: Int) { }

    override fun onTextChanged(string: CharSequence, start: Int, count: Int, after: Int) { }

    override fun afterTextChanged(editable: Editable) {
        val editText = editable.toString()
        // Needs an exact match. With pinLength 6, typing the sixth digit submits once, and the
        // field is then disabled so no more can be typed.
        if (editText.length == pinLength) {
            pinHandler!!.validatePin(editText)
            txtRegistrationPin.isEnabled = false
            progressBar.visibility = View.VISIBLE
            txtRegistrationPin.visibility = View.GONE
        }
        // Any new input hides the incorrect-PIN message.
        if (editable.isNotEmpty()) {
            txtPinIncorrect.visibility = View.GONE
        }
    }

    interface PinHandler {
        fun validatePin(pin: String)
    }

    data class ViewState @JvmOverloads constructor(
            val displayError: Boolean,
            val pinLength: Int,
            @StringRes val waitingForMessageId: Int,
            val enablePinField: Boolean = true
    )
}
