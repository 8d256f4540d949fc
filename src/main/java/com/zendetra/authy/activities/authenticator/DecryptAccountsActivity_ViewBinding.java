/*
 * Connects DecryptAccountsActivity to its views. The constructor finds the password field and
 * decrypt button under the given root and sends debounced button clicks to onClickDecryptAccounts.
 * unbind reverses this once; a second call throws IllegalStateException because target is already
 * null.
 */
package com.zendetra.authy.activities.authenticator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendetra.authy.R;

public class DecryptAccountsActivity_ViewBinding implements Unbinder {
  private DecryptAccountsActivity target;

  private View decryptButtonView;

  @UiThread
  public DecryptAccountsActivity_ViewBinding(DecryptAccountsActivity activity) {
    // The activity's decor view is the root searched for both views.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public DecryptAccountsActivity_ViewBinding(final DecryptAccountsActivity target, View source) {
    this.target = target;

    target.txtPasswordField = Utils.findRequiredViewAsType(source, R.id.txtPassword, "field 'txtPasswordField'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, com.ca.gis.oaauth.R.id.btnDecryptToken, "field 'btnDecryptAccounts' and method 'onClickDecryptAccounts'");
    target.btnDecryptAccounts = Utils.castView(view, com.ca.gis.oaauth.R.id.btnDecryptToken, "field 'btnDecryptAccounts'", Button.class);
    // Kept so unbind can remove the click listener.
    decryptButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDecryptAccounts();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DecryptAccountsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPasswordField = null;
    target.btnDecryptAccounts = null;

    // Removing the listener stops later clicks from reaching the released activity.
    decryptButtonView.setOnClickListener(null);
    decryptButtonView = null;
  }
}
