/*
 * Binds the name and pending-count TextViews of one account row from that row's view, and nulls
 * them on unbind. Both lookups are required, so a row layout missing either id fails at bind time.
 * A second unbind throws because the first call clears the stored target.
 */
package com.zendetra.authy.ui.viewholders.hit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendetra.authy.R;

public class AccountsViewHolder$RowVH_ViewBinding implements Unbinder {
  private AccountsViewHolder.RowVH target;

  @UiThread
  public AccountsViewHolder$RowVH_ViewBinding(AccountsViewHolder.RowVH target, View source) {
    this.target = target;

    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtAccountName, "field 'txtName'", TextView.class);
    target.txtNumPending = Utils.findRequiredViewAsType(source, R.id.txtNumPending, "field 'txtNumPending'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountsViewHolder.RowVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtNumPending = null;
  }
}
