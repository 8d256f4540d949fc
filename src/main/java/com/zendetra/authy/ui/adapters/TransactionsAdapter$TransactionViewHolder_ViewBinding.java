/*
 * Binds a TransactionViewHolder's four view fields to child views of a row by resource id, and
 * clears them again on unbind. The constructor fails fast with a descriptive error if any view is
 * missing or has the wrong type, and unbind may run only once per binding.
 */
package com.zendetra.authy.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendetra.authy.R;
import com.zendetra.onetouch.ui.TransactionImageView;

public class TransactionsAdapter$TransactionViewHolder_ViewBinding implements Unbinder {
  private TransactionsAdapter.TransactionViewHolder target;

  @UiThread
  public TransactionsAdapter$TransactionViewHolder_ViewBinding(TransactionsAdapter.TransactionViewHolder target, View source) {
    this.target = target;

    // The holder's txtTimeAgo field is bound to the txtCreationDate id, matching the holder's own
    // @BindView declaration.
    target.txtTimeAgo = Utils.findRequiredViewAsType(source, R.id.txtCreationDate, "field 'txtTimeAgo'", TextView.class);
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txtMessage, "field 'txtMessage'", TextView.class);
    target.imgAccount = Utils.findRequiredViewAsType(source, R.id.imgAccount, "field 'imgAccount'", TransactionImageView.class);
    target.txtExpired = Utils.findRequiredViewAsType(source, R.id.txtExpired, "field 'txtExpired'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    TransactionsAdapter.TransactionViewHolder target = this.target;
    // The first unbind nulls target, so a second call finds null here and throws instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTimeAgo = null;
    target.txtMessage = null;
    target.imgAccount = null;
    target.txtExpired = null;
  }
}
