/*
 * Robolectric tests of what happens once a recording runs: where the file is written (a MediaStore
 * row or a picked document tree), what the saved notification offers, and which events end a
 * recording by themselves. Those events are low space, a lost folder, screen off, revoked capture
 * and a recorder engine error. The tests use the same Phone helper as the service tests and check
 * notification titles, toasts and the latest dialog. MediaStore publication is checked by querying
 * one video row. The picked-folder tests install a fake documents provider over a temporary folder
 * and point the output preferences at it.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.recording;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.system.Os;
import android.system.StructStatVfs;

import com.blogspot.velvovel.lollipopscreenrecorder.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileDescriptor;
import java.time.Duration;

import prefs.AppPrefs;
import storage.StorageLocations;
import testsupport.FakeDocumentsProvider;

import static com.blogspot.velvovel.lollipopscreenrecorder.recording.Phone.ONGOING;
import static com.blogspot.velvovel.lollipopscreenrecorder.recording.Phone.SAVED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 and 4 of issue 6: where the recording goes and how it is handed on; the stops by themselves. */
@RunWith(RobolectricTestRunner.class)
public class RecordingSessionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Phone phone = new Phone();
    /**
     * The first recording is expected to get row 1 of the external video collection.
     */
    private final Uri row = Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/1");

    /**
     * Looks the row up with a query; the tests expect it hidden while recording and present once
     * the recording is saved.
     */
    private boolean published() {
        try (Cursor c = phone.app.getContentResolver().query(row, null, null, null, null)) {
            return c.getCount() == 1;
        }
    }

    @Test
    public void mediaStoreRecordingIsPublishedOpenedAndDeletedFromItsNotification() throws Exception {
        phone.record();
        assertFalse(published());
        phone.tap(ONGOING, "Stop");
        phone.await(() -> phone.notification(SAVED) != null);
        assertTrue(published());
        Notification saved = phone.notification(SAVED);
        // Tapping the saved notification opens that same row for viewing.
        Intent view = shadowOf(saved.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(row, view.getData());

        // The first action starts MainActivity, which is built here from the started intent. It
        // asks to confirm, and confirming deletes the row and removes the saved notification.
        saved.actions[0].actionIntent.send();
        Robolectric.buildActivity(MainActivity.class, shadowOf(phone.app).getNextStartedActivity()).setup();
        phone.deliver();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.deliver();
        assertFalse(published());
        assertNull(phone.notification(SAVED));
    }

    /** The kernel's answer for the picked folder's free space, which Robolectric's Os leaves null. */
    @Implements(Os.class)
    public static class RoomyOs {
        @Implementation
        protected static StructStatVfs fstatvfs(FileDescriptor fd) {
            // A block size of 4096 with 100,000 free and available blocks reports 409,600,000
            // bytes free for any descriptor.
            return new StructStatVfs(4096, 4096, 100_000, 100_000, 100_000, 0, 0, 0, 0, 0, 255);
        }
    }

    /**
     * Output mode 1 with the fake provider's tree sends recordings into the temporary folder; the
     * tree uri is returned for building document uris.
     */
    private Uri pickFolder() {
        Uri tree = FakeDocumentsProvider.install(folder.getRoot());
        AppPrefs.INSTANCE.putInt("pref_key_output_folder_mode", 1);
        AppPrefs.INSTANCE.putString("pref_key_output_folder_uri", tree.toString());
        AppPrefs.INSTANCE.apply();
        return tree;
    }

    @Test
    @Config(shadows = RoomyOs.class)
    public void pickedFolderGetsTheRecordingAndLosingItStops() throws Exception {
        Uri tree = pickFolder();
        phone.record();
        // The video file already exists under the root directory as soon as recording starts, and
        // it is the only file there.
        File[] videos = new File(folder.getRoot(), "root").listFiles();
        assertEquals(1, videos.length);
        // The recording's document uri, built from the tree and the file's name, is given to
        // phone.frame before stopping.
        phone.frame(DocumentsContract.buildDocumentUriUsingTree(tree, "root/" + videos[0].getName()));
        phone.tap(ONGOING, "Stop");
        phone.await(() -> phone.notification(SAVED) != null);
        // The saved notification's text is the file's name.
        assertEquals(videos[0].getName(), phone.notification(SAVED).extras.getString(Notification.EXTRA_TEXT));

        // A second later (file names count seconds), the next recording loses its folder.
        Thread.sleep(1000);
        phone.tap(ONGOING, "Start");
        phone.answerCapture(true);
        assertEquals("Recording", phone.title(ONGOING));
        // The new file is deleted mid-recording. After three seconds of main-looper time, the
        // recording ends and the storage dialog is shown.
        for (File video : videos[0].getParentFile().listFiles()) {
            video.delete();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        phone.deliver();
        assertEquals("Ready to record", phone.title(ONGOING));
        assertEquals("Storage almost full", dialogTitle());
    }

    @Test
    public void unreachablePickedFolderStopsTheRecorder() throws Exception {
        pickFolder();
        // With the root directory gone the file cannot be created, so the recorder ends with a
        // toast.
        new File(folder.getRoot(), "root").delete();
        phone.record();
        assertEquals("Could not create the video file in the chosen folder.", ShadowToast.getTextOfLatestToast());
        assertNull(phone.service);
    }

    @Test
    public void unavailableSharedStorageStopsTheRecorder() throws Exception {
        // MediaStore creates no row: the app's folder cannot be made.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                .getParentFile(), StorageLocations.getRelativePath());
        // The parent directories are made first so that createNewFile succeeds at the app folder's
        // path.
        dir.getParentFile().mkdirs();
        dir.createNewFile();
        phone.record();
        assertEquals("Failed to start recording.", ShadowToast.getTextOfLatestToast());
        assertNull(phone.service);
    }

    @Test
    public void lowSpaceStopsAndTells() throws Exception {
        phone.record();
        // Free space drops to 1000. Three seconds of looper time let the check see it, and the
        // recording ends and is saved.
        phone.space(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        phone.await(() -> phone.notification(SAVED) != null);
        assertEquals("Storage almost full", dialogTitle());
        // The space check ended with the recording: the recorder stays ready, nothing more is said.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Nine more seconds bring no new dialog, since no recording is left to check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        phone.deliver();
        assertEquals("Ready to record", phone.title(ONGOING));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void screenOffStopsWhenSetTo() throws Exception {
        // With stop on screen off turned on, the screen-off broadcast ends the recording and the
        // recorder goes back to idle.
        AppPrefs.INSTANCE.putBoolean("pref_key_stop_on_screen_off", true);
        AppPrefs.INSTANCE.apply();
        phone.record();
        phone.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        phone.await(() -> phone.notification(SAVED) != null);
        assertEquals("Ready to record", phone.title(ONGOING));
    }

    @Test
    public void revokedCaptureStops() throws Exception {
        phone.record();
        // Ending capture from outside saves the recording quietly, and no dialog is shown.
        phone.capture.stop();
        phone.await(() -> phone.notification(SAVED) != null);
        assertEquals("Ready to record", phone.title(ONGOING));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void engineErrorEndsTheSessionWithTheErrorDialog() throws Exception {
        phone.record();
        // Reflection reaches the live MediaRecorder through the service's session and engine
        // fields, so its error listener can be fired as the platform would.
        Object session = ReflectionHelpers.getField(phone.service.get(), "session");
        MediaRecorder recorder = ReflectionHelpers.getField(ReflectionHelpers.getField(session, "engine"), "recorder");
        shadowOf(recorder).getErrorListener().onError(recorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
        phone.deliver();
        // An engine error shows Recording failed. Unlike the screen-off and revoked-capture stops,
        // it also ends the service.
        assertEquals("Recording failed", dialogTitle());
        assertNull(phone.service);
    }

    /**
     * Title of the latest dialog; the cast throws if that dialog is not a platform AlertDialog.
     */
    private static CharSequence dialogTitle() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle();
    }
}
