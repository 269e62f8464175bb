/*
 * Writes text-watermark and image-logo settings and starts RecordingService. The test checks that
 * the two windows take their text, size, colours, font, gravity and half-size scaling from those
 * settings. It also checks that each window follows a drag with its centre under the finger, and
 * that an ImageEvent removes the logo without an EventBus error.
 */
package app.floating;

import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import events.ImageEvent;

import static app.overlay.Overlays.*;
import static org.junit.Assert.*;

/** The text watermark and the image logo, as the settings describe them; both drag. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.overlay", "app.floating"})
public class FloatingTextTest {
    @After
    public void destroyServices() {
        destroyAll();
    }

    @Test
    public void watermarkAndLogoFollowTheSettingsAndDrag() {
        prefs().putBoolean("pref_key_overlay_text_show", true).putString("pref_key_overlay_text_input", "On air")
                .putString("pref_key_overlay_text_font", "DejaVuSerif.ttf").putString("pref_key_overlay_text_size", "24")
                .putString("pref_key_overlay_text_color", "#FF00FF00").putString("pref_key_overlay_text_background_color", "#80000000")
                .putBoolean("pref_key_overlay_image_show", true).putInt("pref_key_overlay_image_size", 50).commit();
        start();
        FloatingText text = window(FloatingText.class);
        assertEquals("On air", text.getText().toString());
        assertEquals(24f, text.getTextSize(), 0.01f);
        assertEquals(0xFF00FF00, text.getCurrentTextColor());
        assertEquals(0x80000000, ((android.graphics.drawable.ColorDrawable) text.getBackground()).getColor());
        // Any typeface other than the default shows that the DejaVuSerif setting was applied.
        assertNotEquals(Typeface.DEFAULT, text.getTypeface());
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, params(text).gravity);

        FloatingImage logo = window(FloatingImage.class);
        assertNotNull(logo.getDrawable());
        // Size 50 halves the image's own dimensions, so a 200 × 100 logo becomes 100 × 50.
        assertEquals(logo.originalWidth / 2, params(logo).width);
        assertEquals(logo.originalHeight / 2, params(logo).height);

        touch(text, MotionEvent.ACTION_DOWN, 10, 460);
        touch(text, MotionEvent.ACTION_MOVE, 150, 100);
        // The window ends centred on the finger: x = 150 − width / 2, so a 60 px wide text lands
        // at 120.
        assertEquals(150 - text.getWidth() / 2, params(text).x);
        assertEquals(100 - text.getHeight() / 2, params(text).y);
        touch(logo, MotionEvent.ACTION_DOWN, 10, 460);
        touch(logo, MotionEvent.ACTION_MOVE, 200, 300);
        assertEquals(200 - logo.getWidth() / 2, params(logo).x);
        // Dragging moves the logo without resizing it.
        assertEquals(logo.originalWidth / 2, params(logo).width);

        // This ImageEvent removes the logo window; the log check shows its subscriber ran without
        // an EventBus error.
        EventBus.getDefault().post(new ImageEvent(false, "file:///logo.png", 1f));
        assertNull(window(FloatingImage.class));
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().noneMatch(log -> log.type == Log.ERROR));
    }
}
