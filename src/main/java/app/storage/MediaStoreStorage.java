/*
 * Storage strategy that records into a MediaStore video item. initialize inserts a pending row
 * with name, MIME type, relative path and timestamps, opens a read-write descriptor on it and
 * builds a DocumentFile. If that fails, it shows a toast, stops RecordingService and returns
 * false. finish clears the pending flag so the item becomes visible to other apps.
 */
package app.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.widget.Toast;

import com.blogspot.velvovel.lollipopscreenrecorder.R;
import com.blogspot.velvovel.lollipopscreenrecorder.recording.RecordingService;

import java.io.FileNotFoundException;

import androidx.documentfile.provider.DocumentFile;
import app.recorder.ReportLogger;
import storage.StorageLocations;

public final class MediaStoreStorage extends BaseStorage {
    /**
     * Kept between initialize and finish, which reuses this object to send only the cleared
     * pending flag.
     */
    private ContentValues contentValues;

    private ParcelFileDescriptor createMediaStoreDescriptor() {
        String fileName = createFileName();
        Uri mediaContentUri = StorageLocations.getMediaContentUri();
        String relativePath = StorageLocations.getRelativePath();

        // MediaStore API
        contentValues = new ContentValues();
        contentValues.put("title", fileName);
        contentValues.put("_display_name", fileName);
        contentValues.put("mime_type", "video/mp4");
        contentValues.put("relative_path", relativePath);
        // The row starts pending so the file is not exposed while it is still being written;
        // finish resets the flag to 0.
        contentValues.put("is_pending", 1);
        // date_added is in seconds and datetaken in milliseconds; integer division turns, e.g.,
        // 12345 ms into 12 s.
        long currentTimeSeconds = System.currentTimeMillis() / 1000;
        contentValues.put("date_added", currentTimeSeconds);
        long currentTimeMillis = System.currentTimeMillis();
        contentValues.put("datetaken", currentTimeMillis);

        // Get URI.
        ContentResolver contentResolver = getContext().getContentResolver();
        Uri insertUri = contentResolver.insert(mediaContentUri, contentValues);
        setOutputUri(insertUri);

        // Get ParcelFileDescriptor.
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            // "rw" opens the item for reading and writing. No row, or a FileNotFoundException
            // (the row is then deleted), leaves the descriptor null, which initialize treats as
            // failure.
            if (insertUri != null) {
                parcelFileDescriptor = getContext().getContentResolver().openFileDescriptor(getOutputUri(), "rw");
            }
        } catch (FileNotFoundException e) {
            contentResolver.delete(insertUri, null, null);
        }
        return parcelFileDescriptor;
    }

    @Override
    public boolean initialize() {
        // createMediaStoreDescriptor must run first, since it sets the output Uri and
        // contentValues that the logs, DocumentFile and finish rely on.
        setParcelFileDescriptor(createMediaStoreDescriptor());
        if (getParcelFileDescriptor() == null) {
            ReportLogger.instance.logError(this, "MediaStore parcelFileDescriptor is null.",
                    new RuntimeException("MediaStore parcelFileDescriptor is null!"));
            //::Failed to start record
            Toast.makeText(getContext().getApplicationContext(), getContext().getString(R.string.alert_failed_to_start_recording), Toast.LENGTH_LONG).show();
            // Stopping RecordingService ends the recording attempt because there is no output to
            // write to.
            Intent recStopIntent = new Intent(getContext(), RecordingService.class);
            getContext().stopService(recStopIntent);
            return false;
        }
        ReportLogger.logContentSelection("StorageType", "MediaStore");
        ReportLogger.logContentSelection("StorageFileUri", String.valueOf(getOutputUri()));
        ReportLogger.logContentSelection("StorageFileDescriptor", String.valueOf(getParcelFileDescriptor()));
        // The DocumentFile is built only after the descriptor opened successfully.
        setDocumentFile(DocumentFile.fromSingleUri(getContext(), getOutputUri()));
        return true;
    }

    @Override
    public boolean isScoped() {
        return true;
    }

    @Override
    public boolean finish() {
        // Clearing first means update sends only is_pending = 0, leaving the other inserted
        // columns as they are.
        if (contentValues != null) {
            contentValues.clear();
            contentValues.put("is_pending", 0);
        }
        Uri outputUri = getOutputUri();
        // Without an output Uri there is no MediaStore row to update.
        if (outputUri != null) {
            getContext().getContentResolver().update(outputUri, contentValues, null, null);
        }
        return true;
    }
}
