/*
 * Both methods pass their arguments straight to ScanHelper. getScannedQrData accepts a possibly
 * null Intent and returns whatever string, or null, ScanHelper gives back.
 */
package com.zendetra.authy.util

import android.app.Activity
import android.content.Intent
import com.zendetra.scanner.main.ScanHelper

class QRScanner {
    fun scan(activity: Activity, requestCode: Int) {
        ScanHelper.scan(activity, requestCode)
    }

    fun getScannedQrData(result: Intent?) : String? {
        return ScanHelper.getScannedCode(result)
    }
}
