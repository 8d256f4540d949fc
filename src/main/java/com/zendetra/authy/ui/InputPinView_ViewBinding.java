/*
 * Wires InputPinView's three annotated fields to views found by id in a source view, through
 * Utils.findRequiredViewAsType, which fails when a view is absent or of another type. unbind sets
 * the fields back to null. The one-argument constructor uses the target itself as the source view.
 */
package com.zendetra.authy.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendetra.authy.R;

public class InputPinView_ViewBinding implements Unbinder {
  private InputPinView target;

  @UiThread
  public InputPinView_ViewBinding(InputPinView target) {
    this(target, target);
  }

  @UiThread
  public InputPinView_ViewBinding(InputPinView target, View source) {
    this.target = target;

    target.txtHidden = Utils.findRequiredViewAsType(source, R.id.pinHidden, "field 'txtHidden'", EditText.class);
    target.pinContainer = Utils.findRequiredViewAsType(source, R.id.pinContainer, "field 'pinContainer'", LinearLayout.class);
    target.errorTxt = Utils.findRequiredViewAsType(source, R.id.errorTxt, "field 'errorTxt'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputPinView target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtHidden = null;
    target.pinContainer = null;
    target.errorTxt = null;
  }
}
