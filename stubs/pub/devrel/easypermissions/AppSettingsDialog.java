// Stand-in for pub.devrel:easypermissions on the support library (only its AndroidX 3.0.0 is served, whose
// dialog activity needs AndroidX appcompat): a dialog that sends the user to the app's system settings.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {
    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Activity activity;
    private final int rationale;
    private final int title;
    private final int positiveButton;

    private AppSettingsDialog(Activity activity, int rationale, int title, int positiveButton) {
        this.activity = activity;
        this.rationale = rationale;
        this.title = title;
        this.positiveButton = positiveButton;
    }

    /**
     * This stub shows an AlertDialog directly in the given activity, unlike the library, which
     * starts its own holder activity to show the dialog.
     */
    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static class Builder {
        private final Activity activity;
        private int rationale;
        private int title;
        /**
         * Title and rationale start at 0 in this stub and build() fills nothing in, unlike the
         * library, which falls back to its own default strings when they are not set.
         */
        private int positiveButton = android.R.string.ok;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setRationale(int rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(int positiveButton) {
            this.positiveButton = positiveButton;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(activity, rationale, title, positiveButton);
        }
    }
}
