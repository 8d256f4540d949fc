/*
 * Binds DecryptAccountsViewHolder to its layout by looking up its views by ID and storing them in
 * the holder's fields. It routes clicks on the decrypt button to onDecryptToken. unbind releases
 * these references and the click listener.
 */
package com.zendetra.authy.ui.viewholders.tokens;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendetra.authy.R;

public class DecryptAccountsViewHolder_ViewBinding implements Unbinder {
  private DecryptAccountsViewHolder target;

  /**
   * Holds the button so unbind can detach its click listener.
   */
  private View view2131230787;

  @UiThread
  public DecryptAccountsViewHolder_ViewBinding(final DecryptAccountsViewHolder target,
                                               View source) {
    this.target = target;

    View view;
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txtPassword, "field 'txtPassword'", TextView.class);
    // findRequiredView throws when the ID is absent, and the quoted text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, com.ca.gis.oaauth.R.id.btnDecryptToken, "field 'btnDecryptAccounts' and method 'onDecryptToken'");
    target.btnDecryptAccounts = Utils.castView(view, com.ca.gis.oaauth.R.id.btnDecryptToken, "field 'btnDecryptAccounts'", Button.class);
    view2131230787 = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, adding to the holder's own
    // disabling of the button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDecryptToken();
      }
    });
    target.root = Utils.findRequiredView(source, R.id.viewUnlockTokensRoot, "field 'root'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DecryptAccountsViewHolder target = this.target;
    // Only one unbind is allowed, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPassword = null;
    target.btnDecryptAccounts = null;
    target.root = null;

    view2131230787.setOnClickListener(null);
    view2131230787 = null;
  }
}
