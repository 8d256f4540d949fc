/*
 * Adapts a ViewPager to subclasses that only supply one view per position. Each page's key object
 * is its view, which is added to the pager when instantiated and removed when destroyed.
 */
package com.zendetra.authy.ui.adapters;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewPagerAdapter extends PagerAdapter {
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The container is cast to ViewPager, so this adapter works only inside a ViewPager; any
        // other container throws ClassCastException.
        ViewPager viewPager = (ViewPager) container;
        View view = getView(position, viewPager);

        viewPager.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the view itself as the page's
        // key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager viewPager = (ViewPager) container;
        View view = (View) object;

        viewPager.removeView(view);
    }

    public abstract View getView(int position, ViewPager viewPager);
}
