/*
 * Runs the pending storage update task and sends the user on to InitializationActivity once it
 * ends. onCreate builds two failure dialogs and an UpdateRunner holding one
 * V36EncryptedStorageUpdate, which is given the app version read from settings. onResume starts
 * the runner, and the runner answers through onUpdatesSuccessful or onUpdateFailed. On success, or
 * when the user chooses to continue after failures, the installed versionCode is saved. A retry
 * relaunches this activity with a failure count in an intent extra. The error dialog handles early
 * failures, and once the count passes one the continue dialog offers to skip the update.
 */
package com.zendetra.authy.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zendetra.authy.R;
import com.zendetra.authy.models.updates.UpdateRunner;
import com.zendetra.authy.models.updates.UpdateTask;
import com.zendetra.authy.models.updates.V36EncryptedStorageUpdate;
import com.zendetra.authy.storage.AppSettingsStorage;
import com.zendetra.authy.ui.dialogs.NetworkErrorDialog;
import com.zendetra.authy.util.ActivityHelper;
import com.zendetra.authy.util.DialogHelper;

public class UpdateRequiredActivity extends AppCompatActivity implements DialogInterface.OnClickListener, UpdateRunner.UpdateCallback {

    /**
     * Intent extra holding how many retries have been made. onResume reads it with a default of 0,
     * and getRetryIntent writes it.
     */
    public static final String EXTRA_FAILED_ATTEMPTS = "extras.failed_attempts";
    private AppSettingsStorage appSettingsStorage;
    private UpdateRunner updateRunner;
    private int storedAppVersion;
    private NetworkErrorDialog errorDialog;
    private AlertDialog dialogContinue;
    /**
     * Set in onStart and cleared in onStop. onUpdateFailed checks it before showing either dialog.
     */
    private boolean running;
    /**
     * Reloaded from the launching intent on each onResume, so the count set by getRetryIntent
     * carries into the relaunched activity.
     */
    private int failedAttempts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_required);
        // Both dialogs use this activity as their click listener, and onClick tells them apart by
        // comparing the dialog instance.
        errorDialog = new NetworkErrorDialog(this);
        errorDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.update_retry), this);
        errorDialog.setTitle(R.string.update_failed_title);

        // Used in place of errorDialog once failedAttempts is above one. Its negative button lets
        // the user go on without the update.
        dialogContinue = DialogHelper.getSimpleDialog(R.string.update_failed_title, R.string.update_failed_message, this);
        dialogContinue.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.update_retry), this);
        dialogContinue.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.update_continue), this);

        appSettingsStorage = new AppSettingsStorage(this);
        storedAppVersion = appSettingsStorage.getAppVersion();
        updateRunner = new UpdateRunner(this);
        // The task must be in the runner before onResume calls executeUpdates.
        addUpdateTasks();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityHelper.setApplicationContext(getApplication());
        running = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        running = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        failedAttempts = getIntent().getIntExtra(EXTRA_FAILED_ATTEMPTS, 0);
        // Called on every resume, not only the first one.
        updateRunner.executeUpdates();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Retry starts a new UpdateRequiredActivity with the incremented count and finishes this
        // one, so the tasks are not rerun in place.
        if (dialog.equals(errorDialog)) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                startActivity(getRetryIntent());
                finish();
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                finish();
            }
        } else if (dialog.equals(dialogContinue)) {

            if (which == DialogInterface.BUTTON_POSITIVE) {
                startActivity(getRetryIntent());
                finish();
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                // Continue saves the installed versionCode exactly as onUpdatesSuccessful does,
                // even though the update did not complete.
                appSettingsStorage.setAppVersion(currentAppVersion());
                startActivity(new Intent(this, InitializationActivity.class));
                finish();
            }
        }
    }

    private void addUpdateTasks() {
        updateRunner.addTask(new V36EncryptedStorageUpdate(getApplicationContext(), storedAppVersion, updateRunner));
    }

    /**
     * Returns this package's versionCode. If the lookup throws NameNotFoundException, the stack
     * trace is printed and 0 is returned.
     */
    private int currentAppVersion() {
        PackageManager pm = getPackageManager();
        int appVersion = 0;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            appVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    @Override
    public void onUpdatesSuccessful() {
        appSettingsStorage.setAppVersion(currentAppVersion());
        startActivity(new Intent(this, InitializationActivity.class));
        finish();
    }

    @Override
    public void onUpdateFailed(UpdateTask updateTask, Throwable throwable) {
        // The count decides which dialog appears. First launch: 0, failure shows errorDialog.
        // First retry: 1, errorDialog again. Second retry: 2, continue dialog. A null message
        // leaves the dialog's earlier message in place.
        if (failedAttempts <= 1) {
            String message = throwable.getMessage();
            if (message != null) {
                errorDialog.setMessage(message);
            }
            // The error dialog is only shown while the activity is started. The continue dialog
            // below has the same check.
            if (running) {
                errorDialog.show();
            }
        } else if (running) {
            dialogContinue.show();
        }
    }

    /**
     * Increments the field before storing it. For example, a count of 1 puts 2 in the extra. Each
     * call increments again.
     */
    public Intent getRetryIntent() {
        failedAttempts++;
        Intent intent = new Intent(this, UpdateRequiredActivity.class);
        intent.putExtra(EXTRA_FAILED_ATTEMPTS, failedAttempts);
        return intent;
    }


}
