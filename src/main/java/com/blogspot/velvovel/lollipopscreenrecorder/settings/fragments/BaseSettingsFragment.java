package com.blogspot.velvovel.lollipopscreenrecorder.settings.fragments;

import prefs.AppPrefs;

import android.content.Context;

import androidx.preference.PreferenceFragmentCompat;

import com.blogspot.velvovel.lollipopscreenrecorder.AnalyticsApplication;

import storage.StorageLocations;

/**
 * Settings screens derive from this so they share the save-path lookup and the stop-permission
 * check.
 */
public abstract class BaseSettingsFragment extends PreferenceFragmentCompat {
    /**
     * A custom save path, when set, takes precedence over the default directory's absolute path.
     */
    public final String getSavePath() {
        final Context context = AnalyticsApplication.getAppContext();
        final String savePath;

        if (StorageLocations.hasCustomSavePath()) {
            savePath = StorageLocations.getCustomSavePath();
        } else {
            savePath = StorageLocations.getDefaultSaveDir(context).getAbsolutePath();
        }

        return savePath;
    }

    /**
     * Returns true when a stop option is switched on; switching one off is allowed only while both
     * stop-by-notification and stop-on-screen-off are enabled, so that one of them stays on.
     */
    public final boolean isStopOptionChangeAllowed(boolean switchedOn) {
        if (!switchedOn) {
            int hasStopByNotification = 0;
            if (AppPrefs.INSTANCE.getBoolean("pref_key_stop_by_notification", false)) {
                hasStopByNotification = 1;
            }

            int hasStopOnScreenOff = 0;
            if (AppPrefs.INSTANCE.getBoolean("pref_key_stop_on_screen_off", false)) {
                hasStopOnScreenOff = 1;
            }

            if (hasStopByNotification + hasStopOnScreenOff < 2) {
                return false;
            }
        }

        return true;
    }
}
