/*
 * Connects four views of the PIN-entry screen to their holder: the incorrect-PIN text, the PIN
 * input, a progress bar, and the waiting-for-SMS text. Each lookup is both required and typed, so
 * a missing or mismatched view fails at bind time and the message names the field. No listeners
 * are registered, so unbind only clears the fields and refuses a second call. The class is final
 * and cannot be extended.
 */
package com.zendetra.authy.ui.viewholders.registration;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendetra.authy.R;

public final class EnterRegistrationPinViewHolder_ViewBinding implements Unbinder {
  private EnterRegistrationPinViewHolder target;

  @UiThread
  public EnterRegistrationPinViewHolder_ViewBinding(EnterRegistrationPinViewHolder target,
      View source) {
    this.target = target;

    target.txtPinIncorrect = Utils.findRequiredViewAsType(source, R.id.txtPinIncorrect, "field 'txtPinIncorrect'", TextView.class);
    // Typed as EditText so the holder can read the entered PIN directly.
    target.txtRegistrationPin = Utils.findRequiredViewAsType(source, R.id.txtRegistrationPin, "field 'txtRegistrationPin'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.txtWaitingForSms = Utils.findRequiredViewAsType(source, R.id.txtWaitingForSms, "field 'txtWaitingForSms'", TextView.class);
  }

  @Override
  public void unbind() {
    EnterRegistrationPinViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPinIncorrect = null;
    target.txtRegistrationPin = null;
    target.progressBar = null;
    target.txtWaitingForSms = null;
  }
}
