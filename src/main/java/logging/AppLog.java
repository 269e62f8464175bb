/*
 * Writes debug-level messages to logcat under the fixed tag ScreenRecorder.
 */
package logging;

import android.util.Log;

/**
 * The app's plain debug log.
 */
public final class AppLog {
    private static final String TAG = "ScreenRecorder";

    private AppLog() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
