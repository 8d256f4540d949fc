/*
 * Connects the activity's layout to its fields and click handlers. The constructor finds each
 * required view under the given root, which by default is the window's decor view. It stores four
 * views in the activity's fields and attaches debouncing click listeners to six buttons, which
 * call the activity's save, logo-picker and logo handlers. unbind reverses this once, clearing the
 * activity fields and every listener; a second call throws.
 */
package com.zendetra.authy.activities.authenticator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ca.gis.oaauth.R;

public class CreateAuthenticatorTokenActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is also how a repeated unbind is detected.
   */
  private CreateAuthenticatorTokenActivity target;

  /**
   * Each of these view fields keeps a clickable view so unbind can remove its listener.
   */
  private View view2131230804;

  private View view2131230805;

  private View view2131230808;

  private View view2131230793;

  private View view2131230792;

  private View view2131230796;

  @UiThread
  public CreateAuthenticatorTokenActivity_ViewBinding(CreateAuthenticatorTokenActivity target) {
    // Binds against the whole window, so the ids may sit anywhere in the activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateAuthenticatorTokenActivity_ViewBinding(final CreateAuthenticatorTokenActivity target,
      View source) {
    this.target = target;

    View view;
    // The lookup fails with the given description when an id is absent from the layout.
    target.txtTokenName = Utils.findRequiredViewAsType(source, R.id.txtTokenName, "field 'txtTokenName'", EditText.class);
    target.detectedAccountHeader = Utils.findRequiredView(source, com.zendetra.authy.R.id.detected_account_header, "field 'detectedAccountHeader'");
    target.undetectedAccountHeader = Utils.findRequiredView(source, com.zendetra.authy.R.id.undetected_account_header, "field 'undetectedAccountHeader'");
    // The save button's view serves both as the btnSaveToken field and as a click target; castView
    // checks that it is a Button.
    view = Utils.findRequiredView(source, com.zendetra.authy.R.id.btnSaveToken, "field 'btnSaveToken' and method 'onSaveClicked'");
    target.btnSaveToken = Utils.castView(view, com.zendetra.authy.R.id.btnSaveToken, "field 'btnSaveToken'", Button.class);
    view2131230804 = view;
    // The debouncing listener ignores repeated taps that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
    view = Utils.findRequiredView(source, com.zendetra.authy.R.id.btnSelectLogo, "method 'onSelectLogo'");
    view2131230805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectLogo();
      }
    });
    view = Utils.findRequiredView(source, com.zendetra.authy.R.id.btnWrongLogo, "method 'onSelectLogo'");
    view2131230808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectLogo();
      }
    });
    // The three logo buttons pass the tapped view on, because onLogoClicked reads the account type
    // from its tag.
    view = Utils.findRequiredView(source, com.zendetra.authy.R.id.btnGmail, "method 'onLogoClicked'");
    view2131230793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.zendetra.authy.R.id.btnFacebook, "method 'onLogoClicked'");
    view2131230792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.zendetra.authy.R.id.btnOutlook, "method 'onLogoClicked'");
    view2131230796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateAuthenticatorTokenActivity target = this.target;
    // Checking and clearing target first makes unbind usable only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTokenName = null;
    target.detectedAccountHeader = null;
    target.undetectedAccountHeader = null;
    target.btnSaveToken = null;

    // Listeners are removed so the views no longer hold callbacks into the activity.
    view2131230804.setOnClickListener(null);
    view2131230804 = null;
    view2131230805.setOnClickListener(null);
    view2131230805 = null;
    view2131230808.setOnClickListener(null);
    view2131230808 = null;
    view2131230793.setOnClickListener(null);
    view2131230793 = null;
    view2131230792.setOnClickListener(null);
    view2131230792 = null;
    view2131230796.setOnClickListener(null);
    view2131230796 = null;
  }
}
