/*
 * Helpers for the phone-entry screen. One opens a country picker bound to an EditText found by id
 * in the activity. validatePhone checks a country string and then a phone string, and shows a
 * failure dialog through ActivityHelper for the first check that fails.
 */
package com.zendetra.authy.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.zendetra.authy.R;
import com.zendetra.authy.ui.CountrySpinnerDialog;

public class CellphoneHelper {

	/**
	 * The product view is not used; the picker writes into the EditText with id viewId. Any
	 * exception from show() is swallowed, so the dialog is returned even if it never appeared.
	 */
	public static AlertDialog displayCountryListWithResult(Activity activity, View product, int viewId) {
		EditText editTextSelectedCountry = (EditText) activity.findViewById(viewId);
		AlertDialog dialog = new CountrySpinnerDialog(activity, editTextSelectedCountry);
		try {
			dialog.show();
		} catch (Exception cce){
		}
		return dialog;

	}

	/**
	 * The country is checked first, so an empty country with a short phone shows only the
	 * select-country message. Returns true only when both checks pass.
	 */
	public static boolean validatePhone(Activity activity, String country, String phone ) {
		if (!validateCountryCode( country)){
			ActivityHelper.showFailureDialog(activity.getString(R.string.failure_dialog_title),
					activity.getString(R.string.failure_dialog_select_country), activity);
			return false;
		}
		else if (!validatePhoneNumber(phone)){
			ActivityHelper.showFailureDialog(activity.getString(R.string.failure_dialog_title),
					activity.getString(R.string.failure_dialog_valid_phone), activity);
			return false;
		}
		return true;
	}

	/**
	 * A valid phone number has at least 6 characters.
	 */
	public static boolean validatePhoneNumber(String cellphone) {
		// Example: "12345" (5 chars) fails and "123456" passes; a null cellphone throws
		// NullPointerException.
		return cellphone.length() >= 6;
	}

	public static boolean validateCountryCode(String countryCode) {
		// Any non-empty string passes; the content is not compared with a list of codes.
		return countryCode.length() != 0;

	}

}
