/*
 * Static helpers that say where recordings are written and how much room is left there. The
 * Movies/ScreenRecorder folder is offered as a path, a file uri or a MediaStore relative path. The
 * output folder mode and the SDK level choose between MediaStore and a picked folder. Free and
 * total space are measured either for a path through StatFs or for a document uri through a
 * read-only descriptor and fstatvfs, because such a uri has no path.
 */
package storage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.system.ErrnoException;
import android.system.Os;
import android.system.StructStatVfs;

import com.blogspot.velvovel.lollipopscreenrecorder.AnalyticsApplication;

import app.storage.BaseStorage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import prefs.AppPrefs;

/**
 * Where recordings go. Output folder mode 0 is the app's folder under Movies: written through
 * MediaStore from Android 10 (scoped storage) and as plain files before it. Mode 1 is a folder
 * picked through the Storage Access Framework.
 */
public final class StorageLocations {
    private static final String FOLDER_NAME = "ScreenRecorder";

    /**
     * Never instantiated; every member is static.
     */
    private StorageLocations() {
    }

    /**
     * From Android 10 the default folder is reached through MediaStore, so its path is shown as
     * the custom save path.
     */
    public static boolean hasCustomSavePath() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static String getCustomSavePath() {
        // The external storage root joined with Movies/ScreenRecorder: for a root R the result is
        // R/Movies/ScreenRecorder.
        return new File(Environment.getExternalStorageDirectory(), getRelativePath()).getAbsolutePath();
    }

    /**
     * The app's folder under the public Movies directory.
     */
    public static File getDefaultSaveDir(Context context) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), FOLDER_NAME);
    }

    public static String getDefaultPath() {
        // Uses the application context, so callers need no Context of their own.
        return getDefaultSaveDir(AnalyticsApplication.getAppContext()).getAbsolutePath();
    }

    /**
     * The uri stored as the output folder for mode 0.
     */
    public static String getDefaultFolder() {
        return Uri.fromFile(getDefaultSaveDir(AnalyticsApplication.getAppContext())).toString();
    }

    /**
     * The legacy folder that plain-file recordings are written to, created when missing.
     */
    public static File getStorageDirectory(Context context) {
        File dir = getDefaultSaveDir(context);
        // The result of mkdirs is not checked, and it is false when the folder already exists, so
        // the directory is returned either way.
        dir.mkdirs();
        return dir;
    }

    public static Uri getMediaContentUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    public static String getRelativePath() {
        return Environment.DIRECTORY_MOVIES + File.separator + FOLDER_NAME;
    }

    /**
     * Mode 0 goes through MediaStore once scoped storage applies; mode 1 is the picked folder.
     */
    public static boolean isMediaStoreMode(int outputFolderMode) {
        // Example: mode 0 on API 28 gives false (plain files), mode 0 on API 29 gives true, and
        // mode 1 is false at every level.
        return outputFolderMode == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isMicrophoneAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    public static long getFreeSpace(String dir) {
        return new StatFs(dir).getAvailableBytes();
    }

    public static long getTotalSpace(String dir) {
        return new StatFs(dir).getTotalBytes();
    }

    public static long getFreeSpace(Uri uri, Context context) throws FileNotFoundException {
        StructStatVfs stat = statVfs(uri, context);
        // f_bavail counts the blocks free to unprivileged callers and f_frsize is the block size
        // in bytes, so 1000 blocks of 4096 bytes give 4,096,000; both are longs.
        return stat.f_bavail * stat.f_frsize;
    }

    public static long getTotalSpace(Uri uri, Context context) throws FileNotFoundException {
        StructStatVfs stat = statVfs(uri, context);
        // f_blocks counts every block on the file system, used or free.
        return stat.f_blocks * stat.f_frsize;
    }

    private static StructStatVfs statVfs(Uri uri, Context context) throws FileNotFoundException {
        // The descriptor is opened only to reach the file system's figures, and try-with-resources
        // closes it before the figures are returned.
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r")) {
            return Os.fstatvfs(descriptor.getFileDescriptor());
        } catch (ErrnoException | IOException e) {
            // Errno and I/O failures both reach callers as FileNotFoundException, the one checked
            // exception the space methods declare; only the message is kept.
            throw new FileNotFoundException(e.getMessage());
        }
    }

    public static void openStorageSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
    }

    /**
     * The output folder uri the settings hold, or the default folder.
     */
    public static String savedOutputUri() {
        return BaseStorage.Companion.getOutputFolderUri();
    }

    public static String readString(String key) {
        // Null when the key has never been written.
        return AppPrefs.INSTANCE.getString(key, null);
    }
}
