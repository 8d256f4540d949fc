/*
 * Looks up the four phone views of a ChangePhoneActivity by id and assigns them to its fields, and
 * sets them to null again on unbind. ChangePhoneActivity.onCreate reaches this through
 * ButterKnife.bind after setContentView, so the views already exist when the lookups run.
 */
package com.zendetra.authy.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendetra.authy.R;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  private ChangePhoneActivity target;

  @UiThread
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
    // Uses the window's decor view as the root for every lookup, which is why the content view
    // must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target, View source) {
    this.target = target;

    target.txtCurrentPhone = Utils.findRequiredViewAsType(source, R.id.currentPhone, "field 'txtCurrentPhone'", TextView.class);
    target.txtCurrentCountryCode = Utils.findRequiredViewAsType(source, R.id.currentCountryCode, "field 'txtCurrentCountryCode'", TextView.class);
    // The two "new" fields are editable inputs, while the two "current" fields are plain text
    // views filled from storage.
    target.txtNewCountryCode = Utils.findRequiredViewAsType(source, R.id.newCountryCode, "field 'txtNewCountryCode'", EditText.class);
    target.txtNewCellphone = Utils.findRequiredViewAsType(source, R.id.newPhone, "field 'txtNewCellphone'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePhoneActivity target = this.target;
    // Clearing target before nulling the fields makes any second unbind call fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCurrentPhone = null;
    target.txtCurrentCountryCode = null;
    target.txtNewCountryCode = null;
    target.txtNewCellphone = null;
  }
}
