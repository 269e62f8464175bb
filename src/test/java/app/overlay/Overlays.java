/*
 * Helpers shared by the overlay tests. start builds RecordingService from a granted capture result
 * and registered disk figures, and keeps each controller so destroyAll can end them in @After.
 * grant and deliver pass the capture dialog's result and queued service intents back to the
 * service. The window helpers read the views the shadow window manager holds, and touch, tap and
 * drag send raw-coordinate motion events. idle and await advance the main looper. Tests commit
 * prefs() before start and call grant once a recording is asked for.
 */
package app.overlay;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.preference.PreferenceManager;

import com.blogspot.velvovel.lollipopscreenrecorder.recording.RecordingService;
import com.blogspot.velvovel.lollipopscreenrecorder.settings.RecordingSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import screencapture.ScreenCaptureDevice;

import static org.robolectric.Shadows.shadowOf;

/** Starts RecordingService as Android does and works its overlay windows as a user does. */
public final class Overlays {
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's settings, before start: no audio and the default engine unless a test says. */
    public static SharedPreferences.Editor prefs() {
        // Each call opens a fresh editor holding these three values, so a test's own puts override
        // them, and commit must still be called.
        return PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("pref_key_audio_record_mode", "0").putString("pref_key_recording_engine", "0")
                .putBoolean("pref_key_first_time_run", false);
    }

    /**
     * Static, so it is shared by every test in the run; destroyAll empties it after each one.
     */
    private static final List<ServiceController<RecordingService>> started = new ArrayList<>();

    /** The intent StorageUtils.startRecording builds from a granted capture dialog. */
    public static ServiceController<RecordingService> start() {
        // Registers 100000 blocks total, free and available for the storage root, so StatFs on it
        // reports ample room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Intent intent = new Intent(app(), RecordingService.class).putExtra("result-code", Activity.RESULT_OK)
                .putExtra("data", ScreenCaptureDevice.grantedResult(new ScreenCaptureDevice(app())));
        RecordingSettings.putSettings(app(), intent);
        ServiceController<RecordingService> service =
                Robolectric.buildService(RecordingService.class, intent).create().startCommand(0, 1);
        started.add(service);
        // A second of simulated time lets the overlays appear before a test looks for windows.
        idle(1000);
        return service;
    }

    /** Ends the services a test started, as Android does, so no session outlives its test. */
    public static void destroyAll() {
        for (ServiceController<RecordingService> service : started) service.destroy();
        started.clear();
    }

    /** The capture dialog the service asked for is allowed; its result reaches the service. */
    @SuppressWarnings("unchecked")
    public static void grant(ServiceController<RecordingService> service) throws Exception {
        // The next started activity is the one the service launched to ask for capture; it is
        // built by class name and set up, then given a granted result for the activity it started
        // for a result.
        Intent ask = shadowOf(app()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(ask.getComponent().getClassName()), ask).setup().get();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, ScreenCaptureDevice.grantedResult(new ScreenCaptureDevice(app())));
        deliver(service);
    }

    /** Hands the intents started for the service since the last call to it, as Android does. */
    public static void deliver(ServiceController<RecordingService> service) {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            // Only intents with an action reach onStartCommand; the rest are taken off the queue
            // and dropped.
            if (next.getAction() != null) service.withIntent(next).startCommand(0, 2);
        }
        idle(0);
    }

    /** Lists the service among the running ones, as ActivityManager does while it runs. */
    public static void markRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app(), RecordingService.class);
        // Replaces the whole running-services list with this single entry.
        shadowOf(app().getSystemService(ActivityManager.class)).setServices(Collections.singletonList(info));
    }

    /** Taps the improved overlay's floating button and then one of its menu's buttons. */
    public static void choose(int subButton) {
        idle(500);
        tap(window(DraggableOverlayView.class));
        idle(0);
        // The menu's sub-buttons are windows of their own, found by view id; an id that is not
        // open gives null and a NullPointerException here.
        windowById(subButton).performClick();
        idle(0);
    }

    public static List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app().getSystemService(WindowManager.class))).getViews();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T window(Class<T> type) {
        // Returns the first match in the shadow's window order, or null when none is open.
        for (View v : windows()) if (type.isInstance(v)) return (T) v;
        return null;
    }

    public static View windowById(int id) {
        for (View v : windows()) if (v.getId() == id) return v;
        return null;
    }

    public static WindowManager.LayoutParams params(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    public static void touch(View v, int action, float rawX, float rawY) {
        long now = android.os.SystemClock.uptimeMillis();
        // x and y go in as given and, with no offset applied, also read back as the raw
        // coordinates; the last argument is the meta state.
        MotionEvent e = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    public static void tap(View v) {
        // Both events land at (5, 5) in the view at the same instant, with no move between them.
        touch(v, MotionEvent.ACTION_DOWN, 5, 5);
        touch(v, MotionEvent.ACTION_UP, 5, 5);
    }

    /** Drags from one screen point to another; the fingers rest a frame before lifting. */
    public static void drag(View v, float fromX, float fromY, float toX, float toY) {
        touch(v, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(v, MotionEvent.ACTION_MOVE, toX, toY);
        idle(0);
        touch(v, MotionEvent.ACTION_UP, toX, toY);
        idle(0);
    }

    /** Waits for work the app does on its own threads (the thumbnail, an engine's stop), delivering what it posts. */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls on real time through testsupport.RealTime, idling the looper between checks so
        // work posted from other threads is delivered.
        testsupport.RealTime.await(done, () -> idle(0));
    }

    /** Lets ms pass in steps, so tasks that post their next run do so on time. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idle();
        // Time moves in steps of at most 50 ms, so idle(120) advances by 50, 50 and 20 and a task
        // re-posting every 50 ms runs at each step; idle(0) only drains what is due.
        for (long t = 0; t < ms; t += 50) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, ms - t)));
    }
}
