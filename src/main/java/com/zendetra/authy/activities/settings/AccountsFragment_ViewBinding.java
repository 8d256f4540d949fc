/*
 * Finds AccountsFragment's views by id, stores them in its fields and connects two rows to
 * onChangePassword and onAddAccount through debouncing click listeners. findRequiredView and
 * findRequiredViewAsType throw if a view is missing from the layout. The two clickable views are
 * also kept in this object so that unbind can remove their listeners and clear every bound field.
 */
package com.zendetra.authy.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendetra.authy.R;

public class AccountsFragment_ViewBinding implements Unbinder {
  private AccountsFragment target;

  /**
   * Keeps a reference to the change-password row; unbind needs it to detach the click listener.
   */
  private View view2131230766;

  /**
   * Keeps a reference to the add-account button for the same purpose.
   */
  private View view2131230782;

  @UiThread
  public AccountsFragment_ViewBinding(final AccountsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backup_change_password_section, "field 'changePasswordRow' and method 'onChangePassword'");
    target.changePasswordRow = view;
    view2131230766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePassword();
      }
    });
    target.onOffButton = Utils.findRequiredViewAsType(source, R.id.btnToggleBackups, "field 'onOffButton'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.btnAddAccount, "field 'btnAddAccount' and method 'onAddAccount'");
    target.btnAddAccount = view;
    view2131230782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddAccount();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.listViewTokens, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountsFragment target = this.target;
    // Bindings can be cleared only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.changePasswordRow = null;
    target.onOffButton = null;
    target.btnAddAccount = null;
    target.listView = null;

    view2131230766.setOnClickListener(null);
    view2131230766 = null;
    view2131230782.setOnClickListener(null);
    view2131230782 = null;
  }
}
