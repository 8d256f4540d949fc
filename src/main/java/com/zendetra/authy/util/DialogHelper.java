/*
 * Builds AlertDialogs for the app. The getSimpleDialog overloads resolve string resource ids and
 * fill in defaults, then all funnel into the eight-argument String version that builds the dialog.
 * Callers must call show() themselves. The button wrappers dismiss the dialog before running the
 * caller's listener. A negative button is added only when its label is non-null. showException
 * chooses between a server-error dialog and a network-error dialog.
 */
package com.zendetra.authy.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.annotation.StringRes;

import com.zendetra.authy.R;
import com.zendetra.authy.activities.BaseActivity;
import com.zendetra.authy.models.exceptions.ServerErrorException;

public class DialogHelper {

	/**
	 * Resolves the message id, then goes through the String-message overload, which resolves the
	 * title and adds only an OK button.
	 */
	public final static AlertDialog getSimpleDialog(int title, int message, Activity a) {
		return getSimpleDialog(title, a.getResources().getString(message), a);
	}

	public final static AlertDialog getSimpleDialog(int title, String message, Activity a) {
		return getSimpleDialog(a.getResources().getString(title), message, a, null);
	}

	/**
	 * Same as the int/int form, but with a listener for the OK button.
	 */
	public final static AlertDialog getSimpleDialog(int title, int message, Activity a,
			final DialogInterface.OnClickListener clickH) {
		Resources res = a.getResources();
		return getSimpleDialog(res.getString(title), res.getString(message), a, clickH);
	}

	/**
	 * Fills in the OK label and leaves out the negative button, giving a non-cancelable dialog;
	 * clickH may be null.
	 */
	public final static AlertDialog getSimpleDialog(final String title, String message, final Activity a,
	                                                final DialogInterface.OnClickListener clickH) {

		return getSimpleDialog(title, message, a, a.getString(R.string.dialogs_ok), clickH, null, null, false);

	}

	/**
	 * Every id is resolved to a string, so this form always has a negative button. Use the String
	 * form with a null negative label to leave it out.
	 */
	public static final AlertDialog getSimpleDialog(@StringRes int title, @StringRes int message, Activity a,
	                                                @StringRes int positiveButton, DialogInterface.OnClickListener clickH, @StringRes int negativeButton, DialogInterface.OnClickListener clickHNo,
	                                                boolean cancelableMessage) {

		return getSimpleDialog(a.getString(title), a.getString(message), a, a.getString(positiveButton), clickH,
				a.getString(negativeButton), clickHNo, cancelableMessage);
	}

	public final static AlertDialog getSimpleDialog(final String title, String message, final Activity a,
	                                                final String okMessage, final DialogInterface.OnClickListener clickH, String negativeButton,
													final DialogInterface.OnClickListener clickHNo, boolean cancelableMessage) {

		AlertDialog.Builder builder = new AlertDialog.Builder(a);
		builder.setTitle(title);
		builder.setMessage(message);
		// With false, the back key and outside taps do not close the dialog; only its buttons do.
		builder.setCancelable(cancelableMessage);
		builder.setPositiveButton(okMessage, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is dismissed first; then the caller's listener, if any, receives the
				// same dialog and which value.
				dialog.dismiss();
				if (clickH != null){
					clickH.onClick(dialog, which);
				}
			}
		});
		// Null skips the negative button and leaves a single-button dialog.
		if (negativeButton != null) {
			builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (clickHNo != null){
						clickHNo.onClick(dialog, which);
					}
				}
			});
		}

		AlertDialog challengeDialog = builder.create();
		return challengeDialog;
	}


	/**
	 * Fixed title and message with an OK button that only dismisses; the dialog is returned
	 * unshown.
	 */
	public final static AlertDialog getStandarNetworkErrorDialog(final Activity a) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(a);
		alertDialogBuilder.setTitle(R.string.dialog_network_error_title);

		alertDialogBuilder.setMessage(R.string.dialog_network_error_message);


		alertDialogBuilder.setPositiveButton(R.string.dialogs_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		
		return alertDialogBuilder.create();
		
	}

	/**
	 * Nothing is shown unless baseActivity.isRunning() is true. A ServerErrorException reuses the
	 * given dialog with an error title and the server's message. Any other throwable shows
	 * networkErrorDialog. Both dialogs must be built beforehand, for example networkErrorDialog
	 * from getStandarNetworkErrorDialog.
	 */
	public static void showException(Throwable throwable, BaseActivity baseActivity, Dialog networkErrorDialog, AlertDialog dialog) {
		if ( baseActivity.isRunning() ) {
			if ( throwable instanceof ServerErrorException ) {
				dialog.setTitle(R.string.dialogs_error);
				dialog.setMessage(((ServerErrorException) throwable).getErrorMessage());
				dialog.show();
			} else {
				networkErrorDialog.show();
			}
		}
	}

}
