/*
 * Connects a ModifyAuthenticatorTokenActivity to its layout: the constructor looks up the required
 * views, stores six of them in the activity's fields and attaches debounced click listeners that
 * call the activity's handlers. The listener-bearing views are also kept here, so that unbind()
 * can detach them. unbind() then clears the activity's fields and can run only once per binding.
 */
package com.zendetra.authy.activities.authenticator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ca.gis.oaauth.R;

public class ModifyAuthenticatorTokenActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null value marks the bindings as already
   * released.
   */
  private ModifyAuthenticatorTokenActivity target;

  /**
   * This and the following view fields exist only so unbind() can remove the click listeners it
   * attached.
   */
  private View btnSaveTokenView;

  private View btnSelectLogoView;

  private View btnWrongLogoView;

  private View btnGmailView;

  private View btnFacebookView;

  private View btnOutlookView;

  @UiThread
  public ModifyAuthenticatorTokenActivity_ViewBinding(ModifyAuthenticatorTokenActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // window; the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyAuthenticatorTokenActivity_ViewBinding(final ModifyAuthenticatorTokenActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different type; the
    // quoted description appears in that error message.
    target.txtTokenName = Utils.findRequiredViewAsType(source, R.id.txtTokenName, "field 'txtTokenName'", EditText.class);
    target.detectedAccountHeader = Utils.findRequiredView(source, com.zendetra.authy.R.id.detected_account_header, "field 'detectedAccountHeader'");
    target.undetectedAccountHeader = Utils.findRequiredView(source, com.zendetra.authy.R.id.undetected_account_header, "field 'undetectedAccountHeader'");
    target.imageViewLogo = Utils.findRequiredViewAsType(source, com.zendetra.authy.R.id.account_logo, "field 'imageViewLogo'", ImageView.class);
    target.txtDeletionDate = Utils.findRequiredViewAsType(source, com.zendetra.authy.R.id.txtDeletionDate, "field 'txtDeletionDate'", TextView.class);
    // One view serves both as the btnSaveToken field and as the click target for onSaveClicked, so
    // its description names both.
    view = Utils.findRequiredView(source, com.zendetra.authy.R.id.btnSaveToken, "field 'btnSaveToken' and method 'onSaveClicked'");
    target.btnSaveToken = Utils.castView(view, com.zendetra.authy.R.id.btnSaveToken, "field 'btnSaveToken'", TextView.class);
    btnSaveTokenView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so one tap
    // does not run onSaveClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
    view = Utils.findRequiredView(source, com.zendetra.authy.R.id.btnSelectLogo, "method 'onSelectLogo'");
    btnSelectLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectLogo();
      }
    });
    // btnWrongLogo and btnSelectLogo both route to onSelectLogo, giving two ways into the same
    // action.
    view = Utils.findRequiredView(source, com.zendetra.authy.R.id.btnWrongLogo, "method 'onSelectLogo'");
    btnWrongLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectLogo();
      }
    });
    // The three brand buttons share onLogoClicked and pass the clicked view, so that handler must
    // tell them apart from its argument.
    view = Utils.findRequiredView(source, com.zendetra.authy.R.id.btnGmail, "method 'onLogoClicked'");
    btnGmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.zendetra.authy.R.id.btnFacebook, "method 'onLogoClicked'");
    btnFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.zendetra.authy.R.id.btnOutlook, "method 'onLogoClicked'");
    btnOutlookView = view;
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
    ModifyAuthenticatorTokenActivity target = this.target;
    // A second call to unbind() throws instead of failing on the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTokenName = null;
    target.detectedAccountHeader = null;
    target.undetectedAccountHeader = null;
    target.imageViewLogo = null;
    target.txtDeletionDate = null;
    target.btnSaveToken = null;

    // Removing each listener drops the anonymous class that holds a reference to the activity.
    btnSaveTokenView.setOnClickListener(null);
    btnSaveTokenView = null;
    btnSelectLogoView.setOnClickListener(null);
    btnSelectLogoView = null;
    btnWrongLogoView.setOnClickListener(null);
    btnWrongLogoView = null;
    btnGmailView.setOnClickListener(null);
    btnGmailView = null;
    btnFacebookView.setOnClickListener(null);
    btnFacebookView = null;
    btnOutlookView.setOnClickListener(null);
    btnOutlookView = null;
  }
}
