/*
 * Shows a dialog with two buttons, built from the fingerprint_missing_dialog layout. The settings
 * button opens the system security settings, if an activity can handle that intent, and then
 * closes the dialog. The cancel button just closes it.
 */
package com.zendetra.authy.ui.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.zendetra.authy.R

class FingerprintMissingDialog : DialogFragment() {

    /**
     * These are lateinit, so initViews must run before updateViews uses them.
     */
    lateinit var goToSettingsButton: Button
    lateinit var cancelButton: Button

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = AlertDialog.Builder(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.fingerprint_missing_dialog, null)

        builder.setView(view)

        initViews(view)
        updateViews()

        return builder.create()
    }

    private fun initViews(view: View) {
        goToSettingsButton = view.findViewById(R.id.goToSettingsButton)
        cancelButton = view.findViewById(R.id.cancelButton)
    }

    private fun updateViews() {
        goToSettingsButton.setOnClickListener {
            val intent = Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS)
            // Checking for a handling activity first avoids starting an intent that nothing
            // resolves; the dialog is dismissed either way.
            if (intent.resolveActivity(activity?.packageManager) != null) {
                startActivity(intent)
            }
            dismiss()
        }

        cancelButton.setOnClickListener {
            dismiss()
        }
    }
}
