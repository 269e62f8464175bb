/*
 * Checks the first launch of MainActivity. A fresh install shows the EULA dialog fragment and
 * leaves the application's static settings helper unset until the user answers. Proceeding stores
 * the privacy-policy version code in default preferences, dismisses the dialog, sets the helper,
 * and keeps a later launch from showing the EULA. Ending finishes the activity and stores nothing.
 * launch idles the main looper before returning so that work posted during startup has run before
 * the tests look for the fragment.
 */
package com.blogspot.velvovel.lollipopscreenrecorder;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import com.blogspot.velvovel.lollipopscreenrecorder.eula.AppEulaDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void freshInstall() {
        // Static state of an earlier test in this JVM would hide what a fresh process shows.
        ReflectionHelpers.setStaticField(AnalyticsApplication.class, "settingsHelper", null);
        // The dialog's static isShowing flag is cleared for the same reason.
        AppEulaDialog.isShowing = false;
    }

    private MainActivity launch() {
        // The launch intent is used so the activity starts as it would from the launcher icon.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void eulaShowsOnFreshInstallAndProceedIsRemembered() {
        MainActivity activity = launch();
        // The fragment is looked up by its tag; a null result would mean the EULA was not shown.
        DialogFragment eula = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AppEulaDialog");
        assertNotNull(eula);
        // The helper must still be null before any answer is given.
        assertNull(ReflectionHelpers.getStaticField(AnalyticsApplication.class, "settingsHelper"));

        ((AlertDialog) eula.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper runs after the click so that anything the click posted has finished before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Proceeding must store exactly the current policy version code; the second launch below
        // shows that this stored value is enough to skip the EULA.
        assertEquals(activity.getString(R.string.app_privacy_policy_version_code),
                prefs.getString("pref_key_privacy_policy_version_agreement", ""));
        // This passes when the dialog is gone or no longer showing.
        assertFalse(eula.getDialog() != null && eula.getDialog().isShowing());
        assertNotNull(ReflectionHelpers.getStaticField(AnalyticsApplication.class, "settingsHelper"));

        MainActivity second = launch();
        // A launch after agreement adds no EULA fragment.
        assertNull(second.getSupportFragmentManager().findFragmentByTag("AppEulaDialog"));
    }

    @Test
    public void endClosesTheActivity() {
        MainActivity activity = launch();
        DialogFragment eula = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AppEulaDialog");
        ((AlertDialog) eula.getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // End must finish the activity and leave the agreement at its empty default.
        assertEquals(true, activity.isFinishing());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("pref_key_privacy_policy_version_agreement", ""));
    }
}
