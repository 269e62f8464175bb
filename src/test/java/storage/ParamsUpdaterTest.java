/*
 * Checks that preferences changed on the settings screen reach the running RecordingService's
 * overlays straight away. They resize or restyle the existing windows instead of rebuilding them,
 * and the other stored values are left as they were. The service is started and the settings
 * screen opened through the Overlays helpers. Each change is committed and delivered to the
 * service, and the overlay windows are then looked up by class to check their views and layout
 * params.
 */
package storage;

import android.Manifest;
import android.content.SharedPreferences;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.blogspot.velvovel.lollipopscreenrecorder.R;
import com.blogspot.velvovel.lollipopscreenrecorder.recording.RecordingService;
import com.blogspot.velvovel.lollipopscreenrecorder.settings.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import app.floating.CameraOverlayView;
import app.floating.FloatingImage;
import app.floating.FloatingText;
import app.floating.FloatingTimerView;
import app.overlay.DraggableOverlayView;

import static app.overlay.Overlays.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A setting changed on the settings screen while the service runs changes the overlays at once. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.overlay", "app.floating"})
public class ParamsUpdaterTest {
    // Runs after every test so no service or overlay window carries over into the next.
    @After
    public void destroyServices() {
        destroyAll();
    }

    // Set by each test through start(); change() delivers to it.
    private ServiceController<RecordingService> service;

    /** Opens the settings screen while the service runs. */
    private SharedPreferences settings() {
        // The service is marked running before the settings screen opens, as it would be during a
        // recording.
        markRunning();
        Robolectric.buildActivity(SettingsActivity.class).setup();
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    private void change(SharedPreferences.Editor edit) {
        // commit() writes at once, so the new value is stored before deliver(service) runs.
        edit.commit();
        deliver(service);
    }

    @Test
    public void eachChangeReachesItsOverlayAndLeavesTheOtherSettingsAsTheyWere() throws Exception {
        // The camera permission is granted up front so the camera bubble can appear later.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // The text is stored before the service starts, and it must survive the later size change.
        prefs().putString("pref_key_overlay_text_input", "Live").commit();
        service = start();
        SharedPreferences prefs = settings();

        change(prefs.edit().putBoolean("pref_key_overlay_text_show", true));
        FloatingText text = window(FloatingText.class);
        assertEquals("Live", text.getText().toString());
        change(prefs.edit().putString("pref_key_overlay_text_size", "40"));
        // 40 becomes the text size while the text stays the same.
        assertEquals(40f, text.getTextSize(), 0.01f);
        assertEquals("Live", text.getText().toString());
        change(prefs.edit().putBoolean("pref_key_overlay_text_show", false));
        assertNull(window(FloatingText.class));

        change(prefs.edit().putBoolean("pref_key_overlay_image_show", true));
        FloatingImage logo = window(FloatingImage.class);
        Object image = logo.getDrawable();
        change(prefs.edit().putInt("pref_key_overlay_image_size", 50));
        // Resizing keeps the same window and drawable; size 50 sets the width to half of
        // originalWidth.
        assertSame(logo, window(FloatingImage.class));
        assertSame(image, logo.getDrawable());
        assertEquals(logo.originalWidth / 2, params(logo).width);

        change(prefs.edit().putBoolean("pref_key_overlay_camera_show", true));
        CameraOverlayView bubble = window(CameraOverlayView.class);
        View preview = bubble.findViewById(R.id.camera_preview);
        // Size 200 sets the bubble width while the preview stays fully opaque. Opacity 30 then
        // sets alpha 0.3 without replacing the bubble or changing its width.
        change(prefs.edit().putInt("pref_key_overlay_camera_size_int", 200));
        assertEquals(200, params(bubble).width);
        assertEquals(1f, preview.getAlpha(), 0.001f);
        change(prefs.edit().putInt("pref_key_overlay_camera_opacity", 30));
        assertEquals(0.3f, preview.getAlpha(), 0.001f);
        assertSame(bubble, window(CameraOverlayView.class));
        assertEquals(200, params(bubble).width);
        change(prefs.edit().putBoolean("pref_key_overlay_camera_show", false));
        assertNull(window(CameraOverlayView.class));

        choose(R.id.action_start_resume_pause);
        // Choosing start and granting the capture brings up the button at alpha 0.5; opacity 90
        // changes it to 0.9 and keeps it visible.
        grant(service);
        DraggableOverlayView button = window(DraggableOverlayView.class);
        assertEquals(0.5f, button.getAlpha(), 0.001f);
        change(prefs.edit().putInt("pref_key_magic_button_opacity", 90));
        assertEquals(0.9f, button.getAlpha(), 0.001f);
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void magicButtonSettingsReachTheLegacyTimer() {
        // With the improved overlay off, the service shows the legacy FloatingTimerView.
        prefs().putBoolean("pref_key_improved_overlay", false).commit();
        service = start();
        SharedPreferences prefs = settings();
        FloatingTimerView timer = window(FloatingTimerView.class);
        // Tapping the start circle and idling brings the timer into its running state before the
        // settings change.
        tap(timer.findViewById(R.id.start_circle));
        idle(2000);
        change(prefs.edit().putInt("pref_key_magic_button_opacity", 30));
        assertEquals(0.3f, timer.timerText.getAlpha(), 0.001f);
        assertEquals(View.VISIBLE, timer.getVisibility());
        // Turning the button off hides the timer but keeps the opacity set just before.
        change(prefs.edit().putBoolean("pref_key_use_magic_button", false));
        assertEquals(View.GONE, timer.getVisibility());
        assertEquals(0.3f, timer.timerText.getAlpha(), 0.001f);
    }
}
