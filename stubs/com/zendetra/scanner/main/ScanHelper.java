// STAND-IN: the maker's own QR scanner library (com.zendetra.scanner) is not available. This
// replacement starts the scan through the served ZXing android-integration (an installed barcode
// scanner app) and reads the scanned text from its result.
package com.zendetra.scanner.main;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class ScanHelper {
    private ScanHelper() {
    }

    /** Starts a QR scan whose result comes back to activity.onActivityResult with requestCode. */
    public static void scan(Activity activity, final int requestCode) {
        new IntentIntegrator(activity) {
            @Override protected void startActivityForResult(Intent intent, int code) {
                super.startActivityForResult(intent, requestCode);
            }
        }.initiateScan(IntentIntegrator.QR_CODE_TYPES);
    }

    /** The scanned text of a successful scan's result intent, or null. */
    public static String getScannedCode(Intent data) {
        if (data == null) return null;
        IntentResult result = IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, data);
        return result == null ? null : result.getContents();
    }
}
