package com.zendetra.authy.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.zendetra.authy.R;
import com.zendetra.authy.models.BackupManager;
import com.zendetra.authy.models.BackupPasswordReminder;

import java.util.Date;

/**
 * Periodic reminder of the backups password: the user types it again and is told whether it is
 * still right. Showing it restarts the reminder interval.
 */
public class RememberBackupsPasswordDialog {

    /** Posted on the bus when the reminder is due. */
    public static class RememberBackupsPasswordEvent {
    }

    private final Activity activity;
    private final BackupManager backupManager;

    public RememberBackupsPasswordDialog(Activity activity, BackupManager backupManager) {
        this.activity = activity;
        this.backupManager = backupManager;
    }

    /**
     * Shows the dialog only when the reminder is due and a backups password is set. Returns
     * whether it was shown.
     */
    public boolean showIfNeeded() {
        BackupPasswordReminder reminder = BackupPasswordReminder.newInstance(backupManager.getPassword(), activity);
        if (activity.isFinishing() || !reminder.shouldRemindUser()) {
            return false;
        }
        reminder.setLastReminderDate(new Date());
        final EditText txtPassword = new EditText(activity);
        txtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.remember_backups_password_title)
                .setMessage(activity.getString(R.string.google_auth_setup_enter_backups_password, activity.getString(R.string.app_name)))
                .setView(txtPassword)
                .setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        boolean correct = txtPassword.getText().toString().equals(backupManager.getPassword());
                        Toast.makeText(activity, correct
                                ? R.string.remember_backups_password_correct
                                : R.string.setup_backups_password_dialog_message_password_incorrect,
                                Toast.LENGTH_LONG).show();
                    }
                })
                .setNegativeButton(R.string.general_cancel, null)
                .show();
        return true;
    }
}
