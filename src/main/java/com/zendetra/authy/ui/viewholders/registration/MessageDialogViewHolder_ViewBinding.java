/*
 * Connects the title and message TextViews of a message dialog holder. unbind clears both and
 * throws on a repeated call.
 */
package com.zendetra.authy.ui.viewholders.registration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendetra.authy.R;

public class MessageDialogViewHolder_ViewBinding implements Unbinder {
  private MessageDialogViewHolder target;

  @UiThread
  public MessageDialogViewHolder_ViewBinding(MessageDialogViewHolder target, View source) {
    this.target = target;

    // The layout ids use underscores while the fields use camel case; the quoted string gives the
    // field name for the error message.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtMsg = Utils.findRequiredViewAsType(source, R.id.txt_msg, "field 'txtMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDialogViewHolder target = this.target;
    // Guards against double unbinding, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtMsg = null;
  }
}
