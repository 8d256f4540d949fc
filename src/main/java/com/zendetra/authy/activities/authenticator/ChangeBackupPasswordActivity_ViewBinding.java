/*
 * Binds ChangeBackupPasswordActivity's view fields to views in its layout and wires the save
 * button to onPasswordEntered; unbind undoes both. The one-argument constructor uses the window's
 * decor view as the root for every lookup. Each lookup is required, so a missing id or a wrong
 * view type fails here, with the field named in the error, not later. unbind can run only once per
 * binding.
 */
package com.zendetra.authy.activities.authenticator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendetra.authy.R;

public class ChangeBackupPasswordActivity_ViewBinding implements Unbinder {
  private ChangeBackupPasswordActivity target;

  /**
   * view2131231027 keeps the save button so that unbind can remove its click listener.
   */
  private View view2131231027;

  @UiThread
  public ChangeBackupPasswordActivity_ViewBinding(ChangeBackupPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeBackupPasswordActivity_ViewBinding(final ChangeBackupPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txtPasswordField, "field 'txtPassword'", EditText.class);
    target.txtPasswordConfirmation = Utils.findRequiredViewAsType(source, R.id.txtPasswordFieldConfirmation, "field 'txtPasswordConfirmation'", EditText.class);
    // The button is found once and then cast, because the same view serves both the field and the
    // click handler. The description names both for the error message.
    view = Utils.findRequiredView(source, R.id.savePasswordButton, "field 'btnSavePassword' and method 'onPasswordEntered'");
    target.btnSavePassword = Utils.castView(view, R.id.savePasswordButton, "field 'btnSavePassword'", Button.class);
    view2131231027 = view;
    // The debouncing listener ignores clicks that come in rapid succession, so quick repeated taps
    // do not call onPasswordEntered several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordEntered();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.decrypt_apps_progressbar, "field 'progressBar'", ProgressBar.class);
    target.backupExplanationText1 = Utils.findRequiredViewAsType(source, R.id.backupExplanationText1, "field 'backupExplanationText1'", TextView.class);
    target.backupExplanationText2 = Utils.findRequiredViewAsType(source, R.id.backupExplanationText2, "field 'backupExplanationText2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeBackupPasswordActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating the work on fields
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPassword = null;
    target.txtPasswordConfirmation = null;
    target.btnSavePassword = null;
    target.progressBar = null;
    target.backupExplanationText1 = null;
    target.backupExplanationText2 = null;

    // Removing the listener stops the button from holding a reference back to the activity.
    view2131231027.setOnClickListener(null);
    view2131231027 = null;
  }
}
