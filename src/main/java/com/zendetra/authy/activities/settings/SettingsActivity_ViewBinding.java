/*
 * Connects SettingsActivity's pager and tab strip fields to the views with ids pager and tabs. It
 * throws, naming the quoted field, if either view is missing or of the wrong type. The
 * one-argument form looks them up under the window's decor view, so the layout must already be
 * set. unbind nulls both fields and throws IllegalStateException if called a second time.
 */
package com.zendetra.authy.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendetra.authy.R;
import com.zendetra.authy.ui.PagerSlidingTabStrip;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.pagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'pagerSlidingTabStrip'", PagerSlidingTabStrip.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.pagerSlidingTabStrip = null;
  }
}
