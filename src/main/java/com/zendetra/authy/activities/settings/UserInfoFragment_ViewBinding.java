/*
 * ButterKnife binding that connects UserInfoFragment's three text fields and three click handlers
 * to views in the inflated layout, and undoes this on unbind. The constructor looks up each view
 * by id and fails if any of them is missing. It keeps the clicked views so that unbind can remove
 * their listeners later.
 */
package com.zendetra.authy.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendetra.authy.R;

public class UserInfoFragment_ViewBinding implements Unbinder {
  private UserInfoFragment target;

  private View view2131230825;

  private View view2131230824;

  private View view2131231012;

  @UiThread
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    View view;
    target.txtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.phoneField, "field 'txtPhoneNumber'", TextView.class);
    target.txtEmailAddress = Utils.findRequiredViewAsType(source, R.id.emailField, "field 'txtEmailAddress'", TextView.class);
    target.txtAuthyId = Utils.findRequiredViewAsType(source, R.id.txtAuthyId, "field 'txtAuthyId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.changePhoneButton, "method 'onClickChangePhone'");
    view2131230825 = view;
    // DebouncingOnClickListener forwards to doClick and suppresses rapid repeat clicks, so a quick
    // double tap does not open the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickChangePhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.changeEmailButton, "method 'onClickChangeEmail'");
    view2131230824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickChangeEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.protectionPinContainer, "method 'goToProtectionPinConfig'");
    view2131231012 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goToProtectionPinConfig();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoFragment target = this.target;
    // A binding can be unbound once: target is nulled first, so a second call throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.txtPhoneNumber = null;
    target.txtEmailAddress = null;
    target.txtAuthyId = null;

    // Removing the listeners drops their references to the fragment, so the views can no longer
    // call into it.
    view2131230825.setOnClickListener(null);
    view2131230825 = null;
    view2131230824.setOnClickListener(null);
    view2131230824 = null;
    view2131231012.setOnClickListener(null);
    view2131231012 = null;
  }
}
