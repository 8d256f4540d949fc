/*
 * Settings screen with three swipeable tabs (account info, external accounts and devices) joined
 * to a tab strip. Each onResume may ask for the PIN, syncs the device collection, fetches the
 * user's info and saves it on success. It then moves to the tab named in the launch intent, if one
 * is given. getIntent builds that intent with a TabToShow value, whose index must match the
 * adapter's fragment order.
 */
package com.zendetra.authy.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendetra.authy.Authy;
import com.zendetra.authy.R;
import com.zendetra.authy.models.DevicesCollection;
import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.MasterApp;
import com.zendetra.authy.models.UserIdProvider;
import com.zendetra.authy.models.api.apis.AccountApi;
import com.zendetra.authy.models.api.callbacks.DefaultCallback;
import com.zendetra.authy.models.data.UserInfo;
import com.zendetra.authy.storage.UserInfoStorage;
import com.zendetra.authy.ui.PagerSlidingTabStrip;
import com.zendetra.authy.util.ActivityHelper;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class SettingsActivity extends AppCompatActivity implements ActionBar.TabListener {
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip pagerSlidingTabStrip;

    @Inject DevicesCollection devicesStorage;
    @Inject UserInfoStorage userInfoStorage;
    @Inject UserIdProvider userIdStorage;
    @Inject AccountApi usersApi;
    @Inject LockManager lockManager;

    private FragmentPagerAdapter pagerAdapter;
    /**
     * Key for the TabToShow extra, stored as a Serializable, which every enum is.
     */
    public static final String EXTRA_TAB = "extras.settings_activity.tab";

    public static Intent getIntent(Context context, TabToShow tabToShow) {
        final Intent intent = new Intent(context, SettingsActivity.class);
        intent.putExtra(EXTRA_TAB, tabToShow);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.menu_settings);
        // Window features must be requested before setContentView, which runs below.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // Injection runs here, before onResume reads any injected field.
        Authy.inject(this);
        ActivityHelper.setApplicationContext(this.getApplication());

        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_main);
        ButterKnife.bind(this);

        // The adapter creates all three fragments at once and keeps them for as long as it lives.
        pagerAdapter = new SettingsTabsAdapter(this, getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        // The strip takes page count and titles from the pager's adapter, so the adapter has to be
        // set first.
        pagerSlidingTabStrip.setViewPager(viewPager);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to this screen can prompt for the PIN again, as
        // decided with lockManager.
        ActivityHelper.askPinIfNeeded(this, lockManager);

        devicesStorage.sync();

        // The callback saves the fetched info to userInfoStorage; onFail does nothing, so the
        // stored copy stays as it was.
        usersApi.getUserInfo(
                userIdStorage.getId(),
                MasterApp.getDeviceId(),
                getUserInfoCallback()
        );

        // The extra is read on every resume, not only the first, so returning to the activity
        // moves the pager back to the requested tab; for example, devices selects page 2.
        if (getIntent() != null && getIntent().getSerializableExtra(EXTRA_TAB) != null) {
            SettingsActivity.TabToShow tabToShow = (SettingsActivity.TabToShow) getIntent().getSerializableExtra(EXTRA_TAB);
            viewPager.setCurrentItem(tabToShow.getIndex());
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        ActivityHelper.setApplicationContext(this.getApplication());
    }

    private retrofit.Callback<UserInfo> getUserInfoCallback() {
        return new DefaultCallback<UserInfo>() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                userInfoStorage.save(userInfo);
            }

            @Override
            public void onFail(Throwable e) {
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button finishes the activity, and the item is still passed on to the superclass.
        if ( item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Maps the action-bar tab position straight to the pager page; the unselected and
        // reselected callbacks do nothing.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    /**
     * Each constant's index is the pager position of its tab: 0 for user info, 1 for external
     * accounts and 2 for devices.
     */
    public enum TabToShow {
        userInfo(0),
        externalAccount(1),
        devices(2);

        private int index;

        TabToShow(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    protected static class SettingsTabsAdapter extends FragmentPagerAdapter {

        private List<Fragment> tabs;
        private Context context;

        private SettingsTabsAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
            // This order fixes the page positions and must stay in step with TabToShow and with
            // the title list in getPageTitle.
            this.tabs = Arrays.asList(
                    new Fragment[] {
                            new UserInfoFragment(),
                            new AccountsFragment(),
                            new DevicesFragment()
                    }
            );
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same stored fragment for a position; any position outside 0 to 2 throws
            // IndexOutOfBoundsException.
            return tabs.get(position);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are looked up on each call from a list in the same order as the fragments;
            // for example, position 1 gives the external accounts title.
            return context.getString(
                    Arrays.asList(
                            R.string.tab_account_info_account_info,
                            R.string.tab_external_accounts_external_accounts,
                            R.string.tab_multi_device_devices
                    ).get(position)
            );
        }
    }
}
