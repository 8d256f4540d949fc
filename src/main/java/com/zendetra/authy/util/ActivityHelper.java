package com.zendetra.authy.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.zendetra.authy.activities.ChangePinActivity;
import com.zendetra.authy.activities.PinActivity;
import com.zendetra.authy.models.LockManager;

/**
 * Collection of miscellaneous helper methods
 */
public class ActivityHelper {
    private static Application applicationContext;

    /**
     * This must run before getApplication(), which returns null until then.
     */
    public static void setApplicationContext(Application context) {
        applicationContext = context;
    }

    public static void setApplicationContext(Context context) {
        // Any Context is reduced to its Application, so the static field never holds an Activity.
        Application application = context instanceof Application ?
                (Application) context : (Application) context.getApplicationContext();
        setApplicationContext(application);
    }

    /**
     * Retrieves the current application context
     *
     * @return current application context
     */
    public synchronized static Application getApplication() {
        return applicationContext;
    }

    /***
     * Main thread check hook; does nothing in this build.
     *
     * @param callerClassName name of the calling class.
     */
    public static void checkIsNotMainThreadOnDebug(String callerClassName) {
    }

    /**
     * Copies the {@code text} to the clipboard buffer
     *
     * @param text The text to be copied
     */
    public static void copyToClipboard(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Shows a dialog with an error message, this should be used in case of failure.
     * The method will return immediately if the {@code activity} is finishing.
     *
     * @param title title of the dialog
     * @param msg   message of the dialog
     */
    public static void showFailureDialog(String title, String msg, Activity activity) {
        // A finishing activity has no usable window, so no dialog is built for it.
        if (activity.isFinishing()) {
            return;
        }

        Logger.log("Showing failure dialog: " + title + " - " + msg);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        // BadTokenException means the activity window is already gone. In that case the dialog is
        // simply not shown.
        try {
            alert.show();
        } catch (WindowManager.BadTokenException e) {
            // ignore
        }
    }

    /**
     * Obtains the current mac address for a {@code context}, this method never fails, in case that
     * the mac cannot be retrieved a default value will be returned instead.
     */
    public static String getMacAddress(Context context) {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // This returns the same fallback constant as the null-address case below, so callers
        // always get a non-null string.
        if (manager == null) {
            return "salt323";
        }
        String macAddress = manager.getConnectionInfo().getMacAddress();
        if (macAddress == null) {
            Logger.log("WARNING: the mac address cannot be resolved.");
            macAddress = "salt323";
        }
        return macAddress;
    }

    /**
     * Executes the {@code runnable} in the UI thread, it executes it synchronously if
     * the current thread is the UI thread, otherwise it will be executed asynchronously.
     *
     * @param runnable task to be executed.
     */
    public static void runOnUiThread(Runnable runnable) {
        // A thread without a Looper has a null myLooper(), which never equals the main looper, so
        // it takes the post branch.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            // The posted runnable runs after the caller returns, not inside this call.
            handler.post(runnable);
        }
    }

    /**
     * Executes the {@code runnable} in the UI thread after a delay of {@code delayMillis}. It will
     * always execute it asynchronously even if the current thread is the UI thread.
     *
     * @param runnable task to be executed.
     */
    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        // Even on the main thread with a zero delay, the runnable runs only after the caller
        // returns.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, delayMillis);
    }

    public static void askPinIfNeeded(Activity activity, LockManager lockManager) {
        askPinIfNeeded(activity, lockManager, true);
    }

    public static void askPinIfNeeded(Activity activity, LockManager lockManager, boolean showCancel) {
        // Ask for PIN migration
        if (lockManager.needsPinMigration()) {
            activity.startActivity(ChangePinActivity.getMigratePinIntent(activity, null));
        } else if (lockManager.mustAskToken()) {
            activity.startActivity(PinActivity.getIntent(activity, showCancel));
        }
    }
}
