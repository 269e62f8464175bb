/*
 * Storage strategy that writes the recording to a timestamped .mp4 path in the directory from
 * StorageLocations. It exposes that path as a file Uri with no descriptor, is not scoped and needs
 * no finishing step.
 */
package app.storage;

import android.net.Uri;

import java.io.File;

import app.recorder.ReportLogger;
import storage.StorageLocations;

public final class LegacyInternalStorage extends BaseStorage {
    @Override
    public boolean initialize() {
        File file = StorageLocations.getStorageDirectory(getContext());
        // The name follows the pattern yyyy_MM_dd_HH_mm_ss.mp4; only the path is built here, and
        // no file is created on disk.
        setOutputFile(new File(file, createFileName()));
        File outputFile = getOutputFile();
        if (outputFile != null) {
            setOutputUri(Uri.fromFile(outputFile));
        }
        ReportLogger.logContentSelection("StorageType", "LegacyInternal");
        if (outputFile == null || outputFile.getAbsolutePath() == null) {
            ReportLogger.logContentSelection("StorageFileUri", "");
        } else {
            ReportLogger.logContentSelection("StorageFileUri", outputFile.getAbsolutePath());
        }
        ReportLogger.logContentSelection("StorageFileDescriptor", "");
        return true;
    }

    @Override
    public boolean isScoped() {
        return false;
    }

    @Override
    public boolean finish() {
        return true;
    }
}
