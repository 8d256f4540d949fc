/*
 * Shows a CountrySpinner inside an AlertDialog; once a country is picked, its numeric code is
 * written into the EditText given at construction and the dialog is hidden.
 */
package com.zendetra.authy.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.zendetra.authy.R;

public class CountrySpinnerDialog extends AlertDialog implements CountrySpinner.OnCountrySelectedListener {
    private EditText textCountryCode;
    private CountrySpinner spinner;

    public CountrySpinnerDialog(Context context, EditText textCountryCode) {
        super(context);
        spinner = new CountrySpinner(getContext(), null);
        spinner.setCountrySelectedListener(this);

        this.textCountryCode = textCountryCode;

        setTitle(R.string.select_country_dialog_title);
        setView(spinner);
    }

    @Override
    public void onCountrySelected(String country, int countryCode) {
        textCountryCode.setText(countryCode + "");
        // hide rather than dismiss leaves the dialog able to be shown again.
        hide();
    }
}
