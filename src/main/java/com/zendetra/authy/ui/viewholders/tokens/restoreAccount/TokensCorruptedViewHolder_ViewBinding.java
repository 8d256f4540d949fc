/*
 * ButterKnife binding that looks up views under source and connects them to
 * TokensCorruptedViewHolder. The two panels are assigned to the holder's fields. Clicks on the
 * restore button go to onRestoreAccountClicked, and every text change in the confirmation field
 * goes to onTextEntered. unbind reverses all of this, and a second unbind throws.
 */
package com.zendetra.authy.ui.viewholders.tokens.restoreAccount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendetra.authy.R;

public class TokensCorruptedViewHolder_ViewBinding implements Unbinder {
  private TokensCorruptedViewHolder target;

  private View btnRestoreAccount;
  private View txtConfirmationCode;
  private TextWatcher txtConfirmationCodeTextWatcher;

  @UiThread
  public TokensCorruptedViewHolder_ViewBinding(final TokensCorruptedViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if the layout lacks this id, so every id used here must
    // exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.panelEnterTokens, "field 'panelEnterTokens'");
    target.panelEnterTokens = view;
    view = Utils.findRequiredView(source, R.id.panelRestoreAccount, "field 'panelRestoreAccount'");
    target.panelRestoreAccount = view;
    view = Utils.findRequiredView(source, R.id.btnRestoreAccount, "method 'onRestoreAccountClicked'");
    btnRestoreAccount = view;
    // The debouncing listener suppresses rapid repeated clicks, so a double tap does not start two
    // registrations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestoreAccountClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtConfirmationCode, "method 'onTextEntered'");
    txtConfirmationCode = view;
    // Only onTextChanged forwards anything, and it passes the whole current text rather than the
    // changed range, which lets the holder check the total length.
    txtConfirmationCodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextEntered(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(txtConfirmationCodeTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    TokensCorruptedViewHolder target = this.target;
    // A null target marks the bindings as already cleared, so a second call fails instead of
    // touching views that were released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.panelEnterTokens = null;
    target.panelRestoreAccount = null;

    // Detaching the listeners keeps the views from calling back into a holder that has been
    // unbound.
    btnRestoreAccount.setOnClickListener(null);
    btnRestoreAccount = null;
    ((TextView) txtConfirmationCode).removeTextChangedListener(txtConfirmationCodeTextWatcher);
    txtConfirmationCodeTextWatcher = null;
    txtConfirmationCode = null;
  }
}
