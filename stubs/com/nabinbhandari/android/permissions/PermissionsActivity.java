package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Stand-in for the permission library's PermissionsActivity (com.nabinbhandari.android:permissions,
 * not served here). Started by Permissions.check with the missing permissions; it asks for them with
 * the system's permission dialog (requestPermissions), then reports to the handler: onGranted() when
 * all are granted, else onDenied(applicationContext, deniedList). It shows nothing of its own
 * (declare it with a translucent, no-title theme).
 */
public final class PermissionsActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "permissions";

    private static final int REQUEST_CODE = 6739;

    /** The request waiting for its answer (a handler cannot travel in an Intent). */
    private static PermissionHandler pendingHandler;
    private static Permissions.Options pendingOptions;

    static synchronized void pending(PermissionHandler handler, Permissions.Options options) {
        pendingHandler = handler;
        pendingOptions = options;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (pendingHandler == null || permissions == null) {
            finish();
            return;
        }
        // A recreated activity gets the answer to the request its first instance made.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        }
    }

    /** The answer is read back with checkSelfPermission, so it is the permissions' real state. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        PermissionHandler handler;
        Permissions.Options options;
        synchronized (PermissionsActivity.class) {
            handler = pendingHandler;
            options = pendingOptions;
            pendingHandler = null;
            pendingOptions = null;
        }
        finish();
        if (handler == null) {
            return;
        }
        ArrayList<String> denied = new ArrayList<>();
        boolean blocked = false;
        for (String permission : getIntent().getStringArrayExtra(EXTRA_PERMISSIONS)) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
                // Denied and no rationale to show: the system will not ask again.
                blocked |= !ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            }
        }
        if (denied.isEmpty()) {
            handler.onGranted();
            return;
        }
        handler.onDenied(getApplicationContext(), denied);
        // Settings opens straight after onDenied, and nothing reports back if the user allows the
        // permission there, unlike the library, which checks again when the user returns.
        if (blocked && options.sendBlockedToSettings) {
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
