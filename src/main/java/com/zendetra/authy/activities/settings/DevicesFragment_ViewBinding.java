/*
 * Connects DevicesFragment's @BindView fields and its click handler to the inflated layout. The
 * constructor looks up each required view in source by its id, assigns it to the matching target
 * field, and attaches a debouncing click listener on the rowMultiDevices view that calls
 * onClickOwnDevice. unbind nulls those fields, removes that click listener, and clears target, so
 * a second unbind throws.
 */
package com.zendetra.authy.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendetra.authy.R;

public class DevicesFragment_ViewBinding implements Unbinder {
  private DevicesFragment target;

  /**
   * Keeps the clickable row so unbind can remove its listener.
   */
  private View view2131231026;

  @UiThread
  public DevicesFragment_ViewBinding(final DevicesFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.btnToggleMultiDevice = Utils.findRequiredViewAsType(source, R.id.toggleMultiDevice, "field 'btnToggleMultiDevice'", SwitchCompat.class);
    target.listViewDevices = Utils.findRequiredViewAsType(source, R.id.listViewDevices, "field 'listViewDevices'", ListView.class);
    target.txtDeviceName = Utils.findRequiredViewAsType(source, R.id.textDeviceName, "field 'txtDeviceName'", TextView.class);
    target.imgDeviceType = Utils.findRequiredViewAsType(source, R.id.imgDeviceType, "field 'imgDeviceType'", ImageView.class);
    target.viewCurrentDevice = Utils.findRequiredView(source, R.id.viewCurrentDevice, "field 'viewCurrentDevice'");
    // A single lookup supplies both the rowCurrentDevice field and the view that takes the click
    // handler.
    view = Utils.findRequiredView(source, R.id.rowMultiDevices, "field 'rowCurrentDevice' and method 'onClickOwnDevice'");
    target.rowCurrentDevice = view;
    view2131231026 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not call
    // onClickOwnDevice twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOwnDevice();
      }
    });
    target.txtYourDevices = Utils.findRequiredView(source, R.id.txtYourDevices, "field 'txtYourDevices'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DevicesFragment target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnToggleMultiDevice = null;
    target.listViewDevices = null;
    target.txtDeviceName = null;
    target.imgDeviceType = null;
    target.viewCurrentDevice = null;
    target.rowCurrentDevice = null;
    target.txtYourDevices = null;

    view2131231026.setOnClickListener(null);
    view2131231026 = null;
  }
}
