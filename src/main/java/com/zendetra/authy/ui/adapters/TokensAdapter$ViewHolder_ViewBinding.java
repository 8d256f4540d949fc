/*
 * Binds the six views of a token row holder from a source view: state text, app type, app name,
 * icon, the clickable container and the pending count. unbind nulls all six fields and may be
 * called only once.
 */
package com.zendetra.authy.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendetra.authy.R;

public class TokensAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TokensAdapter.ViewHolder target;

  @UiThread
  public TokensAdapter$ViewHolder_ViewBinding(TokensAdapter.ViewHolder target, View source) {
    this.target = target;

    target.verticalTxtState = Utils.findRequiredViewAsType(source, R.id.vertical_text_state, "field 'verticalTxtState'", TextView.class);
    target.txtAppType = Utils.findRequiredViewAsType(source, R.id.backup_item_row_app_type, "field 'txtAppType'", TextView.class);
    target.txtAppName = Utils.findRequiredViewAsType(source, R.id.backup_item_row_app_name, "field 'txtAppName'", TextView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.backup_item_row_icon, "field 'imgIcon'", ImageView.class);
    // The container field is a plain View, so it uses findRequiredView, which has no type check;
    // the other five views are checked against TextView or ImageView.
    target.containerBackupRow = Utils.findRequiredView(source, R.id.containerBackupRow, "field 'containerBackupRow'");
    target.txtNumPending = Utils.findRequiredViewAsType(source, R.id.txtNumPending, "field 'txtNumPending'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TokensAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verticalTxtState = null;
    target.txtAppType = null;
    target.txtAppName = null;
    target.imgIcon = null;
    target.containerBackupRow = null;
    target.txtNumPending = null;
  }
}
