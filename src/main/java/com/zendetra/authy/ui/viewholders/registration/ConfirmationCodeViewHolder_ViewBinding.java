/*
 * Connects the confirmation-code TextView to its holder. unbind clears that one field and throws
 * if called again.
 */
package com.zendetra.authy.ui.viewholders.registration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendetra.authy.R;

public class ConfirmationCodeViewHolder_ViewBinding implements Unbinder {
  private ConfirmationCodeViewHolder target;

  @UiThread
  public ConfirmationCodeViewHolder_ViewBinding(ConfirmationCodeViewHolder target, View source) {
    this.target = target;

    // Throws at bind time if the id is missing or is not a TextView; the quoted string names the
    // field in the message.
    target.txtConfirmationCode = Utils.findRequiredViewAsType(source, R.id.txtConfirmationCode, "field 'txtConfirmationCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmationCodeViewHolder target = this.target;
    // target is nulled before the field, so a repeated unbind fails fast instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtConfirmationCode = null;
  }
}
