/*
 * Binds CreatePasswordViewHolder's two password fields from the inflated view and routes
 * save-button clicks to onSave. The button is kept in a field so that unbind can remove its click
 * listener as well as clearing the field references. All three ids are required lookups, so a
 * layout lacking any of them fails during binding.
 */
package com.zendetra.authy.ui.viewholders.hit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendetra.authy.R;

public class CreatePasswordViewHolder_ViewBinding implements Unbinder {
  private CreatePasswordViewHolder target;

  private View view2131230803;

  @UiThread
  public CreatePasswordViewHolder_ViewBinding(final CreatePasswordViewHolder target, View source) {
    this.target = target;

    View view;
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txtPassword, "field 'txtPassword'", EditText.class);
    target.txtConfirmation = Utils.findRequiredViewAsType(source, R.id.txtPasswordConfirmation, "field 'txtConfirmation'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'onSave'");
    view2131230803 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap runs onSave only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreatePasswordViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPassword = null;
    target.txtConfirmation = null;

    // Removing the listener drops the button's reference to the target, so the button no longer
    // keeps the holder alive.
    view2131230803.setOnClickListener(null);
    view2131230803 = null;
  }
}
