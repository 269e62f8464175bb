/*
 * Application subclass that keeps the application context for static access, sets up the settings
 * helper only if the saved privacy-policy version matches the bundled one, loads recording options
 * and, on the first run only, stores a default video size and bitrate chosen by how many size
 * entries exist. Sentry start metrics bracket all of onCreate.
 */
package com.blogspot.velvovel.lollipopscreenrecorder;

import view.DragView;

import base.BaseApplication;

import helper.SettingsHelper;

import com.blogspot.velvovel.lollipopscreenrecorder.settings.RecordingSettings;

import prefs.AppPrefs;

import startup.StartupSingleton;

import android.content.Context;

import io.sentry.android.core.performance.AppStartMetrics;

public class AnalyticsApplication extends BaseApplication {
    /**
     * Set in onCreate; getAppContext returns null until that has run.
     */
    private static Context appContext;
    private static SettingsHelper settingsHelper;

    public static Context getAppContext() {
        return appContext;
    }

    public void initSettingsHelper() {
        // The null guard keeps the first instance, so repeat calls change nothing.
        if (settingsHelper == null) {
            settingsHelper = SettingsHelper.getInstance(this);
        }
    }

    @Override
    public final void onCreate() {
        AppStartMetrics.onApplicationCreate(this);
        super.onCreate();
        appContext = getApplicationContext();
        StartupSingleton startupSingleton = StartupSingleton.INSTANCE;
        AppPrefs appPrefs = AppPrefs.INSTANCE;
        // Only initialise once the current privacy policy has been accepted
        if (appPrefs.getString("pref_key_privacy_policy_version_agreement", "").equals(getString(R.string.app_privacy_policy_version_code))) {
            initSettingsHelper();
        }
        DragView.getInstance().setEnabled(true).apply();
        // Must run before the first-run block, which reads entries and entryValues.
        RecordingSettings.loadEntries(getApplicationContext());
        if (appPrefs.getBoolean("pref_key_is_first_run", true)) {
            appPrefs.putBoolean("pref_key_is_first_run", false);
            String[] entries = RecordingSettings.entries;
            // Example: six or more size entries store the value at index 2; exactly five store
            // 854x480 at bitrate 4; fewer fall back to 426x240 at bitrate 2.
            if (entries.length > 5) {
                appPrefs.putString("pref_key_video_size", RecordingSettings.entryValues[2]);
            } else if (entries.length == 5) {
                appPrefs.putString("pref_key_video_size", "854x480");
                appPrefs.putString("pref_key_video_bitrate", "4");
            } else {
                appPrefs.putString("pref_key_video_size", "426x240");
                appPrefs.putString("pref_key_video_bitrate", "2");
            }
            appPrefs.apply();
        }
        AppStartMetrics.onApplicationPostCreate(this);
    }
}
