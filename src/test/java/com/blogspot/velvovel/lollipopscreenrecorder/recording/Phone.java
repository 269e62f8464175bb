/*
 * Plays the part of the system around the recording service for the tests. Started-service intents
 * are taken from the application's queue and fed one by one to a single RecordingService
 * controller. That controller is created on the first intent and destroyed once the service stops
 * itself or is stopped, and ActivityManager's running list is updated each time to match. Each
 * step, whether a button press, a capture answer or a notification tap, ends with deliver, so the
 * service has seen every intent the step caused. The fields service and capture carry state from
 * one call to the next.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.recording;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.WindowManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;

import prefs.AppPrefs;
import screencapture.ScreenCaptureDevice;
import testsupport.FakeMediaStore;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does for the tests what Android does for the app: hands the intents the app starts services with
 * to RecordingService and destroys it when it is stopped (keeping ActivityManager's list of running
 * services), answers the system's screen-capture dialog, and presses notification actions.
 */
final class Phone {
    /**
     * Ids of the notifications read by notification, title and tap; record taps Start on the
     * ONGOING one.
     */
    static final int ONGOING = 99118822, SAVED = 522592;
    final Application app = RuntimeEnvironment.getApplication();
    final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    /**
     * Null while no service runs; deliver creates it on the first intent and clears it on destroy.
     */
    ServiceController<RecordingService> service;
    /**
     * The device built for the latest capture answer, kept so tests can reach it afterwards.
     */
    ScreenCaptureDevice capture;

    /** A phone with a microphone, room on its storage, overlays allowed and the engine that runs here. */
    Phone() {
        // DefaultEngine (setting 0) is the engine that runs furthest under Robolectric.
        AppPrefs.INSTANCE.putString("pref_key_recording_engine", "0");
        AppPrefs.INSTANCE.apply();
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // 100,000 of 100,000 blocks start free, so storage is not short unless a test calls space
        // with fewer.
        space(100_000);
        FakeMediaStore.install();
        // The frame is registered for item 1 under the external video uri.
        frame(Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/1"));
    }

    /** The video at uri has a frame (Robolectric cannot decode the recorded file). */
    void frame(Uri uri) {
        // Registers a 32x18 bitmap as the frame at time 1 for this uri.
        ShadowMediaMetadataRetriever.addFrame(app, uri, 1, Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888));
    }

    /** Record on the main screen, capture allowed, then Start in the notification, capture allowed. */
    void record() throws Exception {
        // Each call builds a new MainActivity and clicks its record button.
        recordButton().performClick();
        // Capture is answered twice: once after the button press and once after Start in the
        // ongoing notification.
        answerCapture(true);
        tap(ONGOING, "Start");
        answerCapture(true);
    }

    /** The record button of the main screen, as the launcher opens it. */
    android.widget.Button recordButton() {
        // setup runs the full lifecycle before the button is looked up.
        return Robolectric.buildActivity(com.blogspot.velvovel.lollipopscreenrecorder.MainActivity.class).setup().get()
                .findViewById(com.blogspot.velvovel.lollipopscreenrecorder.R.id.record_button);
    }

    /** How many overlay windows (drawn over other apps) are shown. */
    long overlays() {
        // Only windows of the overlay type are counted; other views added through the window
        // manager are ignored.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews()
                .stream().filter(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type
                        == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY).count();
    }

    void space(int freeBlocks) {
        // Registers 100,000 blocks in total, with both free and available set to freeBlocks; for
        // example, space(0) reports full storage.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, freeBlocks, freeBlocks);
    }

    /** The system's capture dialog, opened by the permission activity started last, is answered. */
    void answerCapture(boolean allow) throws Exception {
        // The next started activity is taken to be the permission activity; if none was started,
        // ask is null and the next line throws.
        Intent ask = shadowOf(app).getNextStartedActivity();
        @SuppressWarnings("unchecked") Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(ask.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, ask).setup().get();
        capture = new ScreenCaptureDevice(app);
        // The answer goes to the intent the permission activity started for a result. A granted
        // result is sent only when allow is true; a refusal sends no data.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                allow ? ScreenCaptureDevice.grantedResult(capture) : null);
        // deliver hands the service whatever the permission activity started after receiving the
        // answer.
        deliver();
    }

    /** Runs the main looper and delivers every started-service intent; a stopped service is destroyed. */
    void deliver() {
        // Loops until no started-service intent is left, idling first each time so that intents
        // posted by the previous command are queued.
        for (Intent intent; ; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if ((intent = shadowOf(app).getNextStartedService()) == null) break;
            if (service == null) {
                // Only the first intent creates the service; later intents reuse it, keeping a
                // single instance.
                service = Robolectric.buildService(RecordingService.class, intent).create();
                running(true);
            }
            // Every intent is delivered with flags 0 and start id 1.
            service.withIntent(intent).startCommand(0, 1);
        }
        // The non-short-circuit | always calls getNextStoppedService, so a stop request is
        // consumed even when the service also stopped itself.
        if (service != null && (shadowOf(service.get()).isStoppedBySelf()
                | shadowOf(app).getNextStoppedService() != null)) {
            service.destroy();
            service = null;
            running(false);
        }
    }

    void running(boolean running) {
        // The list is replaced as a whole: one entry while running, empty after destroy.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, RecordingService.class);
        shadowOf(app.getSystemService(ActivityManager.class))
                .setServices(running ? Collections.singletonList(info) : Collections.emptyList());
    }

    /** Waits for work the app does on its own threads (the thumbnail), delivering what it posts. */
    void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // deliver is passed along so the looper and service intents keep moving while the
        // condition is awaited.
        testsupport.RealTime.await(done, this::deliver);
    }

    Notification notification(int id) {
        return shadowOf(notifications).getNotification(id);
    }

    String title(int id) {
        Notification n = notification(id);
        // Returns null when no notification with this id is posted.
        return n == null ? null : n.extras.getString(Notification.EXTRA_TITLE);
    }

    /** Taps the action with this label on the notification with this id. */
    void tap(int id, String label) throws Exception {
        tap(notification(id), label);
    }

    void tap(Notification notification, String label) throws Exception {
        for (Notification.Action action : notification.actions) {
            // contentEquals is used because the title is a CharSequence that need not be a String;
            // labels must match exactly.
            if (label.contentEquals(action.title)) {
                // Sending the action's PendingIntent queues its intent, and deliver hands it on.
                action.actionIntent.send();
                deliver();
                return;
            }
        }
        // A missing label fails the test instead of passing silently.
        throw new AssertionError("no action " + label);
    }
}
