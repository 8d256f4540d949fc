/*
 * Screen that shows one OneTouch approval request and lets the user approve or deny it. The
 * request is looked up by the UUID carried in the launching intent, and the account comes from a
 * serializable extra. onApprove and onDeny pass both to TransactionManager with a retry policy,
 * show a spinner and send an analytics event. The outcome arrives on the Otto bus, which this
 * activity is registered with only between onResume and onPause: an update closes the screen, and
 * a failure shows a dialog and redraws the request. The nested retry policy resyncs tokens and
 * retries when the server reports one specific error code.
 */
package com.zendetra.authy.activities.hit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import com.zendetra.authy.R;
import com.zendetra.authy.activities.BaseActivity;
import com.zendetra.authy.database.OneTouchAccountModel;
import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.OTBridge;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.analytics.events.EventFactory;
import com.zendetra.authy.models.analytics.events.EventType;
import com.zendetra.authy.models.analytics.events.OneTouchEvent;
import com.zendetra.authy.models.hit.TransactionManager;
import com.zendetra.authy.models.tokens.Token;
import com.zendetra.authy.services.TokensSyncService;
import com.zendetra.authy.ui.ProgressHandler;
import com.zendetra.authy.ui.progress.IndeterminateProgressBar;
import com.zendetra.authy.ui.viewholders.hit.TransactionsShowViewHolder;
import com.zendetra.authy.util.ActivityHelper;
import com.zendetra.authy.util.DialogHelper;
import com.zendetra.authy.util.Log;
import com.zendetra.onetouch.OneTouchException;
import com.zendetra.onetouch.models.ApprovalRequest;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class TransactionShowActivity extends BaseActivity
            implements TransactionsShowViewHolder.Listener {

    public static final String EXTRA_APPROVAL_REQUEST_ID = "extras.transaction_id";
    public static final String EXTRA_ONETOUCH_ACCOUNT = "extras.customer_account";
    public static final String TAG = "TransactionShowActivity";

    @Inject TransactionManager txManager;
    @Inject Bus bus;
    @Inject OTBridge otBridge;
    @Inject AnalyticsController analyticsController;
    @Inject LockManager lockManager;

    private TransactionsShowViewHolder viewHolder;
    private ApprovalRequest transaction;
    private OneTouchAccountModel oneTouchAccount;
    /**
     * One policy per activity, so its retry counter is shared by every approve and deny made on
     * this screen.
     */
    private TransactionManager.RetryUpdateOnError retryUpdateOnError;
    private ProgressHandler progressHandler;

    public TransactionShowActivity() {
    }

    @Override protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        viewHolder = new TransactionsShowViewHolder(this, this);
        setContentView(viewHolder.inflate());

        transaction = getTransaction(getIntent());
        oneTouchAccount = getOneTouchAccount(getIntent());
        retryUpdateOnError = new RetryUpdateOnPublicKeyNotFoundError(getApplicationContext());
        progressHandler = new IndeterminateProgressBar(this);
        setTitle(getString(R.string.onetouch___transaction));

        // An id that does not resolve leaves nothing to show, so the screen asks to close at once.
        if (transaction == null) {
            Log.e(TAG, "Unable to display Transaction");
            finish();
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override protected void onResume() {
        super.onResume();
        Log.d("TransactionShowActivity:onResume");
        // Registered here and unregistered in onPause, so update results posted while the screen
        // is in the background are not delivered to it.
        bus.register(this);
        Token token = otBridge.getToken(transaction);
        // Redrawn on every resume so the view matches the request's current state.
        viewHolder.update(transaction, token);

        ActivityHelper.askPinIfNeeded(this, lockManager);
    }

    @Override protected void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    public ApprovalRequest getTransaction(Intent intent) {
        String id = intent.getStringExtra(EXTRA_APPROVAL_REQUEST_ID);
        return txManager.findApprovalRequest(id);
    }

    public OneTouchAccountModel getOneTouchAccount(Intent intent) {
        return (OneTouchAccountModel) intent.getSerializableExtra(EXTRA_ONETOUCH_ACCOUNT);
    }

    @Override public void onApprove() {
        // The spinner stays up until one of the two bus handlers below hides it; the analytics
        // event is sent now, before the outcome is known.
        progressHandler.show();
        txManager.approve(transaction, oneTouchAccount, retryUpdateOnError);
        sendOneTouchAnalyticsEvent(EventType.ONETOUCH_APPROVE);
    }

    @Override public void onDeny() {
        progressHandler.show();
        txManager.deny(transaction, oneTouchAccount, retryUpdateOnError);
        sendOneTouchAnalyticsEvent(EventType.ONETOUCH_DENY);
    }

    @Subscribe public void onTransactionUpdated(TransactionManager.TransactionUpdatedEvent event) {
        progressHandler.hide();
        // If the request is neither approved nor denied, no toast appears, but the screen still
        // closes.
        if (transaction.isApproved()) {
            Toast.makeText(TransactionShowActivity.this, R.string.hit___transaction_approved, Toast.LENGTH_LONG).show();
        } else if (transaction.isDenied()){
            Toast.makeText(TransactionShowActivity.this, R.string.hit___transaction_denied, Toast.LENGTH_LONG).show();
        }
        finish();
    }

    @Subscribe public void onTransactionUpdateFailed(TransactionManager.TransactionUpdateFailedEvent event) {
        Log.d(TAG, "onTransactionUpdateFailed(" + event + ")");
        // A connection error gets the standard network dialog and any other error the generic
        // processing one; the screen stays open and is redrawn from the request's state.
        if (event.getData().isConnectionError()) {
            DialogHelper.getStandarNetworkErrorDialog(this).show();
        } else {
            showUpdateFailMessage(event.getData());
        }
        progressHandler.hide();
        Token token = otBridge.getToken(transaction);
        viewHolder.update(transaction, token);
    }

    public void showUpdateFailMessage(OneTouchException e) {
        // Showing a dialog for an activity whose window is gone throws BadTokenException; it is
        // swallowed so a late failure event does not crash the app.
        try {
            new AlertDialog.Builder(this)
            .setTitle(R.string.dialogs_error)
            .setMessage(R.string.hit___error_processing)
            .show();
        } catch (WindowManager.BadTokenException e1) {}
    }

    private void sendOneTouchAnalyticsEvent(EventType eventData) {
        Token token = otBridge.getToken(transaction);
        // No token means no event: the action is still processed but not recorded.
        if (token != null) {
            OneTouchEvent event = (OneTouchEvent) EventFactory.createEvent(eventData);
            event.setInfoFromToken(token);
            analyticsController.sendOneTouchEvent(event);
        }
    }

    /**
     * Builds the intent this screen expects. transaction must be non-null, and only its UUID is
     * stored, so getTransaction must find it again through TransactionManager.
     */
    public static Intent getIntent(Context context, ApprovalRequest transaction,
                                   OneTouchAccountModel oneTouchAccount) {
        Intent intent = new Intent(context, TransactionShowActivity.class);
        intent.putExtra(EXTRA_APPROVAL_REQUEST_ID, transaction.getUuid());
        intent.putExtra(EXTRA_ONETOUCH_ACCOUNT, oneTouchAccount);
        return intent;
    }

    // Retries a failed update after a token sync when the server reports a missing public key.
    public static class RetryUpdateOnPublicKeyNotFoundError implements TransactionManager.RetryUpdateOnError {

        /**
         * Up to three retries, each scheduled three seconds later; DELAY is in seconds and
         * converted to milliseconds in schedule.
         */
        private static final int MAX_RETRIES = 3;
        private static final long DELAY      = 3;
        private static final String PUBLIC_KEY_NOT_FOUND_ERROR = "60129";

        private final Context context;
        private int retryCount = 0;
        /**
         * The no-argument Handler binds to the looper of the thread that builds this policy, which
         * is the main thread when onCreate creates it, so retries run there.
         */
        private Handler handler = new Handler();

        public RetryUpdateOnPublicKeyNotFoundError(Context context) {
            this.context = context;
        }

        @Override
        public void executeRetry(Runnable task) {
            // Counts the attempt, starts a token sync and reruns the task three seconds later.
            retryCount++;
            TokensSyncService.startService(context);
            schedule(task);
        }

        @Override
        public boolean shouldRetry(OneTouchException error) {
            // Example: after three executeRetry calls retryCount is 3, so 3 < 3 fails and no
            // fourth retry happens even for code 60129. A null error code also gives false, since
            // equals with a null argument returns false.
            return retryCount < MAX_RETRIES && PUBLIC_KEY_NOT_FOUND_ERROR.equals(error.getErrorCode());
        }

        @Override
        public void finishRetry() {
            // Resets the counter so a later action gets its own three retries.
            retryCount = 0;
        }

        @Override
        public void postpone(Runnable task) {
            // Delays the task like executeRetry but without counting an attempt or syncing tokens.
            schedule(task);
        }

        private void schedule(Runnable task) {
            handler.postDelayed(task, TimeUnit.SECONDS.toMillis(DELAY));
        }
    }
}
