/*
 * Fills an info row holder's two text fields from a source view, and nulls them again on a single
 * permitted unbind.
 */
package com.zendetra.authy.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendetra.authy.R;

public class InfoAdapter$InfoViewHolder_ViewBinding implements Unbinder {
  private InfoAdapter.InfoViewHolder target;

  @UiThread
  public InfoAdapter$InfoViewHolder_ViewBinding(InfoAdapter.InfoViewHolder target, View source) {
    this.target = target;

    // The name field takes the subtitle view and the value field takes the title view, the same
    // pairing that InfoAdapter's @BindView annotations declare.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtSubtitle, "field 'txtName'", TextView.class);
    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoAdapter.InfoViewHolder target = this.target;
    // A repeated unbind throws, because the line below clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtValue = null;
  }
}
