/*
 * Robolectric tests that drive the recorder as a user would, through a shared Phone helper: the
 * main screen's record button, the overlay and screen-capture prompts, and the actions on the
 * ongoing notification. Each step is a click or a notification tap, followed by phone.deliver() or
 * phone.await(...) before the outcome is checked. The tests read a null phone.service as no
 * running recorder, and the ongoing notification's title as its state (Ready to record, Recording,
 * Recording paused). Two helpers at the end answer the runtime permission screen and the
 * no-microphone dialog, so a test can follow either branch.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.recording;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;

import com.nabinbhandari.android.permissions.PermissionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import prefs.AppPrefs;

import static com.blogspot.velvovel.lollipopscreenrecorder.recording.Phone.ONGOING;
import static com.blogspot.velvovel.lollipopscreenrecorder.recording.Phone.SAVED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2 of issue 6: start the recorder from the main screen; record, pause, resume, stop. */
@RunWith(RobolectricTestRunner.class)
public class RecordingServiceTest {
    /**
     * JUnit makes a new test instance for each method, so every test starts with its own Phone.
     */
    private final Phone phone = new Phone();

    @Test
    public void recordButtonAsksToDrawOverOtherAppsFirst() {
        // With drawing over other apps refused, the record click must ask for that permission
        // instead of starting the recorder.
        ShadowSettings.setCanDrawOverlays(false);
        phone.recordButton().performClick();
        phone.deliver();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.deliver();
        // The dialog's positive button opens the system overlay permission screen, addressed to
        // this package with a package: URI.
        Intent settings = shadowOf(phone.app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + phone.app.getPackageName(), settings.getDataString());
    }

    @Test
    public void allowedCaptureStartsTheRecorderDeniedDoesNot() throws Exception {
        Button record = phone.recordButton();
        // First round: capture is denied, so the service must not come up at all.
        record.performClick();
        phone.answerCapture(false);
        assertNull(phone.service);

        // Second round: capture is allowed, so the service starts in its idle foreground state.
        record.performClick();
        phone.answerCapture(true);
        assertEquals("Ready to record", shadowOf(phone.service.get()).getLastForegroundNotification()
                .extras.getString(Notification.EXTRA_TITLE));
        // The label is checked on the button kept from before and on one looked up again, so both
        // read the new state.
        assertEquals("Stop", record.getText());
        assertEquals("Stop", phone.recordButton().getText());
        // Once the recorder is ready, at least one overlay window is up.
        assertTrue(phone.overlays() > 0);
        // Denied for a recording, the recorder waits for the next Start.
        phone.tap(ONGOING, "Start");
        phone.answerCapture(false);
        assertEquals("Ready to record", phone.title(ONGOING));

        // Clicking the button while it reads Stop closes the recorder: the service is gone, the
        // label is back to Record and every overlay is removed.
        record.performClick();
        phone.deliver();
        assertNull(phone.service);
        assertEquals("Record", record.getText());
        assertEquals(0, phone.overlays());
    }

