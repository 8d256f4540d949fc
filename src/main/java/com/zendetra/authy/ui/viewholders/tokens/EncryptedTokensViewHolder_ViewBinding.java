/*
 * Binds EncryptedTokensViewHolder to its layout by storing the view found by ID in the holder's
 * field. unbind clears that reference.
 */
package com.zendetra.authy.ui.viewholders.tokens;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendetra.authy.R;

public class EncryptedTokensViewHolder_ViewBinding implements Unbinder {
  private EncryptedTokensViewHolder target;

  @UiThread
  public EncryptedTokensViewHolder_ViewBinding(EncryptedTokensViewHolder target, View source) {
    this.target = target;

    // Throws if the layout has no such ID, so a mismatched layout fails at binding instead of at
    // the first setVisible.
    target.viewEncryptedTokens = Utils.findRequiredView(source, R.id.viewEncryptedTokens, "field 'viewEncryptedTokens'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EncryptedTokensViewHolder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewEncryptedTokens = null;
  }
}
