/*
 * Connects the scan screen's three buttons to ScanAuthAccountActivity: the camera button calls
 * onOpenCamera, the ZXing button onLaunchZxing, and the manual-entry button onEnterQRManually.
 * Each button gets a debounced listener, and its view is kept so unbind() can remove that
 * listener. unbind() may run only once.
 */
package com.zendetra.authy.activities.authenticator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendetra.authy.R;

public class ScanAuthAccountActivity_ViewBinding implements Unbinder {
  private ScanAuthAccountActivity target;

  private View openCameraView;

  private View useZxingScannerView;

  private View enterQrCodeManuallyView;

  @UiThread
  public ScanAuthAccountActivity_ViewBinding(ScanAuthAccountActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanAuthAccountActivity_ViewBinding(final ScanAuthAccountActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing; the quoted text names the handler in that error.
    view = Utils.findRequiredView(source, R.id.open_camera, "method 'onOpenCamera'");
    openCameraView = view;
    // Debouncing drops rapid repeat taps, so one tap does not open the scanner twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.use_zxing_scanner, "method 'onLaunchZxing'");
    useZxingScannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLaunchZxing();
      }
    });
    view = Utils.findRequiredView(source, R.id.enter_qr_code_manually, "method 'onEnterQRManually'");
    enterQrCodeManuallyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnterQRManually();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanAuthAccountActivity target = this.target;
    // Calling unbind() a second time throws instead of failing on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener releases the anonymous class that references the activity.
    openCameraView.setOnClickListener(null);
    openCameraView = null;
    useZxingScannerView.setOnClickListener(null);
    useZxingScannerView = null;
    enterQrCodeManuallyView.setOnClickListener(null);
    enterQrCodeManuallyView = null;
  }
}
