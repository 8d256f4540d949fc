/*
 * Binds EnterPasswordViewHolder's password field and routes enter-button clicks to
 * onPasswordEntered through a debouncing listener. The button is held in a field so unbind can
 * detach that listener. Both lookups are required, so a layout missing either id fails while
 * binding.
 */
package com.zendetra.authy.ui.viewholders.hit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendetra.authy.R;

public class EnterPasswordViewHolder_ViewBinding implements Unbinder {
  private EnterPasswordViewHolder target;

  private View view2131230790;

  @UiThread
  public EnterPasswordViewHolder_ViewBinding(final EnterPasswordViewHolder target, View source) {
    this.target = target;

    View view;
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txtPassword, "field 'txtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnEnterPassword, "method 'onPasswordEntered'");
    view2131230790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed along so the handler can toggle that button's clickable
        // state.
        target.onPasswordEntered(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterPasswordViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPassword = null;

    // Detaching the listener releases the button's reference to the target.
    view2131230790.setOnClickListener(null);
    view2131230790 = null;
  }
}
