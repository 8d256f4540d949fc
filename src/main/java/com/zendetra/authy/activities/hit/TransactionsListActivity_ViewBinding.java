/*
 * Looks up the view pager and tab strip by id and stores them in the activity's fields; unbind
 * clears them again.
 */
package com.zendetra.authy.activities.hit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendetra.authy.R;
import com.zendetra.authy.ui.PagerSlidingTabStrip;

public class TransactionsListActivity_ViewBinding implements Unbinder {
  private TransactionsListActivity target;

  @UiThread public TransactionsListActivity_ViewBinding(TransactionsListActivity target) {
    // Uses the window's decor view as the root for the search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public TransactionsListActivity_ViewBinding(TransactionsListActivity target, View source) {
    this.target = target;

    // Fails with an exception naming the field if a view is missing or has another type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.pagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'pagerSlidingTabStrip'", PagerSlidingTabStrip.class);
  }

  @CallSuper @Override public void unbind() {
    TransactionsListActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.pagerSlidingTabStrip = null;
  }
}
