/*
 * Binds NoAccountsViewHolder to its layout. It stores the root view in the holder and routes
 * clicks on the add button to onAddAccount. unbind clears both the stored view and the listener.
 */
package com.zendetra.authy.ui.viewholders.tokens;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendetra.authy.R;

public class NoAccountsViewHolder_ViewBinding implements Unbinder {
  private NoAccountsViewHolder target;

  /**
   * The add button is kept only here, since the holder has no field for it, so unbind can detach
   * its listener.
   */
  private View view2131230782;

  @UiThread
  public NoAccountsViewHolder_ViewBinding(final NoAccountsViewHolder target, View source) {
    this.target = target;

    View view;
    target.view = Utils.findRequiredView(source, R.id.viewNoTokensRoot, "field 'view'");
    // Required even though no field takes it, because the click handler needs it.
    view = Utils.findRequiredView(source, R.id.btnAddAccount, "method 'onAddAccount'");
    view2131230782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddAccount();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoAccountsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;

    // Clearing the listener drops its reference to the holder.
    view2131230782.setOnClickListener(null);
    view2131230782 = null;
  }
}
