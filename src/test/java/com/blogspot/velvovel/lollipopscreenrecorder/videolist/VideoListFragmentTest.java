/*
 * Drives MainActivity's list of recordings against a fake MediaStore, a fake documents provider
 * and plain files in the legacy folder. Each test seeds recordings with record() or write(), then
 * opens the screen with start() or startLegacy(). It acts through the rows, dialogs and menu, and
 * reads the result back with shown(). The dialog helpers rely on ShadowDialog's latest dialog and
 * on idling the main looper, so each click is followed by idle() before anything is checked.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.videolist;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.blogspot.velvovel.lollipopscreenrecorder.ImageViewTopCrop;
import com.blogspot.velvovel.lollipopscreenrecorder.MainActivity;
import com.blogspot.velvovel.lollipopscreenrecorder.R;
import com.blogspot.velvovel.lollipopscreenrecorder.recording.RecordingSession;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import storage.StorageLocations;
import testsupport.FakeDocumentsProvider;
import testsupport.FakeMediaStore;
import testsupport.RealTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The list of recordings as MainActivity hosts it, on recordings written into the output folder.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest {
    /**
     * Serves as the root that FakeDocumentsProvider exposes as a picked output folder.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Installed before every test, so record(), the queries the list makes, and the plain
        // inserts all reach the same fake store.
        FakeMediaStore.install();
        // A returning user: EULA accepted, first-run screens seen.
        prefs().edit().putString("pref_key_privacy_policy_version_agreement", app.getString(R.string.app_privacy_policy_version_code))
                .putBoolean("pref_key_show_read_dialog", false).putBoolean("pref_key_show_tutorial", false).commit();
    }

    @Test
    public void listsNewestFirstWithThumbnailsAndReloadsWhenRecordingStops() throws Exception {
        start(new Intent(app, MainActivity.class));
        // No recordings yet, so the list starts empty.
        assertEquals(List.of(), shown());

        // The arguments are name, date_added, byte count and duration, so c (300) is newest and a
        // (100) oldest.
        Uri a = record("a.mp4", 100, 1, 0);
        record("c.mp4", 300, 1, 0);
        record("b.mp4", 200, 1, 0);
        // This row lies in another relative path and must never appear in the list.
        ContentValues other = new ContentValues();
        other.put("_display_name", "other.mp4");
        other.put("relative_path", "Movies/Other");
        app.getContentResolver().insert(StorageLocations.getMediaContentUri(), other);
        // Time 1 is the frame Robolectric's getFrameAtTime() returns.
        ShadowMediaMetadataRetriever.addFrame(app, a, 1, Bitmap.createBitmap(960, 540, Bitmap.Config.ARGB_8888));
        // A recording in progress does not reload the list, so the three new rows stay hidden.
        RecordingSession.sendRecordingBroadcast(app, true);
        idle();
        assertEquals(List.of(), shown());

        // The broadcast that recording stopped triggers the reload, newest date_added first: c
        // (300), b (200), a (100).
        RecordingSession.sendRecordingBroadcast(app, false);
        idle();
        assertEquals(List.of("c.mp4", "b.mp4", "a.mp4"), shown());
        // The first frame, scaled to 480 wide, fills the thumbnail's width from its top edge.
        ImageViewTopCrop thumbnail = row("a.mp4").findViewById(R.id.video_thumbnail);
        // The thumbnail loads off the main thread, so this polls, idling the looper and laying the
        // list out again between checks.
        RealTime.await(() -> thumbnail.getDrawable() != null, () -> {
            idle();
            shown();
        });
        // The 960x540 frame is scaled to 480 wide (270 high).
        assertEquals(480, thumbnail.getDrawable().getIntrinsicWidth());
        float[] matrix = new float[9];
        thumbnail.getImageMatrix().getValues(matrix);
        // Matrix entry 0 is the x scale: the view's width over 480, so the image spans the full
        // width. Entry 5 is the y offset, which stays 0 so the crop keeps the top.
        assertEquals(thumbnail.getWidth() / 480f, matrix[0], 0.01);
        assertEquals(0, matrix[5], 0.01);
    }

    @Test
    public void listsPickedFolderAfterSettingsChangeIt() throws Exception {
        start(new Intent(app, MainActivity.class));
        Uri tree = FakeDocumentsProvider.install(tmp.getRoot());
        write(FakeDocumentsProvider.file("root/x.mp4"), 1000, 1);
        write(FakeDocumentsProvider.file("root/y.mp4"), 2000, 1);
        write(FakeDocumentsProvider.file("root/notes.txt"), 3000, 1);
        // Mode 1 with a tree uri selects the picked folder; the resume alone must not reload the
        // list.
        prefs().edit().putInt("pref_key_output_folder_mode", 1).putString("pref_key_output_folder_uri", tree.toString()).commit();
        controller.pause().resume();
        assertEquals(List.of(), shown());

        // The static flag asks for a reload at the next resume. The list then shows the newer y
        // (2000) above x (1000) and leaves out the .txt file, and the flag is reset afterwards.
        VideoListFragment.needsRefresh = true;
        controller.pause().resume();
        assertEquals(List.of("y.mp4", "x.mp4"), shown());
        assertFalse(VideoListFragment.needsRefresh);
    }

    @Test
    public void legacyListShowsPlainFilesAndPlaysThemThroughMediaStore() throws Exception {
        // The plain .txt file must be left out, and new.mp4 is expected above old.mp4.
        File dir = StorageLocations.getStorageDirectory(app);
        write(new File(dir, "old.mp4"), 1000, 1);
        write(new File(dir, "notes.txt"), 1000, 1);
        Uri uri = record("new.mp4", 100, 1, 0);
        startLegacy();
        assertEquals(List.of("new.mp4", "old.mp4"), shown());
        // A file:// uri may not leave the app: the player gets the file's MediaStore uri.
        row("new.mp4").performClick();
        assertEquals(uri, shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void tapPlaysRecording() throws Exception {
        Uri uri = record("a.mp4", 100, 1, 0);
        start(new Intent(app, MainActivity.class));
        row("a.mp4").performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getData());
        assertEquals("video/mp4", intent.getType());
        // The player gets the content uri, the mp4 type and a read grant, since the uri belongs to
        // this app.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // No player installed: a message instead.
        shadowOf(app).checkActivities(true);
        row("a.mp4").performClick();
        assertEquals(app.getString(R.string.video_list_play_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameKeepsMp4AndEmptyNameChangesNothing() throws Exception {
        record("2020_01_01.mp4", 100, 1, 0);
        start(new Intent(app, MainActivity.class));
        // The typed name gets .mp4 appended, and the file is renamed on disk in the default save
        // folder.
        rename("2020_01_01.mp4", "holiday");
        assertEquals(List.of("holiday.mp4"), shown());
        assertTrue(new File(StorageLocations.getDefaultSaveDir(app), "holiday.mp4").exists());
        assertFalse(new File(StorageLocations.getDefaultSaveDir(app), "2020_01_01.mp4").exists());

        // Empty and blank names leave the recording as it was and show no toast at all.
        rename("holiday.mp4", "");
        rename("holiday.mp4", " ");
        assertEquals(List.of("holiday.mp4"), shown());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void renameRules() throws Exception {
        record("a.mp4", 100, 1, 0);
        start(new Intent(app, MainActivity.class));
        // A name already ending in .mp4 does not get a second extension.
        rename("a.mp4", "clip.mp4");
        assertEquals(List.of("clip.mp4"), shown());
        // A name with a slash is refused with the rename-failed toast, and the old name stays.
        rename("clip.mp4", "x/y");
        assertEquals(List.of("clip.mp4"), shown());
        assertEquals(app.getString(R.string.video_list_rename_failed), ShadowToast.getTextOfLatestToast());

        // The screen turns while the dialog is open: the restored dialog still renames.
        row("clip.mp4").findViewById(R.id.video_rename).performClick();
        idle();
        // recreate() destroys and rebuilds the activity with the dialog open; the rebuilt dialog
        // becomes the latest one, so its input is filled after the rebuild.
        controller.recreate();
        activity = controller.get();
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.rename_dialog_input)).setText("turned");
        confirm();
        assertEquals(List.of("turned.mp4"), shown());
    }

    @Test
    public void deleteFromListAndFromSavedNotification() throws Exception {
        Uri a = record("a.mp4", 100, 1, 0);
        Uri b = record("b.mp4", 200, 1, 0);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Notification 5 stands for the saved-recording notification of b.mp4.
        notifications.notify(5, new Notification());
        start(new Intent(app, MainActivity.class));
        row("a.mp4").findViewById(R.id.video_delete).performClick();
        idle();
        // The confirmation reads the dialog title, a question mark and, on the next line, the file
        // name.
        assertEquals(app.getString(R.string.delete_video_dialog_title) + "?\na.mp4", message());
        confirm();
        assertEquals(List.of("b.mp4"), shown());
        assertFalse(new File(StorageLocations.getDefaultSaveDir(app), "a.mp4").exists());
        // Deleting a from the list must not cancel b's notification.
        assertNotNull(shadowOf(notifications).getNotification(5));

        // The saved-recording notification's delete action.
        start(deleteIntent("b.mp4", b, 5));
        confirm();
        assertEquals(List.of(), shown());
        assertFalse(new File(StorageLocations.getDefaultSaveDir(app), "b.mp4").exists());
        assertNull(shadowOf(notifications).getNotification(5));

        // The action of a recording already deleted, while the main screen runs: a message.
        controller.newIntent(deleteIntent("a.mp4", a, 6));
        idle();
        confirm();
        assertEquals(app.getString(R.string.video_list_delete_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameAndDeleteInPickedFolder() throws Exception {
        Uri tree = FakeDocumentsProvider.install(tmp.getRoot());
        write(FakeDocumentsProvider.file("root/a.mp4"), 1000, 1);
        write(FakeDocumentsProvider.file("root/b.mp4"), 2000, 1);
        // The same mode and tree uri as above point the list at the documents provider before the
        // screen opens.
        prefs().edit().putInt("pref_key_output_folder_mode", 1).putString("pref_key_output_folder_uri", tree.toString()).commit();
        start(new Intent(app, MainActivity.class));
        rename("a.mp4", "c");
        assertTrue(FakeDocumentsProvider.file("root/c.mp4").exists());
        row("b.mp4").findViewById(R.id.video_delete).performClick();
        idle();
        confirm();
        assertEquals(List.of("c.mp4"), shown());
        assertFalse(FakeDocumentsProvider.file("root/b.mp4").exists());
    }

    @Test
    public void renameAndDeleteInLegacyFolder() throws Exception {
        File dir = StorageLocations.getStorageDirectory(app);
        write(new File(dir, "a.mp4"), 1000, 1);
        write(new File(dir, "b.mp4"), 2000, 1);
        write(new File(dir, "taken.mp4"), 3000, 1);
        startLegacy();
        // taken.mp4 already exists, so renaming a to "taken" fails with a toast and leaves a.mp4
        // in place.
        rename("a.mp4", "taken");
        assertEquals(app.getString(R.string.video_list_rename_failed), ShadowToast.getTextOfLatestToast());
        rename("a.mp4", "c");
        row("b.mp4").findViewById(R.id.video_delete).performClick();
        idle();
        confirm();
        // Newest first: taken (3000), then c, the renamed a; b is gone. The folder itself holds
        // just c.mp4 and taken.mp4.
        assertEquals(List.of("taken.mp4", "c.mp4"), shown());
        assertEquals(List.of("c.mp4", "taken.mp4"), Arrays.stream(dir.list()).sorted().toList());
    }

    @Test
    public void sortDialogStoresChoiceAndListResorts() throws Exception {
        // Each recording gets a distinct date, size and duration: a is 100, 3 bytes, 20; B is 300,
        // 1 byte, 30; c is 200, 2 bytes, 10.
        record("a.mp4", 100, 3, 20);
        record("B.mp4", 300, 1, 30);
        record("c.mp4", 200, 2, 10);
        start(new Intent(app, MainActivity.class));
        // Name order ignores case here: a, B, c, where plain character order would put B first.
        sort(R.id.sort_by_name, R.id.sort_order_ascending);
        assertEquals("name", prefs().getString("pref_key_video_list_sort_by", null));
        assertEquals("ascending", prefs().getString("pref_key_video_list_sort_order", null));
        assertEquals(List.of("a.mp4", "B.mp4", "c.mp4"), shown());
        // Reopening the dialog must show the stored choice checked.
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.sort_by_name)).isChecked());
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.sort_order_ascending)).isChecked());
        ShadowDialog.getLatestDialog().dismiss();

        // Size descending gives a (3), c (2), B (1); duration ascending gives c (10), a (20), B
        // (30); date ascending gives a (100), c (200), B (300).
        sort(R.id.sort_by_size, R.id.sort_order_descending);
        assertEquals(List.of("a.mp4", "c.mp4", "B.mp4"), shown());
        sort(R.id.sort_by_duration, R.id.sort_order_ascending);
        assertEquals(List.of("c.mp4", "a.mp4", "B.mp4"), shown());
        sort(R.id.sort_by_date, R.id.sort_order_ascending);
        assertEquals(List.of("a.mp4", "c.mp4", "B.mp4"), shown());
    }

    @Test
    public void sortByDurationReadsPlainFiles() throws Exception {
        File dir = StorageLocations.getStorageDirectory(app);
        for (String name : List.of("a.mp4", "b.mp4")) {
            write(new File(dir, name), name.equals("a.mp4") ? 1000 : 2000, 1);
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(new File(dir, name))),
                    android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, name.equals("a.mp4") ? "9000" : "1000");
        }
        // The choice is stored before the screen opens, so the first load already sorts by
        // duration ascending: b, then a.
        prefs().edit().putString("pref_key_video_list_sort_by", "duration").putString("pref_key_video_list_sort_order", "ascending").commit();
        startLegacy();
        assertEquals(List.of("b.mp4", "a.mp4"), shown());
    }

    // --- Helpers ---

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private void start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // Idling runs the work the fragment posted while starting, so the first list is in place
        // before a test reads it.
        idle();
    }

    /** MainActivity with the list it hosts when recordings are plain files in the legacy folder. */
    private void startLegacy() {
        start(new Intent(app, MainActivity.class));
        // commitNow() swaps in the legacy list at once, so a following shown() sees it without
        // idling.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.video_list_container, new VideoInternalLegacyListFragment()).commitNow();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes a recording as MediaStoreStorage does: a pending row, its bytes, then published. */
    private Uri record(String name, long dateAdded, int bytes, long duration) throws IOException {
        ContentValues values = new ContentValues();
        values.put("_display_name", name);
        values.put("mime_type", "video/mp4");
        values.put("relative_path", StorageLocations.getRelativePath());
        // The row starts pending and is published only after its bytes exist, so a query in
        // between would not list it.
        values.put("is_pending", 1);
        values.put("date_added", dateAdded);
        values.put("duration", duration);
        Uri uri = app.getContentResolver().insert(StorageLocations.getMediaContentUri(), values);
        // A time of 0 leaves the file's modification time as written.
        write(new File(StorageLocations.getDefaultSaveDir(app), name), 0, bytes);
        values.clear();
        values.put("is_pending", 0);
        app.getContentResolver().update(uri, values, null, null);
        return uri;
    }

    private static void write(File file, long modified, int bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        // Zero means "keep the time the write left".
        if (modified > 0) {
            file.setLastModified(modified);
        }
    }

    /** The names the list shows, top to bottom, after a layout as tall as the whole list. */
    private List<String> shown() {
        RecyclerView list = activity.findViewById(R.id.video_list);
        // An exact 480x10000 measure makes RecyclerView lay out every row at once, so its children
        // in order are the rows from top to bottom.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 10000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.video_name)).getText().toString());
        }
        return names;
    }

    private View row(String name) {
        RecyclerView list = activity.findViewById(R.id.video_list);
        // Relies on child index matching shown() order. An unknown name gives index -1, for which
        // getChildAt returns null.
        return list.getChildAt(shown().indexOf(name));
    }

    private void rename(String name, String newName) {
        row(name).findViewById(R.id.video_rename).performClick();
        idle();
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.rename_dialog_input);
        // The dialog opens with the current name minus its .mp4 extension.
        assertEquals(name.replace(".mp4", ""), input.getText().toString());
        input.setText(newName);
        confirm();
    }

    /** The intent of a saved recording's notification delete action, as NotificationHelper builds it. */
    private Intent deleteIntent(String name, Uri uri, int notificationId) {
        // Names and uris travel as parallel lists, with the notification to cancel alongside.
        return new Intent(app, MainActivity.class).setAction(MainActivity.actionDeleteVideo)
                .putStringArrayListExtra("delete_video_names", new ArrayList<>(List.of(name)))
                .putStringArrayListExtra("delete_video_uris", new ArrayList<>(List.of(uri.toString())))
                .putExtra("delete_video_notification_id", notificationId);
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void sort(int by, int order) {
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(by).performClick();
        dialog.findViewById(order).performClick();
        // The sort dialog is a MaterialDialog rather than an AlertDialog, so its positive button
        // comes from the library's action helper.
        DialogActionExtKt.getActionButton((com.afollestad.materialdialogs.MaterialDialog) dialog, WhichButton.POSITIVE).performClick();
        idle();
    }
}
