/*
 * Background service that downloads approval requests for OneTouch accounts, can raise a system
 * notification for the request named in a push, and can open the screen that fits the results.
 * Callers build the start intent with IntentBuilder. run reads those extras back, picks the
 * accounts and statuses, and runs FetchApprovalRequestsTask inline, since the task's run call
 * returns the finished event directly. getOnSuccessEvent hands that event on unchanged.
 * getFollowingIntent serves both the notification path and the open path, and notificationInfo is
 * the state carried from run into it.
 */
package com.zendetra.authy.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.zendetra.authy.R;
import com.zendetra.authy.activities.hit.TransactionShowActivity;
import com.zendetra.authy.activities.hit.TransactionsListActivity;
import com.zendetra.authy.activities.settings.SettingsActivity;
import com.zendetra.authy.database.OneTouchAccountModel;
import com.zendetra.authy.models.ActivityLauncher;
import com.zendetra.authy.models.OTBridge;
import com.zendetra.authy.models.analytics.events.PushNotificationOpenEventHelper;
import com.zendetra.authy.models.api.callbacks.DefaultCallback;
import com.zendetra.authy.models.hit.TransactionManager;
import com.zendetra.authy.models.push.FetchApprovalRequestsTask;
import com.zendetra.authy.models.push.FetchApprovalRequestsTask.FetchApprovalRequestsFailedEvent;
import com.zendetra.authy.models.push.FetchApprovalRequestsTask.FetchApprovalRequestsFinishedEvent;
import com.zendetra.authy.models.tokens.Token;
import com.zendetra.authy.util.Log;
import com.zendetra.authy.util.LogHelper;
import com.zendetra.authy.util.NotificationHelper;
import com.zendetra.authy.util.Preconditions;
import com.zendetra.onetouch.models.ApprovalRequest;
import com.zendetra.onetouch.models.ApprovalRequest.Status;
import com.zendetra.onetouch.models.ApprovalRequestStatusOption;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

public class FetchTransactionsService extends AsyncTaskService<FetchApprovalRequestsFinishedEvent> {
    public static final String TAG = "FetchTransactionsService";
    /**
     * Intent extra keys; IntentBuilder.build writes them and run reads them back, so both sides
     * must use the same strings.
     */
    private static final String EXTRA_STATUS = "extras.status";
    private static final String EXTRA_APPROVAL_REQUEST_ID_PUSH_NOTIFICATION = "extras.notification.approval_request_uuid";
    private static final String EXTRA_SERIAL_ID_PUSH_NOTIFICATION = "extras.notification.serial_id";
    private static final String EXTRA_ONETOUCH_ACCOUNTS = "extra.onetouch_accounts";
    private static final String EXTRA_OPEN_IF_PENDING = "extras.open_if_pending";
    private static final String EXTRA_SHOW_NOTIFICATION = "extras.show_notification";

    private FetchApprovalRequestsTask fetchApprovalRequestsTask;
    /**
     * Set only when run takes the notification path; otherwise it keeps whatever value it already
     * held, possibly null.
     */
    private Bundle notificationInfo;

    @Inject
    TransactionManager txManager;
    @Inject
    ActivityLauncher activityLauncher;
    @Inject
    OTBridge otBridge;
    @Inject
    NotificationHelper notificationHelper;

