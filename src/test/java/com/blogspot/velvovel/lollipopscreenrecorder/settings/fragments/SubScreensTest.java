/*
 * Tests of the settings sub-screens reached from the main list: stop options, magic button, camera
 * overlay, and logo/text with its size check, font list and image picker. Each test starts the
 * activity, taps into the sub-screen, and checks both the switch on screen and the stored value.
 * The image test sets up a small content provider and a registered input stream, so the picked
 * document can be named and copied into the app's files.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.settings.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;

import com.blogspot.velvovel.lollipopscreenrecorder.custompreferences.CustomFontPreferenceDialogFragment;
import com.blogspot.velvovel.lollipopscreenrecorder.settings.SettingsScreens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import prefs.AppPrefs;

public class SubScreensTest extends SettingsScreens {
    /**
     * True only when the switch shows checked and the stored value is true as well; an unset key
     * counts as off.
     */
    boolean on(String key) {
        return ((TwoStatePreference) screen().findPreference(key)).isChecked()
                && AppPrefs.INSTANCE.getBoolean(key, false);
    }

    @Test
    public void stopOptionsKeepOneWayToStop() {
        start();
        // Stop on screen off starts off here, while stop by notification starts on.
        assertTrue(tap("pref_key_screen_stop_options") instanceof StopOptionsFragment);
        tap("pref_key_stop_on_screen_off");
        assertTrue(on("pref_key_stop_on_screen_off"));
        tap("pref_key_stop_by_notification"); // both were on: allowed
        assertFalse(on("pref_key_stop_by_notification"));
        // Turning off the only way left is refused: the switch stays on and a toast explains why.
        tap("pref_key_stop_on_screen_off"); // the last one: refused
        assertTrue(on("pref_key_stop_on_screen_off"));
        assertEquals("At least one way to stop the recording must stay on.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void magicButtonScreen() {
        start();
        assertTrue(tap("pref_key_screen_magic_button") instanceof MagicButtonSettingsFragment);
        tap("pref_key_use_magic_button");
        // Use magic button starts on, so one tap stores false.
        assertFalse(AppPrefs.INSTANCE.getBoolean("pref_key_use_magic_button", true));
    }

    @Test
    public void cameraOverlayScreen() {
        start();
        assertTrue(tap("pref_key_screen_camera_overlay") instanceof AdvancedOverlayCameraSettingsFragment);
        tap("pref_key_overlay_camera_show");
        assertTrue(on("pref_key_overlay_camera_show"));
        // Picking position 1 stores the string "1".
        choose("pref_key_overlay_camera_use_option", 1);
        assertEquals("1", pref("pref_key_overlay_camera_use_option"));
    }

    /**
     * Opens the logo/text sub-screen and returns it for the tests below.
     */
    PreferenceFragmentCompat logoText() {
        start();
        PreferenceFragmentCompat f = tap("pref_key_screen_logo_text");
        assertTrue(f instanceof LogoTextSettingsFragment);
        return f;
    }

    @Test
    public void logoTextScreenAndTextSizeBounds() {
        logoText();
        tap("pref_key_overlay_text_show");
        assertTrue(on("pref_key_overlay_text_show"));
        // The first three inputs are rejected: 0 and 100 lie outside 1 to 99, and abc is not a
        // number. Each one shows the error and leaves the stored size at 30. The last two, 1 and
        // 99, are the inclusive bounds and are stored.
        String[] sizes = {"0", "100", "abc", "1", "99"};
        for (int i = 0; i < sizes.length; i++) {
            String size = sizes[i];
            tap("pref_key_overlay_text_size");
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(android.R.id.edit)).setText(size);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            boolean ok = i >= 3;
            // The first argument is only the failure message, naming the input that was tried.
            assertEquals(size, ok ? null : "Enter a whole number from 1 to 99.", message());
            assertEquals(ok ? size : "30", pref("pref_key_overlay_text_size"));
            // A rejected input leaves its error dialog showing, so it is dismissed before the next
            // round reads message().
            if (!ok) ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void fontDialogListsAssetFontsAndStoresPick() throws Exception {
        logoText();
        tap("pref_key_overlay_text_font");
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("CustomFontPreferenceDialogFragment")
                instanceof CustomFontPreferenceDialogFragment);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter list = d.getListView().getAdapter();
        // Three rows: Default, then one for each of the two font assets.
        assertEquals(3, list.getCount());
        assertEquals("Default", list.getItem(0));
        assertEquals(Arrays.asList("DejaVuSansMono.ttf", "DejaVuSerif.ttf"), Arrays.asList(activity.getAssets().list("fonts")));
        // Row 2 stores DejaVuSansMono.ttf, and picking it closes the dialog.
        d.getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("DejaVuSansMono.ttf", pref("pref_key_overlay_text_font"));
        assertFalse(d.isShowing());
    }

    /** The documents provider the picker's uri belongs to. */
    public static class Docs extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"_display_name"});
            c.addRow(new Object[] {"logo.png"});
            return c;
        }
        @Override public String getType(Uri u) { return "image/png"; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void imagePickIsCopiedIntoAppFiles() throws Exception {
        logoText();
        Robolectric.setupContentProvider(Docs.class, "docs");
        Uri picked = Uri.parse("content://docs/document/image%3A7");
        // 2500 bytes of the same value, so the byte comparison shows the whole stream was copied.
        byte[] image = new byte[2500];
        Arrays.fill(image, (byte) 7);
        // The resolver hands out these bytes when the picked uri is opened.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        tap("pref_key_overlay_image_source");
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.getAction());
        assertEquals("image/*", started.getType());
        // The result carries read and persistable grants, the way a document picker returns them.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().setData(picked)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        shadowOf(Looper.getMainLooper()).idle();
        File copy = new File(activity.getFilesDir(), "logo.png");
        assertArrayEquals(image, Files.readAllBytes(copy.toPath()));
        // The stored value and the summary both become the copy's file uri, not the picked content
        // uri.
        assertEquals(copy.toURI().toString(), pref("pref_key_overlay_image_source"));
        assertEquals(copy.toURI().toString(), screen().findPreference("pref_key_overlay_image_source").getSummary());
    }
}
