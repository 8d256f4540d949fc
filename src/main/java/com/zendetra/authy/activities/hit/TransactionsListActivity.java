/*
 * Shows the selected accounts' approval requests in three swipeable tabs: pending, approved and
 * denied. onCreate builds the tabs and pager and reads the account list and selected status,
 * either from the intent or from saved state. onResume registers on the bus, then starts an
 * asynchronous fetch for the current status and immediately redraws from TransactionManager's
 * local data. The fetch callback redraws again once results arrive. Pending and denied tabs also
 * query expired requests, and filterApprovalRequests splits those between the two tabs by age.
 */
package com.zendetra.authy.activities.hit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendetra.authy.Authy;
import com.zendetra.authy.R;
import com.zendetra.authy.activities.BaseActivity;
import com.zendetra.authy.activities.settings.SettingsActivity;
import com.zendetra.authy.database.OneTouchAccountModel;
import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.hit.TransactionManager;
import com.zendetra.authy.models.push.FetchApprovalRequestsTask;
import com.zendetra.authy.ui.PagerSlidingTabStrip;
import com.zendetra.authy.ui.ProgressHandler;
import com.zendetra.authy.ui.adapters.ViewPagerAdapter;
import com.zendetra.authy.ui.progress.MaterialProgressHandler;
import com.zendetra.authy.ui.viewholders.hit.TransactionsTab;
import com.zendetra.authy.util.ActivityHelper;
import com.zendetra.authy.util.Log;
import com.zendetra.authy.util.TimeUtils;
import com.zendetra.onetouch.models.ApprovalRequest;
import com.zendetra.onetouch.models.ApprovalRequestStatusOption;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class TransactionsListActivity extends BaseActivity implements
    TransactionsTab.Listener, ViewPager.OnPageChangeListener {
  /**
   * Holds an ArrayList of Long account serial ids. Both getIntent overloads write it and
   * getOneTouchAccountModels reads it.
   */
  public static final String EXTRA_ACCOUNT_SERIAL_IDS = "extras.account_serial_ids";

  private static final String STATE_CURRENT_STATUS = "state.currentStatus";
  private static final String STATE_ONETOUCH_ACCOUNTS = "state.onetouch_accounts";

  /**
   * Multiplied by 24 in filterApprovalRequests to give the 86400-second cutoff between the pending
   * and denied tabs for expired requests.
   */
  public static final int secondsPerHour = 3600;

  public static final int hoursInPending = 24;

  @Inject TransactionManager txManager;
  @Inject Bus bus;
  @Inject LockManager lockManager;
  @BindView(R.id.pager) ViewPager viewPager;
  @BindView(R.id.tabs) PagerSlidingTabStrip pagerSlidingTabStrip;

  /**
   * Built from the intent on a fresh start, which never yields null. It can be null only when
   * restored state lacks it, and onResume checks for that case.
   */
  private ArrayList<OneTouchAccountModel> oneTouchAccountModels;
  /**
   * Status of the selected tab. It starts as pending, follows page changes and decides what
   * loadMoreTransactions fetches.
   */
  private ApprovalRequest.Status currentStatus;
  private TransactionTabsAdapter pagerAdapter;
  private ProgressHandler progressHandler;

  private TransactionsTab tabPendingTransactions;
  private TransactionsTab tabApprovedTransactions;
  private TransactionsTab tabDeniedTransaction;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection must come before initData, because getOneTouchAccountModels calls txManager.
    Authy.inject(this);
    setContentView(R.layout.settings_main);
    // Binds viewPager and pagerSlidingTabStrip, which the lines below dereference.
    ButterKnife.bind(this);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setElevation(0);
    }

    tabPendingTransactions = new TransactionsTab(this, this, ApprovalRequest.Status.pending);
    tabApprovedTransactions = new TransactionsTab(this, this, ApprovalRequest.Status.approved);
    tabDeniedTransaction = new TransactionsTab(this, this, ApprovalRequest.Status.denied);

    List<TransactionsTab> viewHolders = getViewHolders();
    pagerAdapter = new TransactionTabsAdapter(this, viewHolders);

    viewPager.setAdapter(pagerAdapter);

    // Page changes are routed through the strip, so onPageSelected fires from here.
    pagerSlidingTabStrip.setOnPageChangeListener(this);
    pagerSlidingTabStrip.setViewPager(viewPager);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    progressHandler = new MaterialProgressHandler(this);

    initData(savedInstanceState);
  }

  @Override protected void onResume() {
    super.onResume();

    Log.d("TransactionsListActivity:onResume");

    // Registration is needed for the @Subscribe handlers to receive key-upload events; onPause
    // undoes it.
    bus.register(this);

    Log.d("TransactionsListActivity: accountModel: " + oneTouchAccountModels);

    // Without an account list there is nothing to show, so the user is sent up to the settings
    // external-account tab and no load starts.
    if (oneTouchAccountModels == null) {
      NavUtils.navigateUpTo(this,
          SettingsActivity.getIntent(this, SettingsActivity.TabToShow.externalAccount));
      return;
    }

    loadTransactionsAndUpdateUI();

    // The PIN check runs after the tabs have been filled.
    ActivityHelper.askPinIfNeeded(this, lockManager);
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Both values are Serializable so they survive recreation; initData reads them back.
    outState.putSerializable(STATE_ONETOUCH_ACCOUNTS, oneTouchAccountModels);
    outState.putSerializable(STATE_CURRENT_STATUS, currentStatus);
  }

  private void initData(Bundle savedInstanceState) {
    // A fresh launch starts on the pending tab and resolves accounts from the intent's serial ids;
    // recreation restores both saved values.
    if (savedInstanceState == null) {
      currentStatus = ApprovalRequest.Status.pending;
      oneTouchAccountModels = getOneTouchAccountModels(getIntent());
    } else {
      currentStatus =
          (ApprovalRequest.Status) savedInstanceState.getSerializable(STATE_CURRENT_STATUS);
      oneTouchAccountModels =
          (ArrayList<OneTouchAccountModel>) savedInstanceState.getSerializable(
              STATE_ONETOUCH_ACCOUNTS);
    }
  }

  private void loadTransactionsAndUpdateUI() {
    // The fetch is asynchronous, so updateUi first shows what is already stored locally, and the
    // callback redraws when the fetch finishes.
    loadMoreTransactions();

    updateUi(currentStatus);
  }

  private void loadMoreTransactions() {
    // An empty account list skips the network fetch, but updateUi still runs afterward.
    if (oneTouchAccountModels != null && oneTouchAccountModels.size() > 0) {
      List<ApprovalRequestStatusOption> statuses = new ArrayList<>();
      ApprovalRequestStatusOption status =
          new ApprovalRequestStatusOption.Builder(currentStatus).build();
      statuses.add(status);
      // Example: currentStatus denied gives the options [denied, expired]; approved gives only
      // [approved].
      if (this.shouldAddExpiredStatusForCurrentStatus(currentStatus)) {
        statuses.add(
            new ApprovalRequestStatusOption.Builder(ApprovalRequest.Status.expired).build());
      }
      fetchApprovalRequests((ArrayList<ApprovalRequestStatusOption>) statuses);
    }
  }

  /**
   * For each status, it reads stored requests for that status plus expired ones for pending and
   * denied, trims expired ones by age, refreshes the pending counts, and then fills the tab and
   * stops its refresh indicator.
   */
  private void updateUi(ApprovalRequest.Status... status) {
    for (ApprovalRequest.Status sts : status) {
      // Throws for a status that has no tab, such as expired, which is why
      // onApprovalRequestsLoaded removes expired before calling this.
      TransactionsTab handler = getTab(sts);
      ArrayList<ApprovalRequest.Status> statuses = new ArrayList<>();
      statuses.add(sts);
      boolean addedExpired = false;
      if (sts == ApprovalRequest.Status.pending || sts == ApprovalRequest.Status.denied) {
        statuses.add(ApprovalRequest.Status.expired);
        addedExpired = true;
      }

      List<ApprovalRequest> requests =
          txManager.getApprovalRequests(oneTouchAccountModels, statuses);

      if (addedExpired) {
        requests = filterApprovalRequests(requests, sts);
      }

      configureNumberPendingForAccountModel(sts, requests);

      handler.setTransactions(requests);
      handler.setEmptyText(handler.getEmptyText(sts));
      handler.setRefreshing(false);
    }
  }

  /**
   * Only the pending pass changes anything. Each account's count is the number of requests in the
   * list that are still pending and carry its serial id, and that count is saved. Example: two
   * accounts with three pending requests for the first and one expired request gives counts of 3
   * and 0.
   */
  public void configureNumberPendingForAccountModel(ApprovalRequest.Status approvalStatus,
      List<ApprovalRequest> approvalRequestList) {
    if (approvalStatus == ApprovalRequest.Status.pending && oneTouchAccountModels.size() > 0) {
      for (OneTouchAccountModel accountModel : oneTouchAccountModels) {
        int counter = 0;
        for (ApprovalRequest approvalRequest : approvalRequestList) {
          if (approvalRequest.isPending()) {
            if (accountModel.getSerialId().equals(approvalRequest.getSerialId())) {
              counter++;
            }
          }
        }
        accountModel.setNumPending(counter);
        accountModel.save();
      }
    }
  }

  /**
   * Non-expired requests are always kept. An expired request is kept only if its age matches the
   * tab asked for, and any other status keeps no expired requests.
   */
  public List<ApprovalRequest> filterApprovalRequests(List<ApprovalRequest> requests,
      ApprovalRequest.Status approvalStatus) {
    List<ApprovalRequest> filteredRequests = new ArrayList<>();
    for (ApprovalRequest request : requests) {
      if (request.getStatus() == ApprovalRequest.Status.expired) {
        long elapsedSecondsFromExpiredDate =
            TimeUtils.differenceWithMovingFactorToDate(request.getExpirationTimestamp());

        // Example: a value of 3600 places the request in pending, 90000 places it in denied, and 0
        // or a negative value drops it from both tabs.
        if (elapsedSecondsFromExpiredDate > 0) {
          if (approvalStatus == ApprovalRequest.Status.pending
              && elapsedSecondsFromExpiredDate <= 24 * secondsPerHour) {
            filteredRequests.add(request);
          } else if (approvalStatus == ApprovalRequest.Status.denied
              && elapsedSecondsFromExpiredDate > 24 * secondsPerHour) {
            filteredRequests.add(request);
          }
        }
      } else {
        filteredRequests.add(request);
      }
    }
    return filteredRequests;
  }

  @Override protected void onPause() {
    super.onPause();
    // Events posted while paused are not delivered to this activity.
    bus.unregister(this);
  }

  /**
   * Always returns a list. A missing extra gives an empty list, and serial ids with no matching
   * account are skipped.
   */
  private ArrayList<OneTouchAccountModel> getOneTouchAccountModels(Intent intent) {
    ArrayList<Long> serialIds =
        (ArrayList<Long>) intent.getSerializableExtra(EXTRA_ACCOUNT_SERIAL_IDS);

    ArrayList<OneTouchAccountModel> accountModels = new ArrayList<>();
    if (serialIds != null) {
      for (Long serialId : serialIds) {
        OneTouchAccountModel accountModel = txManager.findAccountBySerialId(serialId);
        if (accountModel != null) {
          accountModels.add(accountModel);
        }
      }
    }
    return accountModels;
  }

  public List<TransactionsTab> getViewHolders() {
    // This order fixes page order (0 pending, 1 approved, 2 denied). onPageSelected and the
    // adapter's titles depend on the same indexing.
    return Arrays.asList(tabPendingTransactions, tabApprovedTransactions, tabDeniedTransaction);
  }

  /**
   * Linear search over the three tabs that returns the first one whose status matches.
   */
  public TransactionsTab getTab(ApprovalRequest.Status status) {
    List<TransactionsTab> pagers = getViewHolders();
    for (TransactionsTab holder : pagers) {
      if (holder.getStatus() == status) return holder;
    }
    throw new IllegalStateException("Unknown status " + status + " or missing tab");
  }

  /**
   * Reacts to a key-upload event from TransactionManager by hiding the progress indicator and
   * confirming with a toast.
   */
  @Subscribe public void onRegistrationSuccessful(TransactionManager.KeyUploadSuccessfulEvent e) {
    progressHandler.hide();
    Toast.makeText(this, R.string.hit___registration_successful, Toast.LENGTH_SHORT).show();
  }

  @Subscribe public void onRegistrationFailed(TransactionManager.KeyUploadFailedEvent e) {
    progressHandler.hide();
    // The failure event carries the text shown to the user.
    Toast.makeText(this, e.getData(), Toast.LENGTH_SHORT).show();
  }

  public void onApprovalRequestsLoaded(FetchApprovalRequestsTask.FetchApprovalRequestsFinishedEvent event) {
    List<ApprovalRequestStatusOption> statuses = event.getStatuses();
    List<ApprovalRequest.Status> statusesToUpdate = new ArrayList<>();
    // Expired is dropped because it has no tab; its requests are already merged into pending or
    // denied during that tab's redraw. A null status list redraws nothing.
    if (statuses != null) {
      for (ApprovalRequestStatusOption statusOption : statuses) {
        ApprovalRequest.Status status = statusOption.getStatus();
        if (status != ApprovalRequest.Status.expired) {
          statusesToUpdate.add(status);
        }
      }
      updateUi(statusesToUpdate.toArray(new ApprovalRequest.Status[statusesToUpdate.size()]));
    }
  }

  public void onApprovalRequestsLoadFailed() {
    // Every tab gets the failure text, including tabs that were not part of the failed fetch.
    for (TransactionsTab tab : getViewHolders()) {
      tab.setRefreshing(false);
      tab.setEmptyText(R.string.hit___failed_to_load_requests);
    }
  }

  @Override public void onPageSelected(int position) {
    Log.d("PAGE SELECTED: " + position);
    // Updates the saved status before reloading, so the fetch and redraw target the newly shown
    // tab.
    currentStatus = getViewHolders().get(position).getStatus();
    loadTransactionsAndUpdateUI();
  }

  @Override public void onPageScrollStateChanged(int state) {
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  public static Intent getIntent(Context context, OneTouchAccountModel accountModel) {
    Intent intent = new Intent(context, TransactionsListActivity.class);
    ArrayList<Long> accountSerialIds = new ArrayList<>();
    accountSerialIds.add(accountModel.getSerialId());
    // The single id is wrapped in a list because getOneTouchAccountModels reads the extra as an
    // ArrayList.
    intent.putExtra(EXTRA_ACCOUNT_SERIAL_IDS, accountSerialIds);
    return intent;
  }

  public static Intent getIntent(Context context, Long serialId) {
    Intent intent = new Intent(context, TransactionsListActivity.class);
    ArrayList<Long> accountSerialIds = new ArrayList<>();
    // Same extra layout as the overload above, built from a bare serial id.
    accountSerialIds.add(serialId);
    intent.putExtra(EXTRA_ACCOUNT_SERIAL_IDS, accountSerialIds);
    return intent;
  }

  @Override public void onScrollEnd(ApprovalRequest.Status status) {
  }

  @Override public void onTransactionSelected(ApprovalRequest transaction) {
    // The account is looked up from the request's own serial id and passed along with it.
    startActivity(TransactionShowActivity.getIntent(
        this,
        transaction,
        txManager.findAccountBySerialId(transaction.getSerialId())
    ));
  }

  /**
   * True only for pending and denied, the two tabs that also show expired requests.
   */
  public Boolean shouldAddExpiredStatusForCurrentStatus(ApprovalRequest.Status status) {
    if (status.equals(ApprovalRequest.Status.pending)
        || status.equals(ApprovalRequest.Status.denied)) {
      return true;
    }
    return false;
  }

  /**
   * Fetches for the tab that asked to refresh, which may differ from currentStatus.
   */
  @Override public void onRequestRefresh(ApprovalRequest.Status status) {
    List<ApprovalRequestStatusOption> statuses = new ArrayList<>();

    ApprovalRequestStatusOption statusOption =
        new ApprovalRequestStatusOption.Builder(status).build();
    statuses.add(statusOption);
    if (this.shouldAddExpiredStatusForCurrentStatus(status)) {
      statuses.add(
          new ApprovalRequestStatusOption.Builder(ApprovalRequest.Status.expired).build());
    }
    //Pending and denied tabs also query expired requests, which are filtered by age in updateUi
    fetchApprovalRequests((ArrayList<ApprovalRequestStatusOption>) statuses);
  }

  private void fetchApprovalRequests(ArrayList<ApprovalRequestStatusOption> statuses) {
    // Runs on the application context with the current account list, and it reports back through
    // the callback below.
    new FetchApprovalRequestsTask(
        getApplicationContext(),
        getFetchApprovalRequestsCallback(),
        statuses,
        oneTouchAccountModels).execute();
  }

  //callback handler for calling FetchApprovalRequestsTask
  private FetchApprovalRequestsTask.FetchApprovalRequestsCallback getFetchApprovalRequestsCallback() {
    // The superclass handlers run first, and then the activity redraws the tabs or shows the
    // failure text.
    return new FetchApprovalRequestsTask.FetchApprovalRequestsCallback(this.bus) {
      @Override public void onSuccess(FetchApprovalRequestsTask.FetchApprovalRequestsFinishedEvent event) {
        super.onSuccess(event);
        onApprovalRequestsLoaded(event);
      }

      @Override public void onFail(Throwable cause) {
        super.onFail(cause);
        onApprovalRequestsLoadFailed();
      }
    };
  }

  /**
   * Turns the tab list into pager pages: each page's view is the matching tab's inflated view.
   */
  private static class TransactionTabsAdapter extends ViewPagerAdapter {
    private Context context;
    private List<TransactionsTab> tabs;

    private TransactionTabsAdapter(Context context, List<TransactionsTab> holders) {
      this.context = context;
      this.tabs = holders;
    }

    @Override public View getView(int position, ViewPager pager) {
      return tabs.get(position).inflate();
    }

    @Override public int getCount() {
      return tabs.size();
    }

    @Override public CharSequence getPageTitle(int position) {
      // Titles are indexed in parallel with getViewHolders, so changing one order means changing
      // the other.
      List<Integer> titles = Arrays.asList(R.string.hit___pending, R.string.hit___accepted, R.string.hit___denied);

      return context.getString(titles.get(position));
    }
  }
}