    public FetchTransactionsService() {
        super("Fetch Transactions");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public FetchApprovalRequestsFinishedEvent run(Intent intent) throws Exception {
        Log.d(FetchTransactionsService.TAG, "Fetching transactions: " + LogHelper.getDescriptiveIntentString(intent));
        List<ApprovalRequestStatusOption> statuses = getStatuses(intent);
        List<OneTouchAccountModel> oneTouchAccountList;
        boolean shouldShowNotification = shouldShowNotification(intent);
        if (shouldShowNotification) {
            // Push path: only the account named by the push serial id is queried. A missing extra
            // reads as 0, and an unknown serial leaves the list empty.
            Long serialId = intent.getLongExtra(EXTRA_SERIAL_ID_PUSH_NOTIFICATION, 0);
            OneTouchAccountModel model = txManager.findAccountBySerialId(serialId);
            oneTouchAccountList = new ArrayList<>();
            if (model != null) {
                oneTouchAccountList.add(model);
            }
            notificationInfo = PushNotificationOpenEventHelper.extractInfo(intent);
        } else {
            oneTouchAccountList = getOneTouchAccounts(intent);
            // An intent that names no accounts (getOpenTransactionIntent) fetches for all of them.
            if (oneTouchAccountList == null) {
                oneTouchAccountList = txManager.getAccounts();
            }
        }
        // The callback given to the task does nothing; the result is taken from the return value
        // of run instead.
        fetchApprovalRequestsTask = new FetchApprovalRequestsTask(getApplicationContext(), getFetchApprovalRequestsCallback(), statuses, oneTouchAccountList);
        FetchApprovalRequestsFinishedEvent event = fetchApprovalRequestsTask.run();
        List<ApprovalRequest> approvalRequests = event.getRequests();
        // A notification needs both a non-empty result and the show flag, so an empty fetch stays
        // silent.
        if (approvalRequests != null && !approvalRequests.isEmpty() && shouldShowNotification) {
            showNotification(approvalRequests, oneTouchAccountList, intent.getStringExtra(EXTRA_APPROVAL_REQUEST_ID_PUSH_NOTIFICATION));
        }

        // Opening does not depend on the notification flag, so one intent can do both.
        if (shouldOpen(intent)) {
            Intent followingIntent = getFollowingIntent(this, approvalRequests);
            activityLauncher.start(this, followingIntent);
        }
        return event;
    }

    /**
     * Both overrides are empty; run reads the task's outcome from its return value.
     */
    private DefaultCallback<FetchApprovalRequestsFinishedEvent> getFetchApprovalRequestsCallback() {
        return new DefaultCallback<FetchApprovalRequestsFinishedEvent>() {

            @Override
            public void onFail(Throwable throwable) {

            }

            @Override
            public void onSuccess(FetchApprovalRequestsFinishedEvent event) {

            }
        };
    }

    public void showNotification(List<ApprovalRequest> approvalRequests, List<OneTouchAccountModel> oneTouchAccounts, String approvalRequestUuid) {
        // A random int serves as both the notification id and the PendingIntent request code, so a
        // new notification neither replaces an earlier one nor reuses its pending intent.
        int timeStamp = UUID.randomUUID().hashCode();
        Log.d("TEST", timeStamp);
        String notificationText = getString(R.string.onetouch_push_message);
        String title = "OneTouch";
        // The title stays "OneTouch" for zero or several accounts. With exactly one account it is
        // that account's token name, or the app name if no token is found.
        if (oneTouchAccounts != null && oneTouchAccounts.size() == 1) {
            OneTouchAccountModel oneTouchAccountModel = oneTouchAccounts.get(0);
            Token token = otBridge.getToken(oneTouchAccountModel);
            title = token != null ? token.getName() : getString(R.string.app_name);
        }

        List<ApprovalRequest> filteredApprovalRequest = new ArrayList<>();

        // Keeps only requests whose uuid equals the one from the push; if several match, the text
        // comes from the last of them. A null uuid matches nothing.
        for (ApprovalRequest approvalRequest : approvalRequests) {
            if (approvalRequest.getUuid().equals(approvalRequestUuid)) {
                filteredApprovalRequest.add(approvalRequest);
                String message = approvalRequest.getMessage();
                // The message may carry HTML; Html.fromHtml strips the tags so the notification
                // shows plain text, e.g. "<b>Login</b>" becomes "Login".
                notificationText = Html.fromHtml(message).toString();
            }
        }

        Intent followingIntent = getFollowingIntent(this, filteredApprovalRequest);
        // When no request matches, the filtered list is empty, getFollowingIntent returns null and
        // no notification is posted.
        if (followingIntent == null) return;
        if (filteredApprovalRequest.size() > 0)
            followingIntent.setAction(approvalRequestUuid);
        Notification notification = getNotification(this, title, notificationText, followingIntent, timeStamp);
        notificationHelper.notify(timeStamp, notification);
    }

    public Notification getNotification(Context context, String title, String notificationText, Intent intent, int timeStamp) {
        // FLAG_ONE_SHOT lets the pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, timeStamp, intent, PendingIntent.FLAG_ONE_SHOT);
        // On API level 26 and above the notification appears only if a channel with this id has
        // already been created.
        return new NotificationCompat.Builder(context, "APPROVAL_REQUEST_CHANNEL")
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationText))
                .setContentText(notificationText)
                .setColor(context.getResources().getColor(R.color.primary))
                .setContentIntent(pendingIntent)
                .setTicker(notificationText)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setAutoCancel(true)
                .build();
    }

    /**
     * Opens the single request if there is only one, the request list when all requests
     * share a serial id, or the external accounts settings otherwise; null for an empty list.
     */
    Intent getFollowingIntent(Context context, List<ApprovalRequest> approvalRequests) {
        if (approvalRequests.isEmpty()) return null;
        Intent intent;
        if (approvalRequests.size() == 1) {
            ApprovalRequest approvalRequest = approvalRequests.get(0);
            // The account is looked up by the request's serial id so the detail screen receives
            // both the request and its account.
            intent = TransactionShowActivity.getIntent(context, approvalRequest, txManager.findAccountBySerialId(approvalRequest.getSerialId()));
        } else if (sameCustomer(approvalRequests)) {
            intent = TransactionsListActivity.getIntent(context, approvalRequests.get(0).getSerialId());
        } else {
            intent = SettingsActivity.getIntent(this, SettingsActivity.TabToShow.externalAccount);
        }
        // Required because the intent is started from a service context, which has no task of its
        // own to join; setFlags replaces any flags already on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Attaches the push info held in notificationInfo, which may be null on the non-push path.
        return PushNotificationOpenEventHelper.wrapIntent(intent, notificationInfo);
    }

    /**
     * Precondition: a non-empty list. Serial ids are compared with equals rather than == because
     * they are Long objects. E.g. ids 5, 5, 7 return false at the third entry, and a one-element
     * list returns true.
     */
    boolean sameCustomer(List<ApprovalRequest> approvalRequests) {
        Long comparison = approvalRequests.get(0).getSerialId();
        for (ApprovalRequest approvalRequest : approvalRequests) {
            if (!approvalRequest.getSerialId().equals(comparison)) {
                return false;
            }
        }
        return true;
    }

    private List<ApprovalRequestStatusOption> getStatuses(Intent intent) {
        // A missing or empty status extra falls back to a single pending option. IntentBuilder's
        // default list holds one option, so its intents reach this fallback only if an empty list
        // was set.
        List<ApprovalRequestStatusOption> statuses = (List<ApprovalRequestStatusOption>) intent.getSerializableExtra(EXTRA_STATUS);
        if (statuses == null || statuses.size() <= 0) {
            ApprovalRequestStatusOption statusOption = new ApprovalRequestStatusOption.Builder(ApprovalRequest.Status.pending).build();
            statuses = new ArrayList<>();
            statuses.add(statusOption);
        }
        return statuses;
    }

    boolean shouldShowNotification(Intent intent) {
        return intent.getBooleanExtra(EXTRA_SHOW_NOTIFICATION, false);
    }

    ArrayList<OneTouchAccountModel> getOneTouchAccounts(Intent intent) {
        // Returns null when the extra is absent or was stored as null, which run treats as all
        // accounts.
        return (ArrayList<OneTouchAccountModel>) intent.getSerializableExtra(EXTRA_ONETOUCH_ACCOUNTS);
    }

    boolean shouldOpen(Intent intent) {
        return intent.getBooleanExtra(EXTRA_OPEN_IF_PENDING, false);
    }

    /**
     * Fetches the pending requests of all accounts and opens what it finds (see getFollowingIntent).
     */
    public static Intent getOpenTransactionIntent(Context context, String approvalRequestUuid) {
        // No accounts are set and no notification is wanted, so build stores a null accounts
        // extra. run then queries every account for pending requests.
        return new IntentBuilder(context).setOpenIfPending(true).setStatus(Status.pending).build();
    }

    @Override
    public Object getOnSuccessEvent(FetchApprovalRequestsFinishedEvent event) {
        // The finished event is itself the success result.
        return event;
    }

    @Override
    public FetchApprovalRequestsFailedEvent getOnFailEvent(Throwable exception) {
        return new FetchApprovalRequestsFailedEvent(exception);
    }

    /**
     * Fluent builder for this service's start intent; each setter returns this.
     */
    public static class IntentBuilder {

        private static final boolean DEF_OPEN_IF_PENDING = false;
        private static final boolean DEF_SHOW_NOTIF = false;

        private static final Mode DEF_MODE = Mode.RETRY;
        /**
         * Shared default holding one status option built without a status. Builders point at this
         * list rather than copying it, and setStatus installs a new list instead of changing this
         * one.
         */
        private static final ArrayList<ApprovalRequestStatusOption> DEF_STATUSES = new ArrayList<ApprovalRequestStatusOption>() {{
            add(new ApprovalRequestStatusOption.Builder().build());
        }};

        private ArrayList<ApprovalRequestStatusOption> statuses;
        private Mode mode;
        private Context context;
        private ArrayList<OneTouchAccountModel> oneTouchAccounts;
        private boolean openIfPending;
        private boolean showNotification;
        private ArrayList<Long> serialIds;
        private String approvalRequestIdFromPush;
        private Long serialIdFromPush;

        public IntentBuilder(Context context) {
            this.context = context;
            openIfPending = DEF_OPEN_IF_PENDING;
            statuses = DEF_STATUSES;
            mode = DEF_MODE;
            showNotification = DEF_SHOW_NOTIF;
        }

        public IntentBuilder setOpenIfPending(boolean flag) {
            openIfPending = flag;
            return this;
        }

        public IntentBuilder setOneTouchAccounts(ArrayList<OneTouchAccountModel> oneTouchAccountModels) {
            oneTouchAccounts = oneTouchAccountModels;
            return this;
        }

        public IntentBuilder setApprovalRequestIdFromPush(String approvalRequestIdFromPush) {
            this.approvalRequestIdFromPush = approvalRequestIdFromPush;
            return this;
        }

        public IntentBuilder setSerialIdFromPush(Long serialId) {
            this.serialIdFromPush = serialId;
            return this;
        }

        /**
         * Replaces any earlier ids with a fresh list, and null leaves that list empty. Each string
         * is parsed with Long.valueOf, so "42" becomes 42 and a non-numeric id throws
         * NumberFormatException.
         */
        public IntentBuilder setSerialIds(Collection<String> serialIds) {
            this.serialIds = new ArrayList<>();
            if (serialIds == null) return this;
            for (String serialStr : serialIds) {
                this.serialIds.add(Long.valueOf(serialStr));
            }
            return this;
        }

        public IntentBuilder setMode(Mode mode) {
            this.mode = Preconditions.notNull(mode, "mode");
            return this;
        }

        public IntentBuilder setStatus(Status status) {
            // Wraps one status in a new one-element list, e.g. Status.pending gives a list with a
            // single pending option.
            ArrayList<ApprovalRequestStatusOption> statusOptionsArrayList = new ArrayList<>();
            statusOptionsArrayList.add(new ApprovalRequestStatusOption.Builder(status).build());
            setStatuses(statusOptionsArrayList);
            return this;
        }

        public IntentBuilder setStatuses(ArrayList<ApprovalRequestStatusOption> statuses) {
            this.statuses = Preconditions.notNull(statuses, "status");
            return this;
        }

        public IntentBuilder setShowNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        /**
         * The accounts extra is written whenever accounts were set or no notification is wanted,
         * even when it is null, and run reads null as all accounts. Only a notification intent
         * without accounts gets the push serial id and uuid, and only if both are set. Otherwise
         * neither is written and run looks up serial id 0.
         */
        public Intent build() {
            Intent intent = new Intent(context, FetchTransactionsService.class);
            if (oneTouchAccounts != null || !showNotification) {
                intent.putExtra(EXTRA_ONETOUCH_ACCOUNTS, oneTouchAccounts);
            } else if(serialIdFromPush != null && approvalRequestIdFromPush != null) {
                intent.putExtra(EXTRA_SERIAL_ID_PUSH_NOTIFICATION, serialIdFromPush);
                intent.putExtra(EXTRA_APPROVAL_REQUEST_ID_PUSH_NOTIFICATION, approvalRequestIdFromPush);
            }
            intent.putExtra(EXTRA_OPEN_IF_PENDING, openIfPending);
            intent.putExtra(EXTRA_STATUS, statuses);
            intent.putExtra("execution_mode", mode);
            intent.putExtra(EXTRA_SHOW_NOTIFICATION, showNotification);
            return intent;
        }
    }

}