    @Test
    public void startWithoutCaptureGrantStopsTheService() {
        // Starting the service directly hands it no capture grant, so it must end at once and say
        // why in a toast.
        phone.app.startService(new Intent(phone.app, RecordingService.class));
        phone.deliver();
        assertNull(phone.service);
        assertEquals("Screen capture was not allowed, the recorder could not start.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordPauseResumeDrawStopCloseFromTheNotification() throws Exception {
        // phone.record() brings the recorder to Recording; each later tap moves the ongoing
        // notification's title through pause and resume.
        phone.record();
        assertEquals("Recording", phone.title(ONGOING));
        phone.tap(ONGOING, "Pause");
        assertEquals("Recording paused", phone.title(ONGOING));
        phone.tap(ONGOING, "Resume");
        assertEquals("Recording", phone.title(ONGOING));
        // The overlay count is read just before Draw, so the check proves that Draw adds exactly
        // one overlay.
        long overlays = phone.overlays();
        phone.tap(ONGOING, "Draw");
        assertEquals(overlays + 1, phone.overlays());
        phone.tap(ONGOING, "Stop");
        // Saving ends with the saved notification, so the test waits for it before checking that
        // the recorder is idle again.
        phone.await(() -> phone.notification(SAVED) != null);
        assertEquals("Ready to record", phone.title(ONGOING));
        assertEquals("Recording saved", phone.title(SAVED));

        // Close ends the service and takes the ongoing notification away with it.
        phone.tap(ONGOING, "Close");
        assertNull(phone.service);
        assertNull(phone.notification(ONGOING));
    }

    @Test
    public void closingWhileRecordingSavesTheRecording() throws Exception {
        Button record = phone.recordButton();
        phone.record();
        // Clicking Stop on the main screen during a recording closes the recorder, and the
        // recording is still saved before the service is gone.
        record.performClick();
        phone.await(() -> phone.notification(SAVED) != null);
        assertNull(phone.service);
        // The session's last word re-posts the idle notification; its actions find no recorder.
        phone.tap(ONGOING, "Start");
        // Start then only gives a toast and clears the leftover ongoing notification.
        assertEquals("The recorder is not running.", ShadowToast.getTextOfLatestToast());
        assertNull(phone.notification(ONGOING));
    }

    @Test
    public void legacyControlsWithCountdownRecordFromTheNotification() throws Exception {
        // The legacy overlay and the countdown are stored and applied before recording, so the
        // service starts with them.
        AppPrefs.INSTANCE.putBoolean("pref_key_improved_overlay", false);
        AppPrefs.INSTANCE.putBoolean("pref_key_show_countdown", true);
        AppPrefs.INSTANCE.apply();
        phone.record();
        assertEquals("Recording", phone.title(ONGOING));
        assertTrue(phone.overlays() > 0);
        phone.tap(ONGOING, "Stop");
        phone.await(() -> phone.notification(SAVED) != null);
        // The legacy controls end the recorder with the recording.
        assertNull(phone.service);
        // No overlay stays behind once the recorder ends.
        assertEquals(0, phone.overlays());
    }

    @Test
    public void microphonePermissionIsAskedDeniedNothingIsRecorded() throws Exception {
        // Microphone permission is denied up front, so recording opens the permission screen
        // first.
        shadowOf(phone.app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        phone.record();
        answerPermission(false);
        // Refusing the permission leaves the recorder idle and explains why in a toast.
        assertEquals("The recording needs the requested permissions.", ShadowToast.getTextOfLatestToast());
        assertEquals("Ready to record", phone.title(ONGOING));

        // The next Start asks for capture again and then for the permission; with the permission
        // granted this time, recording begins.
        phone.tap(ONGOING, "Start");
        phone.answerCapture(true);
        answerPermission(true);
        assertEquals("Recording", phone.title(ONGOING));
    }

    /**
     * Builds the permission activity from the intent the app last started and grants the requested
     * permissions when allow is true. It then sends the result back as the system would. The grant
     * is made before the callback so the app's permission state matches the result passed in. The
     * result array holds one entry, so this helper expects a single requested permission.
     */
    private void answerPermission(boolean allow) {
        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class,
                shadowOf(phone.app).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (allow) {
            shadowOf(phone.app).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        phone.deliver();
    }

    @Test
    public void withoutMicrophoneTheUserRecordsWithoutAudioOrEnds() throws Exception {
        // The device reports no microphone, so recording opens the Microphone not available
        // dialog.
        shadowOf(phone.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, false);
        phone.record();
        // The dialog takes no clicks in its first two seconds after boot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The positive answer goes on without audio, and the recording runs.
        noAudioAnswer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Recording", phone.title(ONGOING));
        phone.tap(ONGOING, "Stop");

        // The next dialog takes a click at once.
        phone.tap(ONGOING, "Start");
        phone.answerCapture(true);
        // The negative answer ends the recorder.
        noAudioAnswer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(phone.service);
    }

    /**
     * Checks that the latest dialog is the no-microphone one, clicks the given button and lets the
     * result run.
     */
    private void noAudioAnswer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Microphone not available", shadowOf(dialog).getTitle());
        dialog.getButton(button).performClick();
        phone.deliver();
    }
}
