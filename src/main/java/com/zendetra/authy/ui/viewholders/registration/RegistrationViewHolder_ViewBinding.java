/*
 * Points RegistrationViewHolder's view fields at views found under a source view, and attaches
 * click listeners that call its handler methods. unbind undoes both, and it can be called only
 * once.
 */
package com.zendetra.authy.ui.viewholders.registration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendetra.authy.R;

public class RegistrationViewHolder_ViewBinding implements Unbinder {
  private RegistrationViewHolder target;

  /**
   * Each clickable view is kept so that unbind can remove its listener; txtPhoneLabel gets no
   * field because it has no click handler.
   */
  private View view2131231111;

  private View view2131231113;

  private View view2131231117;

  private View view2131230784;

  @UiThread
  public RegistrationViewHolder_ViewBinding(final RegistrationViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the source, and castView fails when the
    // view is not an EditText; the description strings name the field and method in those errors.
    view = Utils.findRequiredView(source, R.id.txtCellphone, "field 'txtCellphone' and method 'onClickCellphone'");
    target.txtCellphone = Utils.castView(view, R.id.txtCellphone, "field 'txtCellphone'", EditText.class);
    view2131231111 = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCellphone();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtCountryCode, "field 'txtCountryCode' and method 'onClickCountryCode'");
    target.txtCountryCode = Utils.castView(view, R.id.txtCountryCode, "field 'txtCountryCode'", EditText.class);
    view2131231113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCountryCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtEmailInput, "field 'txtEmailInput' and method 'onClickEmail'");
    target.txtEmailInput = Utils.castView(view, R.id.txtEmailInput, "field 'txtEmailInput'", EditText.class);
    view2131231117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEmail();
      }
    });
    // This label is only looked up and typed, with no listener attached.
    target.txtPhoneLabel = Utils.findRequiredViewAsType(source, R.id.txtPhoneLabel, "field 'txtPhoneLabel'", TextView.class);
    // The OK button is wired for clicks but is not stored on the target.
    view = Utils.findRequiredView(source, R.id.btnCellphoneOK, "method 'onClickOkButton'");
    view2131230784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOkButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationViewHolder target = this.target;
    // target is cleared on the first call, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCellphone = null;
    target.txtCountryCode = null;
    target.txtEmailInput = null;
    target.txtPhoneLabel = null;

    // Listeners are removed before the references are dropped, so these views no longer call back
    // into the holder.
    view2131231111.setOnClickListener(null);
    view2131231111 = null;
    view2131231113.setOnClickListener(null);
    view2131231113 = null;
    view2131231117.setOnClickListener(null);
    view2131231117 = null;
    view2131230784.setOnClickListener(null);
    view2131230784 = null;
  }
}
