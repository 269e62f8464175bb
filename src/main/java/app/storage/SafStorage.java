/*
 * Storage strategy for a Storage Access Framework folder given as a tree Uri string. initialize
 * creates a timestamped video/mp4 document in that folder, records its Uri and opens a write-only
 * descriptor on it. Each failure path shows a toast, stops RecordingService and returns false.
 * finish has nothing to commit and returns true.
 */
package app.storage;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.blogspot.velvovel.lollipopscreenrecorder.R;
import com.blogspot.velvovel.lollipopscreenrecorder.recording.RecordingService;

import java.io.FileNotFoundException;

import androidx.documentfile.provider.DocumentFile;
import app.recorder.ReportLogger;

public final class SafStorage extends BaseStorage {
    private final String folderUri;

    public SafStorage(String uriFolder) {
        super();
        folderUri = uriFolder;
    }

    @Override
    public boolean initialize() {
        // A null directory leaves the document null, which the check below treats as failure.
        DocumentFile directory = DocumentFile.fromTreeUri(getContext(), Uri.parse(folderUri));
        DocumentFile newOutputFile;
        if (directory != null) {
            // Create file using DocumentContract and partial storage access.
            newOutputFile = directory.createFile("video/mp4", createFileName());
        } else {
            newOutputFile = null;
        }
        setDocumentFile(newOutputFile);
        // Failing to create the document shows a different toast from the descriptor failures
        // below.
        if (getDocumentFile() == null) {
            Toast.makeText(getContext(), getContext().getString(R.string.alert_storage_create_document_failed), Toast.LENGTH_LONG).show();
            Intent recStopIntent = new Intent(getContext(), RecordingService.class);
            getContext().stopService(recStopIntent);
            return false;
        }
        try {
            // Get FileDescriptor.
            DocumentFile documentInfo = getDocumentFile();
            // Mode "w" opens for writing only; openFileDescriptor throws FileNotFoundException
            // when the Uri cannot be opened, which the catch below handles.
            if (documentInfo != null) {
                // Set Uri.
                setOutputUri(documentInfo.getUri());
                // Set FileDescriptor.
                setParcelFileDescriptor(getContext().getContentResolver().openFileDescriptor(documentInfo.getUri(), "w"));
            }
            // A null descriptor with no exception is logged as an error and then takes the same
            // stop-and-return-false path.
            if (getParcelFileDescriptor() == null) {
                ReportLogger.instance.logError(this, "SAF getFileDescriptor failed value is null.",
                        new RuntimeException("SAF getFileDescriptor failed value is null!"));
                Toast.makeText(getContext(), getContext().getString(R.string.alert_failed_to_start_recording), Toast.LENGTH_LONG).show();
                Intent recStopIntent = new Intent(getContext(), RecordingService.class);
                getContext().stopService(recStopIntent);
                return false;
            }
            ReportLogger.logContentSelection("StorageType", "SAF");
            Uri outputUri = getOutputUri();
            // A missing Uri is logged as an empty string, so the StorageFileUri entry is always
            // written.
            if (outputUri == null || outputUri.toString() == null) {
                ReportLogger.logContentSelection("StorageFileUri", "");
            } else {
                ReportLogger.logContentSelection("StorageFileUri", outputUri.toString());
            }
            ReportLogger.logContentSelection("StorageFileDescriptor", String.valueOf(getParcelFileDescriptor()));
            return true;
        } catch (FileNotFoundException e) {
            // The caught exception is passed to logError together with the message.
            ReportLogger.instance.logError(this, "SAF getFileDescriptor failed.", e);
            Toast.makeText(getContext(), getContext().getString(R.string.alert_failed_to_start_recording), Toast.LENGTH_LONG).show();
            Intent recStopIntent = new Intent(getContext(), RecordingService.class);
            getContext().stopService(recStopIntent);
            return false;
        }
    }

    @Override
    public boolean isScoped() {
        return true;
    }

    @Override
    public boolean finish() {
        // Unlike MediaStoreStorage there is no pending flag to reset, so finish only reports
        // success.
        return true;
    }
}
