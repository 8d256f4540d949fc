/*
 * Wraps EasyPermissions in instance methods. Each method passes its arguments unchanged to the
 * library's static call. showCameraPermissionDeniedDialog builds the app-settings dialog for a
 * refused camera permission. Since the methods are not static, callers hold a PermissionsHelper
 * object rather than calling EasyPermissions themselves.
 */
package com.zendetra.authy.util;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.zendetra.authy.R;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PermissionsHelper {
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                           EasyPermissions.PermissionCallbacks callbacks) {
        // Has to be called from the activity's or fragment's permission-result callback so that
        // EasyPermissions can pass the granted and denied lists to callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, callbacks);
    }

    public boolean hasPermissions(@NonNull Context context, String... perms) {
        return EasyPermissions.hasPermissions(context, perms);
    }

    public void requestPermissions(Activity activity, String rationale, int requestCode, String... perms) {
        EasyPermissions.requestPermissions(activity, rationale, requestCode, perms);
    }

    public boolean somePermissionPermanentlyDenied(Activity host, List<String> perms) {
        // True when any of perms was denied with "don't ask again". After that, a new request
        // shows no system prompt, so showCameraPermissionDeniedDialog can send the user to app
        // settings instead.
        return EasyPermissions.somePermissionPermanentlyDenied(host, perms);
    }

    public void showCameraPermissionDeniedDialog(Activity activity) {
        new AppSettingsDialog.Builder(activity)
                .setRationale(R.string.camera_permission_denied_message)
                .setTitle(R.string.camera_permission_denied_title)
                .setPositiveButton(R.string.camera_permission_denied_positive_button)
                .build()
                .show();
    }
}
