/*
 * Connects the activity's four view fields to views in its layout and clears them again. The
 * one-argument constructor searches the window's decor view, so the content view must already be
 * set. Each lookup throws, naming the quoted field, if the id is missing or, for the two switches,
 * if the view is of another type. unbind nulls every field and works only once, since a second
 * call throws IllegalStateException.
 */
package com.zendetra.authy.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendetra.authy.R;

public class ProtectionPinConfigActivity_ViewBinding implements Unbinder {
  private ProtectionPinConfigActivity target;

  @UiThread
  public ProtectionPinConfigActivity_ViewBinding(ProtectionPinConfigActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProtectionPinConfigActivity_ViewBinding(ProtectionPinConfigActivity target, View source) {
    this.target = target;

    target.fingerPrintConfigContainer = Utils.findRequiredView(source, R.id.fingerPrintConfigContainer, "field 'fingerPrintConfigContainer'");
    target.toggleFingerprint = Utils.findRequiredViewAsType(source, R.id.toggleFingerprint, "field 'toggleFingerprint'", SwitchCompat.class);
    target.togglePinButton = Utils.findRequiredViewAsType(source, R.id.toggleProtectionPin, "field 'togglePinButton'", SwitchCompat.class);
    target.changePinButton = Utils.findRequiredView(source, R.id.changePinButton, "field 'changePinButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProtectionPinConfigActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail straight away.
    this.target = null;

    target.fingerPrintConfigContainer = null;
    target.toggleFingerprint = null;
    target.togglePinButton = null;
    target.changePinButton = null;
  }
}
