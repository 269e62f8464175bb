/*
 * Polls the free and total space of the recording destination every 3 seconds and reports each
 * result through SpaceCallback. start() posts checkTask, which runs checkSpace(). Each check
 * re-posts itself before it reads space, so polling goes on until stop() removes the pending post.
 * The destination is the external storage directory when the mode is 0 and a SAF directory Uri for
 * any other mode, and setSource() changes it for the next check.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.recording;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.blogspot.velvovel.lollipopscreenrecorder.AnalyticsApplication;
import com.blogspot.velvovel.lollipopscreenrecorder.R;

import java.io.FileNotFoundException;

import storage.StorageLocations;

public class FreeSpaceChecker {

    public interface SpaceCallback {
        void onSpaceUpdated(long freeSpaceBytes, long totalSpaceBytes);
        void onLowSpace();
        void onError(String message);
    }

    private final SpaceCallback callback;
    /**
     * Bound to the Looper of the constructing thread, so every check and every callback runs on
     * that thread.
     */
    private final Handler handler = new Handler(Looper.myLooper());

    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            checkSpace();
        }
    };


    /**
     * Keeps track of which type of storage is being used by this worker (0 = file path, 1 = SAF)
     * and, in SAF mode, the Uri of the directory.
     */
    private int storageMode;
    private Uri safUri;


    public FreeSpaceChecker(int storageMode, Uri safUri, SpaceCallback callback) {
        this.storageMode = storageMode;
        this.safUri = safUri;
        this.callback = callback;
    }

    private void checkSpace() {
        // Returns before re-posting, so a SAF source without a Uri ends the polling until start()
        // is called again.
        if (storageMode == 1 && safUri == null) {
            final String msg = "CheckSpaceWorker is in SAF mode but was given a null SAF DocFile.";
            Exception exception = new RuntimeException(msg);
            app.recorder.ReportLogger.instance.logError(this, msg, exception);
            return;
        }
        // Re-posted before the callbacks, so a stop() from a callback (onLowSpace) ends the polling.
        handler.postDelayed(checkTask, 3000);
        long freeSpaceBytes = 0;
        long totalBytes = 0;
        if (storageMode == 0) {
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
            freeSpaceBytes = StorageLocations.getFreeSpace(dir);
            totalBytes = StorageLocations.getTotalSpace(dir);
        } else {
            try {
                freeSpaceBytes = StorageLocations.getFreeSpace(safUri, AnalyticsApplication.getAppContext());
                totalBytes = StorageLocations.getTotalSpace(safUri, AnalyticsApplication.getAppContext());
            } catch (SecurityException | NullPointerException | FileNotFoundException e) {
                final String msg = "Failed to calculate available space on external storage, the SAF directory may have been deleted.";
                app.recorder.ReportLogger.instance.logError(this, msg, e);
                callback.onError(AnalyticsApplication.getAppContext().getString(R.string.external_error_saf));
                freeSpaceBytes = 0;
                totalBytes = 0;
            }
        }
        callback.onSpaceUpdated(freeSpaceBytes, totalBytes);
        // The threshold is 50,000,000 bytes: with 40,000,000 bytes free, onSpaceUpdated is called
        // and then onLowSpace.
        if (freeSpaceBytes < 50000000L) {
            callback.onLowSpace();
        }
    }

    public void start() {
        handler.post(checkTask);
    }

    public void stop() {
        // Removes every pending post of checkTask.
        handler.removeCallbacks(checkTask);
    }

    /**
     * Takes effect on the next scheduled check. The mode and Uri are read as a pair, and mode 1
     * with a null Uri stops the polling.
     */
    public void setSource(int storageMode, Uri safUri) {
        this.storageMode = storageMode;
        this.safUri = safUri;
    }

}
