package app.storage;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.blogspot.velvovel.lollipopscreenrecorder.AnalyticsApplication;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import androidx.documentfile.provider.DocumentFile;
import prefs.AppPrefs;
import storage.StorageLocations;

/**
 * This class is a starting point for subclassing to different storage types.
 * {@link #createFileName()} creates a file name such as 2019_09_20_04_03_40.mp4
 * {@link #getDocumentFile} returns the DocumentFile used for the output file.
 * {@link #getParcelFileDescriptor} allows access at runtime.
 */
public abstract class BaseStorage implements StorageStrategy {
    /**
     * Shared holder for getOutputFolderUri, reachable as BaseStorage.Companion without creating a
     * storage instance.
     */
    public static final Companion Companion = new Companion();

    private File outputFile;
    private Uri outputUri;
    private DocumentFile documentFile;
    private ParcelFileDescriptor parcelFileDescriptor;

    /**
     * Every subclass reaches the context through getContext(). None is passed in, so the
     * application-wide context is used.
     */
    private Context context = AnalyticsApplication.getAppContext();
    /**
     * The quoted '.mp4' is copied literally, and Locale.US keeps the digits ASCII. For example, 20
     * Sep 2019 04:03:40 gives 2019_09_20_04_03_40.mp4. SimpleDateFormat is not thread-safe, so use
     * each instance from one thread at a time.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss'.mp4'", Locale.US);

    /**
     * The name has one-second resolution, so two calls within the same second return the same
     * name.
     */
    protected final String createFileName() {
        return dateFormat.format(new Date());
    }

    protected final Context getContext() {
        return context;
    }

    public final File getOutputFile() {
        return outputFile;
    }

    public final ParcelFileDescriptor getParcelFileDescriptor() {
        return parcelFileDescriptor;
    }

    public final DocumentFile getDocumentFile() {
        return documentFile;
    }

    public final Uri getOutputUri() {
        return outputUri;
    }

    public final void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    public final void setParcelFileDescriptor(ParcelFileDescriptor parcelFileDescriptor) {
        this.parcelFileDescriptor = parcelFileDescriptor;
    }

    public final void setDocumentFile(DocumentFile documentFile) {
        this.documentFile = documentFile;
    }

    public final void setOutputUri(Uri outputUri) {
        this.outputUri = outputUri;
    }

    /**
     * URI to Folder for saving internally in App scoped | Default Folder | SAF or MediaStore.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Falls back to the default folder when "pref_key_output_folder_uri" has never been
         * stored.
         */
        public final String getOutputFolderUri() {
            String defaultFolder = StorageLocations.getDefaultFolder();
            return AppPrefs.INSTANCE.getString("pref_key_output_folder_uri", defaultFolder);
        }
    }
}
