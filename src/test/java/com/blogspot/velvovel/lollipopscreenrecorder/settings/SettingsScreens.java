/*
 * Base class for the settings tests: it builds SettingsActivity, finds the preference fragment on
 * screen, and clicks rows and dialog entries. Every lookup first idles the main looper, so
 * fragment transactions and dialogs posted by the last action have already run.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import prefs.AppPrefs;

/** Drives SettingsActivity as a user does: taps rows and picks entries in the dialogs they open. */
@RunWith(RobolectricTestRunner.class)
public abstract class SettingsScreens {
    /**
     * Set by start(); the other helpers use it, so start() must be called first.
     */
    protected SettingsActivity activity;

    /** Starts the settings as the app's menu does and returns the screen shown. */
    protected PreferenceFragmentCompat start() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        return screen();
    }

    protected PreferenceFragmentCompat screen() {
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up by the same id each time, so after a tap into a sub-screen it
        // returns that sub-screen.
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(2131362395);
    }

    /** Taps the row of the key and returns the screen shown then. */
    protected PreferenceFragmentCompat tap(String key) {
        screen().findPreference(key).performClick();
        return screen();
    }

    /** Taps a list row and picks the entry at index in the dialog it opens. */
    protected void choose(String key, int index) {
        tap(key);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Message text of the latest dialog, or null once that dialog is dismissed; it throws if no
     * dialog was ever shown.
     */
    protected static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d.isShowing() ? ((TextView) d.findViewById(android.R.id.message)).getText().toString() : null;
    }

    protected static String pref(String key) {
        // Unset keys read as null, so a test can tell unset apart from a stored value.
        return AppPrefs.INSTANCE.getString(key, null);
    }

}
