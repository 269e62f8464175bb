/*
 * Shows a one-button alert that, when confirmed, tries to open the system developer-options
 * screen. If no activity handles that screen or launching it throws a SecurityException, it opens
 * storage settings through StorageLocations and logs the failure. The dialog is then dismissed.
 */
package app.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import app.recorder.ReportLogger;
import storage.StorageLocations;

public class DevelopmentSettingsDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        var builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(2131951747).setMessage(2131951746).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                try {
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
                } catch (ActivityNotFoundException e) {
                    // The fallback runs before logging, so the user still reaches a settings
                    // screen when developer options cannot be launched.
                    StorageLocations.openStorageSettings(getActivity());
                    ReportLogger.instance.logError(this, "Device is missing development settings activity.", e);
                } catch (SecurityException e) {
                    StorageLocations.openStorageSettings(getActivity());
                    ReportLogger.instance.logError(this, "Device has improperly configured development settings activity.", e);
                }
                dismiss();
            }
        });
        return builder.create();
    }
}
