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
     * How the request behaves; each setter returns this. The four texts are held for the library's
     * own dialogs, which this stand-in does not show (it uses only the system's permission dialog);
     * it acts on sendBlockedToSettings and createNewTask.
     */
    public static final class Options {
        /** Title of the library's rationale dialog. */
        String rationaleDialogTitle;
        /** Title of the library's dialog that offers the app's settings page after a denial. */
        String settingsDialogTitle;
        /** Message of the library's dialog that offers the app's settings page. */
        String settingsDialogMessage;
        /** Text of that dialog's button that opens the settings. */
        String settingsText;
        /**
         * When a denied permission is blocked (the system no longer asks: "don't ask again"), open
         * the app's settings page, where the user can still allow it.
         */
        boolean sendBlockedToSettings;
        /** Start PermissionsActivity with FLAG_ACTIVITY_NEW_TASK (a service context needs it anyway). */
        boolean createNewTask;

        public Options setRationaleDialogTitle(String rationaleDialogTitle) {
            this.rationaleDialogTitle = rationaleDialogTitle;
            return this;
        }

        public Options setSettingsDialogTitle(String settingsDialogTitle) {
            this.settingsDialogTitle = settingsDialogTitle;
            return this;
        }

        public Options setSettingsDialogMessage(String settingsDialogMessage) {
            this.settingsDialogMessage = settingsDialogMessage;
            return this;
        }

        public Options setSettingsText(String settingsText) {
            this.settingsText = settingsText;
            return this;
        }

        /** Sets sendBlockedToSettings. */
        public Options sendDontAskAgainToSettings(boolean send) {
            this.sendBlockedToSettings = send;
            return this;
        }

        public Options setCreateNewTask(boolean createNewTask) {
            this.createNewTask = createNewTask;
            return this;
        }
    }
}
