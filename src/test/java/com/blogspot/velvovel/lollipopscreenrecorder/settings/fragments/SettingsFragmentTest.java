/*
 * Tests of the main settings screen: the video size and engine lists, the rule that ties audio
 * mode to engine, the output folder dialog with its document-tree picker, and the show-touches
 * switch, which opens the developer options instead of turning on.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.settings.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.TwoStatePreference;

import com.blogspot.velvovel.lollipopscreenrecorder.settings.RecordingSettings;
import com.blogspot.velvovel.lollipopscreenrecorder.settings.SettingsScreens;
import com.blogspot.velvovel.lollipopscreenrecorder.videolist.VideoListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import prefs.AppPrefs;
import utils.OutputUrisKt;

public class SettingsFragmentTest extends SettingsScreens {
    @Test
    public void mainScreenListsSizesAndStoresEngine3() {
        // The size entries are those of RecordingSettings.entries, and Screen size comes first.
        ListPreference size = start().findPreference("pref_key_video_size");
        assertEquals("Screen size", size.getEntries()[0]);
        assertArrayEquals(RecordingSettings.entries, size.getEntries());
        choose("pref_key_recording_engine", 3);
        assertEquals("3", pref("pref_key_recording_engine"));
        assertEquals("Advanced (new, v2)", ((ListPreference) screen().findPreference("pref_key_recording_engine")).getSummary());
        assertEquals("1.0", screen().findPreference("pref_key_app_version").getSummary());
    }

    @Test
    public void audioAndEngineRules() {
        // Engine 0 is stored before start, so the screen opens with it.
        AppPrefs.INSTANCE.putString("pref_key_recording_engine", "0");
        AppPrefs.INSTANCE.apply();
        start();
        // Internal audio (mode 2) on engine 0 moves the engine to 2 and explains why in a dialog.
        choose("pref_key_audio_record_mode", 2);
        assertEquals("2", pref("pref_key_audio_record_mode"));
        assertEquals("2", pref("pref_key_recording_engine"));
        assertEquals("Internal audio needs the Advanced (new) engine, so the engine has been changed.", message());
        ShadowDialog.getLatestDialog().dismiss();
        choose("pref_key_recording_engine", 3); // engine 3 records internal audio too
        assertEquals("2", pref("pref_key_audio_record_mode"));
        assertNull(message());
        // Going to engine 1 drops audio mode from 2 to 1, both in storage and in the list shown.
        choose("pref_key_recording_engine", 1);
        assertEquals("1", pref("pref_key_recording_engine"));
        assertEquals("1", pref("pref_key_audio_record_mode"));
        assertEquals("1", ((ListPreference) screen().findPreference("pref_key_audio_record_mode")).getValue());
        // With engine 3 already set, picking audio mode 2 keeps engine 3 instead of moving to 2.
        choose("pref_key_recording_engine", 3);
        choose("pref_key_audio_record_mode", 2); // engine 3 is kept
        assertEquals("3", pref("pref_key_recording_engine"));
    }

    /** Picks the mode in the output folder dialog and, for mode 1, returns the tree picked. */
    void pickFolder(int mode, Uri tree) {
        tap("pref_key_output_folder");
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getListView().performItemClick(null, mode, mode);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A null tree skips answering the picker.
        if (tree != null) {
            Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, started.getAction());
            shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().setData(tree)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void outputFolderPickAndDefault() {
        start();
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AMovies");
        pickFolder(1, tree);
        assertEquals(1, AppPrefs.INSTANCE.getInt("pref_key_output_folder_mode", 0));
        assertEquals(tree.toString(), pref("pref_key_output_folder_uri"));
        // The screen took a persisted grant for the picked tree.
        assertEquals(tree, activity.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        assertNull(message());
        // needsRefresh is cleared first, so the check below proves that going back to the default
        // sets it.
        VideoListFragment.needsRefresh = false;
        pickFolder(0, null);
        assertEquals(0, AppPrefs.INSTANCE.getInt("pref_key_output_folder_mode", 1));
        // Mode 0 stores the default output uri in place of the tree.
        assertEquals(OutputUrisKt.defaultOutputUri(), pref("pref_key_output_folder_uri"));
        // The main screen lists the default folder again when it comes back.
        assertTrue(VideoListFragment.needsRefresh);
    }

    @Test
    public void downloadsRootShowsAlertAndIsKept() {
        start();
        // A Downloads root is kept, with a warning message.
        Uri tree = Uri.parse("content://com.android.providers.downloads.documents/tree/downloads");
        pickFolder(1, tree);
        assertTrue(message().startsWith("Some devices do not allow saving to the Downloads folder"));
        assertEquals(tree.toString(), pref("pref_key_output_folder_uri"));
    }

    @Test
    public void showTouchesOpensDeveloperOptionsAndStaysOff() {
        start();
        // Tapping the switch leaves it unchecked and stored as false, and opens a dialog fragment
        // that explains why.
        TwoStatePreference touches = tap("pref_key_show_touches").findPreference("pref_key_show_touches");
        assertFalse(touches.isChecked());
        assertFalse(AppPrefs.INSTANCE.getBoolean("pref_key_show_touches", true));
        assertNotNull(activity.getFragmentManager().findFragmentByTag("EnableShowTouchesDialog"));
        assertTrue(message().startsWith("From Android 6 the app cannot turn on touches"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS,
                shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
    }
}
