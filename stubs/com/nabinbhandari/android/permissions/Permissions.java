package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Stand-in for the permission library's Permissions (com.nabinbhandari.android:permissions, not
 * served here). check() looks at the permissions for real (ContextCompat.checkSelfPermission). When
 * all are granted it calls onGranted() at once; otherwise it starts PermissionsActivity, which asks
 * the user for the missing ones through the system's permission dialog and reports onGranted() or
 * onDenied(context, deniedList). The rationale text belongs to the library's own dialog, which this
 * stand-in does not show.
 */
public final class Permissions {

    private Permissions() {
    }

    public static void check(Context context, String[] permissions, String rationale,
                             Options options, PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        PermissionsActivity.pending(handler, options != null ? options : new Options());
        Intent intent = new Intent(context, PermissionsActivity.class)
                .putExtra(PermissionsActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]));
        // A service (or any context that is not an activity) can start an activity only in a new task.
        if (!(context instanceof Activity) || (options != null && options.createNewTask)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * How the request behaves. The setters keep the names the callers use; each returns this.
     * The four texts are held for the library's own dialogs, which this stand-in does not show (it
     * uses only the system's permission dialog); it acts on sendBlockedToSettings and createNewTask.
     */
    public static final class Options {
        /** Title of the library's rationale dialog. */
        String rationaleTitle;
        /** Message of the library's dialog telling that permissions were denied. */
        String deniedMessage;
        /** Message of the library's dialog that offers the app's settings page. */
        String settingsText;
        /** Text of the library's dialogs' OK button. */
        String okText;
        /**
         * When a denied permission is blocked (the system no longer asks: "don't ask again"), open
         * the app's settings page, where the user can still allow it.
         */
        boolean sendBlockedToSettings;
        /** Start PermissionsActivity with FLAG_ACTIVITY_NEW_TASK (a service context needs it anyway). */
        boolean createNewTask;

        /** Sets rationaleTitle. */
        public Options b(String title) {
            this.rationaleTitle = title;
            return this;
        }

        /** Sets deniedMessage. */
        public Options e(String deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        /** Sets settingsText. */
        public Options d(String settingsText) {
            this.settingsText = settingsText;
            return this;
        }

        /** Sets okText. */
        public Options f(String okText) {
            this.okText = okText;
            return this;
        }

        /** Sets sendBlockedToSettings. */
        public Options a(boolean sendBlockedToSettings) {
            this.sendBlockedToSettings = sendBlockedToSettings;
            return this;
        }

        /** Sets createNewTask. */
        public Options c(boolean createNewTask) {
            this.createNewTask = createNewTask;
            return this;
        }
    }
}
