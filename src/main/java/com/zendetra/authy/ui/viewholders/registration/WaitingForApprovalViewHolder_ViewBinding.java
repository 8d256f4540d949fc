/*
 * Points WaitingForApprovalViewHolder's subtitle TextView at a view found under a source view, and
 * clears it again on unbind. There are no click handlers, so no views are kept here.
 */
package com.zendetra.authy.ui.viewholders.registration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendetra.authy.R;

public class WaitingForApprovalViewHolder_ViewBinding implements Unbinder {
  private WaitingForApprovalViewHolder target;

  @UiThread
  public WaitingForApprovalViewHolder_ViewBinding(WaitingForApprovalViewHolder target,
      View source) {
    this.target = target;

    // This fails if the id is absent from the source or if the view is not a TextView.
    target.textWaitingForApprovalSubtitle = Utils.findRequiredViewAsType(source, R.id.text_waiting_for_approval_subtitle, "field 'textWaitingForApprovalSubtitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitingForApprovalViewHolder target = this.target;
    // target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textWaitingForApprovalSubtitle = null;
  }
}
