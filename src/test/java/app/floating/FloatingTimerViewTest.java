/*
 * Tests the floating timer shown when the improved overlay is off. The start helper turns the
 * countdown on, picks an engine, starts the service and waits out the countdown. Engine 2 then
 * pauses, resumes and closes, while engine 0 refuses the double tap and stops on one tap.
 */
package app.floating;

import android.view.View;

import com.blogspot.velvovel.lollipopscreenrecorder.R;
import com.blogspot.velvovel.lollipopscreenrecorder.recording.RecordingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static app.overlay.Overlays.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The legacy overlay: the floating timer that RecordingSession.showControls puts up. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.overlay", "app.floating"})
public class FloatingTimerViewTest {
    @After
    public void destroyServices() {
        destroyAll();
    }

    private ServiceController<RecordingService> service;
    private FloatingTimerView timer;

    private void start(String engine) {
        prefs().putBoolean("pref_key_improved_overlay", false).putBoolean("pref_key_show_countdown", true)
                .putString("pref_key_recording_engine", engine).commit();
        service = app.overlay.Overlays.start();
        timer = window(FloatingTimerView.class);
        tap(timer.findViewById(R.id.start_circle));
        idle(1000);
        // One second into the countdown the message reads Ready; three seconds more and the timer
        // text is showing.
        assertEquals("Ready", timer.messageText.getText().toString());
        idle(3000);
        assertEquals(View.VISIBLE, timer.timerText.getVisibility());
    }

    private static int seconds(String time) {
        // Reads the seconds of an mm:ss string, so 00:07 gives 7; minutes are dropped, so the
        // times compared must stay under a minute.
        return Integer.parseInt(time.substring(3));
    }

    private void doubleTap(View v) {
        tap(v);
        idle(100);
        tap(v);
        // The taps are 100 ms apart in simulated time, and anything the second one posted runs
        // before returning.
        idle(0);
    }

    @Test
    public void timerStartsTimesPausesResumesAndIsSwipedAway() throws Exception {
        start("2");
        idle(2000);
        String paused = timer.timerText.getText().toString();
        assertNotEquals("00:00", paused);
        // Engine 2 takes the double tap as a pause and shows the close icon; the text then stays
        // unchanged through three seconds.
        doubleTap(timer.timerText);
        assertEquals(View.VISIBLE, timer.closeIcon.getVisibility());
        idle(3000);
        assertEquals(paused, timer.timerText.getText().toString());
        tap(timer.closeIcon);
        idle(1000);
        assertEquals(View.INVISIBLE, timer.closeIcon.getVisibility());
        // Tapping the close icon resumes, and one second later the time is exactly one second past
        // the paused value.
        assertEquals(seconds(paused) + 1, seconds(timer.timerText.getText().toString()));
        tap(timer.findViewById(R.id.close_text));
        idle(1000);
        // The stop finishes off the main thread, so the test polls for it instead of asserting at
        // once.
        await(() -> shadowOf(service.get()).isStoppedBySelf());
        assertNull(window(FloatingTimerView.class));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void tapStopsAndTheDefaultEngineRefusesTheDoubleTap() throws Exception {
        start("0");
        doubleTap(timer.timerText);
        assertEquals("Double tap is turned off in the settings.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, timer.closeIcon.getVisibility());
        idle(500);
        tap(timer.timerText);
        idle(1000);
        await(() -> shadowOf(service.get()).isStoppedBySelf());
        assertNull(window(FloatingTimerView.class));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
