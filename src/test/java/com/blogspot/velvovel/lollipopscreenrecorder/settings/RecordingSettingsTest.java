/*
 * Checks that RecordingSettings.putSettings packs what the settings screens stored into an intent
 * extra, and that the extra survives a parcel round trip, as it does on its way to the service.
 * The screens are driven through the SettingsScreens helpers. The expected values are the ones
 * stored by these taps, plus the defaults of every setting left untouched.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.settings;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Parcel;

import com.blogspot.velvovel.lollipopscreenrecorder.settings.fragments.SettingsFragment;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class RecordingSettingsTest extends SettingsScreens {
    @Test
    public void putSettingsCarriesWhatTheScreensStored() {
        start();
        choose("pref_key_recording_engine", 3);
        choose("pref_key_video_size", 0); // the first run stored the smallest size
        // The improved overlay is turned off by this tap, so it starts on.
        tap("pref_key_improved_overlay");
        // Each sub-screen is opened and left with Up, and the main screen must come back every
        // time before the next key is tapped.
        for (String key : new String[] {"pref_key_screen_stop_options", "pref_key_screen_magic_button",
                "pref_key_screen_logo_text", "pref_key_screen_camera_overlay"}) {
            tap(key);
            activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)); // Up
            assertTrue(screen() instanceof SettingsFragment);
        }
        tap("pref_key_screen_camera_overlay");
        tap("pref_key_overlay_camera_show");

        Intent intent = new Intent();
        RecordingSettings.putSettings(activity, intent);
        // Writing the intent to a Parcel and reading it back proves RecordingSettings is written
        // and restored as a whole, not just held in memory.
        Parcel parcel = Parcel.obtain(); // as the intent travels to the service
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        RecordingSettings s = Intent.CREATOR.createFromParcel(parcel).getParcelableExtra("pref_key_recording_settings");

        assertEquals(3, s.recordingEngine);
        assertFalse(s.improvedOverlay);
        assertTrue(s.overlayCameraShow);
        assertEquals("100", s.videoSize);
        // From here on, the values are those of settings the test never touched.
        assertEquals(1, s.audioRecordMode);
        assertTrue(s.useMagicButton);
        assertEquals(0.5f, s.magicButtonOpacity, 0);
        assertTrue(s.stopByNotification);
        assertFalse(s.stopOnScreenOff);
        assertEquals(30, s.textSize);
        assertEquals("Default", s.textFont);
        assertEquals("#80000000", s.textBackgroundColor);
        assertEquals(1f, s.imageSize, 0);
        assertEquals(125, s.cameraSizeInt);
        assertEquals(1f, s.cameraOpacity, 0);
        assertEquals(0, s.outputFolderMode);
    }
}
