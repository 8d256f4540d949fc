/*
 * Fills a device row holder's name text and type icon from views looked up in a source view, and
 * clears both fields again on unbind.
 */
package com.zendetra.authy.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendetra.authy.R;

public class DevicesAdapter$DeviceViewHolder_ViewBinding implements Unbinder {
  private DevicesAdapter.DeviceViewHolder target;

  @UiThread
  public DevicesAdapter$DeviceViewHolder_ViewBinding(DevicesAdapter.DeviceViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name goes into that error message.
    target.txtDeviceName = Utils.findRequiredViewAsType(source, R.id.textDeviceName, "field 'txtDeviceName'", TextView.class);
    target.imgDeviceType = Utils.findRequiredViewAsType(source, R.id.imgDeviceType, "field 'imgDeviceType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevicesAdapter.DeviceViewHolder target = this.target;
    // Unbinding works only once: target is nulled next, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDeviceName = null;
    target.imgDeviceType = null;
  }
}
