/*
 * Extends the parent list binding to also look up the tab's swipeContainer. The constructor calls
 * super first so the base list views are bound before this one. unbind clears its own field, then
 * delegates to the parent, and throws on a second call.
 */
package com.zendetra.authy.ui.viewholders.hit;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.internal.Utils;

import com.zendetra.authy.R;
import com.zendetra.authy.ui.viewholders.ListViewHolder_ViewBinding;

public class TransactionsTab_ViewBinding extends ListViewHolder_ViewBinding {
  private TransactionsTab target;

  @UiThread
  public TransactionsTab_ViewBinding(TransactionsTab target, View source) {
    super(target, source);

    this.target = target;

    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TransactionsTab target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeContainer = null;

    // The subclass field is cleared first, and then the parent releases the views it bound.
    super.unbind();
  }
}
