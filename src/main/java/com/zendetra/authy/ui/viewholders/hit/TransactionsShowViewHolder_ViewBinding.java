/*
 * Connects a transaction-detail view holder to its inflated layout. The constructor looks up each
 * required view under the source view, casts it to the field's type and stores it on the target.
 * It also attaches debounced click listeners that forward approve and deny taps to the target's
 * handler methods. unbind reverses all of this: it clears the target's fields and detaches both
 * listeners, and it may succeed only once per binding.
 */
package com.zendetra.authy.ui.viewholders.hit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendetra.authy.R;
import com.zendetra.onetouch.ui.TransactionImageView;

public class TransactionsShowViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call finds null and throws.
   */
  private TransactionsShowViewHolder target;

  /**
   * Kept only so unbind can remove the approve button's listener.
   */
  private View view2131361840;

  private View view2131361845;

  @UiThread
  public TransactionsShowViewHolder_ViewBinding(final TransactionsShowViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // string names the field in that error.
    target.listViewTransactions = Utils.findRequiredViewAsType(source, R.id.listViewTransactionInfo, "field 'listViewTransactions'", ListView.class);
    target.emptyView = Utils.findRequiredView(source, android.R.id.empty, "field 'emptyView'");
    target.imgAccount = Utils.findRequiredViewAsType(source, R.id.imgAccount, "field 'imgAccount'", TransactionImageView.class);
    // Looked up as a plain View first, so one reference can be cast into the field and also kept
    // for removing the listener later.
    view = Utils.findRequiredView(source, R.id.btnApproveTransaction, "field 'btnApproveTx' and method 'onClickApproveTransaction'");
    target.btnApproveTx = Utils.castView(view, R.id.btnApproveTransaction, "field 'btnApproveTx'", Button.class);
    view2131361840 = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap
    // approves only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickApproveTransaction();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDenyTransaction, "field 'btnDenyTx' and method 'onClickDenyTransaction'");
    target.btnDenyTx = Utils.castView(view, R.id.btnDenyTransaction, "field 'btnDenyTx'", Button.class);
    view2131361845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDenyTransaction();
      }
    });
    target.txtExpiredMessage = Utils.findRequiredViewAsType(source, R.id.txtExpiredMessage, "field 'txtExpiredMessage'", TextView.class);
    target.txtTransactionVerify = Utils.findRequiredViewAsType(source, R.id.txtTransactionVerify, "field 'txtTransactionVerify'", TextView.class);
    target.txtTransactionMessage = Utils.findRequiredViewAsType(source, R.id.txtTransactionMessage, "field 'txtTransactionMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionsShowViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listViewTransactions = null;
    target.emptyView = null;
    target.imgAccount = null;
    target.btnApproveTx = null;
    target.btnDenyTx = null;
    target.txtExpiredMessage = null;
    target.txtTransactionVerify = null;
    target.txtTransactionMessage = null;

    // The anonymous listeners capture target, so the views would keep calling into the released
    // holder unless the listeners are detached here.
    view2131361840.setOnClickListener(null);
    view2131361840 = null;
    view2131361845.setOnClickListener(null);
    view2131361845 = null;
  }
}
