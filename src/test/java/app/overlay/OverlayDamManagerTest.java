/*
 * Tests the improved overlay's floating button in a started RecordingService, with the countdown
 * on and button opacity 80. The helpers drive the four-button menu, the three-step countdown,
 * timing, blinking while paused, resume, and stop then open videos. They also cover snapping to
 * the nearer edge on release, closing the service by a drop on the close target, and keeping to
 * the edges when the screen turns.
 */
package app.overlay;

import android.view.View;
import android.widget.TextView;

import com.blogspot.velvovel.lollipopscreenrecorder.MainActivity;
import com.blogspot.velvovel.lollipopscreenrecorder.R;
import com.blogspot.velvovel.lollipopscreenrecorder.recording.RecordingService;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import app.dam.DamSubButton;
import app.fullscreen.FullscreenObserverView;

import static app.overlay.Overlays.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The improved overlay: the floating button, its menu, countdown, timer, edges and close target. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.overlay", "app.floating"})
public class OverlayDamManagerTest {
    @After
    public void destroyServices() {
        destroyAll();
    }

    private ServiceController<RecordingService> service;
    private DraggableOverlayView button;

    @Before
    public void startService() {
        // Opacity 80 shows as alpha 0.8 while recording and as full alpha otherwise.
        prefs().putBoolean("pref_key_show_countdown", true).putInt("pref_key_magic_button_opacity", 80).commit();
        service = start();
        button = window(DraggableOverlayView.class);
    }

    @Test
    public void menuStartsCountdownThenTimesPausesResumesAndStops() throws Exception {
        TextView time = button.findViewById(R.id.main_button_inner_text);
        tap(button);
        idle(0);
        int subButtons = 0;
        for (View w : windows()) if (w instanceof DamSubButton) subButtons++;
        // A tap opens the menu as four separate sub-button windows; choosing one removes them all.
        assertEquals(4, subButtons);
        windowById(R.id.action_start_resume_pause).performClick();
        assertNull(window(DamSubButton.class));
        grant(service);
        // The countdown shows 3 once the grant arrives and drops by one each second until 00:00
        // shows.
        assertEquals("3", time.getText().toString());
        idle(1000);
        assertEquals("2", time.getText().toString());
        idle(1000);
        assertEquals("1", time.getText().toString());
        idle(1000);
        assertEquals("00:00", time.getText().toString());
        assertEquals(0.8f, button.getAlpha(), 0.001f);
        idle(2000);
        assertEquals("00:02", time.getText().toString());

        choose(R.id.action_start_resume_pause);
        assertEquals(1f, button.getAlpha(), 0.001f);
        CharSequence paused = time.getText();
        int shown = time.getVisibility();
        idle(1000);
        // While paused the time text switches visibility each second, so after one second it
        // differs and after two it is back.
        assertNotEquals(shown, time.getVisibility());
        idle(1000);
        assertEquals(shown, time.getVisibility());
        assertEquals(paused, time.getText());

        choose(R.id.action_start_resume_pause);
        assertEquals(0.8f, button.getAlpha(), 0.001f);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals(paused, time.getText());
        idle(1000);
        assertNotEquals(paused, time.getText());

        choose(R.id.action_stop_and_open_videos);
        assertEquals(View.GONE, time.getVisibility());
        assertEquals(View.VISIBLE, button.findViewById(R.id.main_button_inner_image).getVisibility());
        assertEquals(1f, button.getAlpha(), 0.001f);
        // The first stop choice only ends the recording: the button shows its image again and the
        // service keeps running, and choosing it a second time opens MainActivity.
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        choose(R.id.action_stop_and_open_videos);
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dropSnapsToTheEdgeNearerTheButtonsCentre() {
        int size = params(button).width;
        int screen = app().getResources().getDisplayMetrics().widthPixels;
        // The centre is left of the middle by a few pixels, and the finger is at the centre.
        drag(button, screen - size, 200, screen / 2f - 3, 200);
        idle(1000);
        assertEquals(0, params(button).x);
        drag(button, size / 2f, 200, screen / 2f + 3, 200);
        idle(1000);
        // The right edge leaves one button width, so x is screen − size, for example 480 − 125 =
        // 355.
        assertEquals(screen - size, params(button).x);
        // Once the drag is released, no close target window remains open.
        assertNull(window(OverlayRootView.class));
    }

    @Test
    public void dropOnTheTargetClosesTheServiceAndOutsideItDoesNot() {
        // Raw actions 0, 2 and 1 are ACTION_DOWN, ACTION_MOVE and ACTION_UP; the move brings up
        // the close target.
        touch(button, 0, 290, 250);
        touch(button, 2, 200, 250);
        idle(0);
        OverlayRootView target = window(OverlayRootView.class);
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        float centreX = at[0] + target.getWidth() / 2f, centreY = at[1] + target.getHeight() / 2f;
        // 100 dp above the target's centre is outside the 80 dp range.
        touch(button, 2, centreX, centreY - 100);
        idle(0);
        touch(button, 1, centreX, centreY - 100);
        idle(1000);
        // Lifting outside the range only hides the target; the service keeps running.
        assertNull(window(OverlayRootView.class));
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        // Dropping with the finger on the target's centre makes the service stop itself.
        drag(button, button.getWidth() / 2f, centreY - 100, centreX, centreY);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        destroyAll();
        // After destroyAll no overlay window is left, so the destroyed service removed every
        // window it added.
        assertTrue(windows().isEmpty());
    }

    @Test
    public void turningTheScreenKeepsTheButtonOnItsEdgeWithinTheNewHeight() {
        drag(button, 290, 250, 300, 440);
        idle(1000);
        // The drop toward the lower right leaves the button at y 418; after the turn it must sit
        // on the new right and bottom edges instead.
        assertEquals(418, params(button).y);
        RuntimeEnvironment.setQualifiers("+land");
        // The window manager lays the windows out again in the new size; Robolectric does not.
        window(FullscreenObserverView.class).requestLayout();
        idle(1000);
        int width = app().getResources().getDisplayMetrics().widthPixels;
        int height = app().getResources().getDisplayMetrics().heightPixels;
        assertEquals(width - params(button).width, params(button).x);
        assertEquals(height - params(button).height, params(button).y);
    }
}
