/*
 * Each test runs on a screen set by Robolectric qualifiers, or on the default screen, and checks
 * two things: the size list RecordingSettings builds, and the first-run values already in the
 * default shared preferences when the test body starts. A size value's width, the number before
 * the x, is compared with the screen's long side in px.
 */
package com.blogspot.velvovel.lollipopscreenrecorder;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.blogspot.velvovel.lollipopscreenrecorder.settings.RecordingSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The application's start: the video sizes that fit the screen and the first-run defaults picked
 * from them. Screen sizes are in px (mdpi).
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsApplicationTest {
    /**
     * These are the test application's default preferences, where the first-run choices are
     * stored.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp-mdpi")
    public void loadEntriesKeepsIndexZeroAndDropsSizesLongerThanTheScreen() {
        String[] values = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.video_size_values);
        RecordingSettings.loadEntries(RuntimeEnvironment.getApplication());
        // Index 0 is kept whatever its size, which is why the loop below starts at 1.
        assertEquals(values[0], RecordingSettings.entryValues[0]);
        for (int i = 1; i < values.length; i++) {
            // A size fits when its width is at most the screen's long side of 1280 px. For
            // example, 854x480 fits, and any size whose width is above 1280 is dropped.
            boolean fits = Integer.parseInt(values[i].split("x")[0]) <= 1280;
            assertEquals(values[i], fits, Arrays.asList(RecordingSettings.entryValues).contains(values[i]));
        }
        // entries and entryValues must stay the same length so that each label pairs with its
        // value.
        assertEquals(RecordingSettings.entries.length, RecordingSettings.entryValues.length);
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void firstRunOnALargeScreenTakesTheThirdSize() {
        // On a 1920 px screen the first-run choice is index 2 of the filtered list, and the
        // first-run flag has been stored as false.
        assertEquals(RecordingSettings.entryValues[2], prefs().getString("pref_key_video_size", null));
        assertFalse(prefs().getBoolean("pref_key_is_first_run", true));
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp-mdpi")
    public void firstRunWithFiveSizesTakes480p() {
        // With a 1280 px long side, five entries remain, and the choice is 854x480 with bitrate
        // value 4.
        assertEquals(5, RecordingSettings.entries.length);
        assertEquals("854x480", prefs().getString("pref_key_video_size", null));
        assertEquals("4", prefs().getString("pref_key_video_bitrate", null));
    }

    @Test
    public void firstRunOnASmallScreenTakes240p() {
        // The default test screen leaves only index 0 and 426x240, so that size and bitrate value
        // 2 are chosen.
        assertArrayEquals(new String[] {"100", "426x240"}, RecordingSettings.entryValues);
        assertEquals("426x240", prefs().getString("pref_key_video_size", null));
        assertEquals("2", prefs().getString("pref_key_video_bitrate", null));
    }
}
