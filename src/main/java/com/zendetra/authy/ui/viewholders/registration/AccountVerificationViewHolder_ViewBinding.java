/*
 * Connects the registration verification holder to its layout. Four buttons are looked up as plain
 * Views and stored on the target, and each gets a debounced listener that calls the matching click
 * method on the target. Two text views are also bound, and only the recovery one is cast. unbind
 * clears every field, detaches all four listeners, and throws if it is called a second time.
 */
package com.zendetra.authy.ui.viewholders.registration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendetra.authy.R;

public class AccountVerificationViewHolder_ViewBinding implements Unbinder {
  private AccountVerificationViewHolder target;

  /**
   * Each view field mirrors a clickable button and exists only so unbind can detach that button's
   * listener.
   */
  private View view2131361847;

  private View view2131361848;

  private View view2131361849;

  private View view2131361850;

  @UiThread
  public AccountVerificationViewHolder_ViewBinding(final AccountVerificationViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id; the target field is a plain View, so no
    // cast is needed.
    view = Utils.findRequiredView(source, R.id.btnExistingDevice, "field 'btnExistingDevice' and method 'onClickExistingDevice'");
    target.btnExistingDevice = view;
    view2131361847 = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickExistingDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPhoneCall, "field 'btnPhoneCall' and method 'onClickButtonPhoneCall'");
    target.btnPhoneCall = view;
    view2131361848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonPhoneCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSms, "field 'btnSms' and method 'onClickButtonSms'");
    target.btnSms = view;
    view2131361849 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonSms();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRecovery, "field 'btnRecovery' and method 'onClickRecovery'");
    target.btnRecovery = view;
    view2131361850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRecovery();
      }
    });
    // txtRecovery needs the TextView type for its drawable calls, while txtSmsCharges is only ever
    // shown or hidden.
    target.txtRecovery = Utils.findRequiredViewAsType(source, R.id.txtRecovery, "field 'txtRecovery'", TextView.class);
    target.txtSmsCharges = Utils.findRequiredView(source, R.id.txtSmsCharges, "field 'txtSmsCharges'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountVerificationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnExistingDevice = null;
    target.btnPhoneCall = null;
    target.btnSms = null;
    target.btnRecovery = null;
    target.txtRecovery = null;
    target.txtSmsCharges = null;

    // The listeners hold target, so leaving them attached would keep routing taps to the released
    // holder.
    view2131361847.setOnClickListener(null);
    view2131361847 = null;
    view2131361848.setOnClickListener(null);
    view2131361848 = null;
    view2131361849.setOnClickListener(null);
    view2131361849 = null;
    view2131361850.setOnClickListener(null);
    view2131361850 = null;
  }
}
