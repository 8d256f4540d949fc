/*
 * Binds the views shared by every token display onto TokensParentView. These are the icon, OTP
 * text, type text and background layout. Clicks on the scan button go to onScanTransaction and
 * clicks on the copy button go to onCopy. The list and grid bindings extend this class and call
 * unbind on it after clearing their own fields.
 */
package com.zendetra.authy.ui.viewholders.tokens;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ca.gis.oaauth.R;

public class TokensParentView_ViewBinding implements Unbinder {
  private TokensParentView target;

  /**
   * Kept so unbind can detach the scan button's listener.
   */
  private View view2131231030;

  /**
   * Kept so unbind can detach the copy button's listener.
   */
  private View view2131230785;

  @UiThread
  public TokensParentView_ViewBinding(final TokensParentView target, View source) {
    this.target = target;

    View view;
    // Plain R here is the imported com.ca.gis.oaauth.R; the others name com.zendetra.authy.R
    // explicitly.
    target.imgTokenIcon = Utils.findRequiredViewAsType(source, R.id.imgTokenIcon, "field 'imgTokenIcon'", ImageView.class);
    target.txtTokenOtp = Utils.findRequiredViewAsType(source, R.id.txtTokenOtp, "field 'txtTokenOtp'", TextView.class);
    target.txtTokenType = Utils.findRequiredViewAsType(source, com.zendetra.authy.R.id.txtTokenType, "field 'txtTokenType'", TextView.class);
    target.layoutTokenBackground = Utils.findRequiredView(source, com.zendetra.authy.R.id.layoutToken, "field 'layoutTokenBackground'");
    // The scan button is both stored in a field and given a click handler.
    view = Utils.findRequiredView(source, com.zendetra.authy.R.id.scan_transaction, "field 'scanTransactionButton' and method 'onScanTransaction'");
    target.scanTransactionButton = Utils.castView(view, com.zendetra.authy.R.id.scan_transaction, "field 'scanTransactionButton'", Button.class);
    view2131231030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanTransaction();
      }
    });
    // This level only attaches the click handler; each subclass binding stores btnCopy with its
    // own view type.
    view = Utils.findRequiredView(source, com.zendetra.authy.R.id.btnCopy, "method 'onCopy'");
    view2131230785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TokensParentView target = this.target;
    // Subclass unbind calls this after clearing its own target, so this binding still holds its
    // own target and does not throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTokenIcon = null;
    target.txtTokenOtp = null;
    target.txtTokenType = null;
    target.layoutTokenBackground = null;
    target.scanTransactionButton = null;

    // Removing the listeners drops their references to the holder.
    view2131231030.setOnClickListener(null);
    view2131231030 = null;
    view2131230785.setOnClickListener(null);
    view2131230785 = null;
  }
}
