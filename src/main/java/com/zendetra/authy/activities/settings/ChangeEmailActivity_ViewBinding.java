/*
 * Looks up the two email text views of a ChangeEmailActivity and assigns them to its fields, then
 * sets those fields back to null on unbind. The one-argument constructor uses the activity's
 * window decor view as the root, so the layout must already be set when it runs.
 */
package com.zendetra.authy.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendetra.authy.R;

public class ChangeEmailActivity_ViewBinding implements Unbinder {
  private ChangeEmailActivity target;

  @UiThread
  public ChangeEmailActivity_ViewBinding(ChangeEmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeEmailActivity_ViewBinding(ChangeEmailActivity target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing or the view is of another type, instead of
    // leaving the field null.
    target.newEmail = Utils.findRequiredViewAsType(source, R.id.newEmail, "field 'newEmail'", TextView.class);
    target.currentEmail = Utils.findRequiredViewAsType(source, R.id.currentEmail, "field 'currentEmail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeEmailActivity target = this.target;
    // Clearing target first makes a second unbind fail at once rather than repeat the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newEmail = null;
    target.currentEmail = null;
  }
}
