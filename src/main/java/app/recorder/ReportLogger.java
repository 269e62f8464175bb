/*
 * Sends diagnostics to Firebase: Crashlytics log lines and recorded exceptions, plus analytics
 * select_content events paired with Crashlytics custom keys. The static initializer sets up
 * FirebaseApp with the application context and enables Crashlytics collection when the class is
 * first used, so AnalyticsApplication.getAppContext must already return a context by then.
 * describeStorage turns a storage target into a text location.
 */
package app.recorder;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import app.storage.BaseStorage;

import com.blogspot.velvovel.lollipopscreenrecorder.AnalyticsApplication;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ParametersBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileDescriptor;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Reflection;

public final class ReportLogger {

    /**
     * Remembers the last item id logged for each content type, in insertion order. Logging a type
     * again replaces its value but keeps its original position.
     */
    private static final Map<String, String>
            customKeys = new LinkedHashMap<>();

    private ReportLogger() {
        // prevent instantiation
    }

    public static final ReportLogger instance = new ReportLogger();

    public final void logError(Object origin, String message, Throwable exception) {
        // The prefixed log line is written before the exception is recorded.
        logWithOrigin(origin, message);
        recordException(exception);
    }

    public static final void logMessage(Object origin, String message) {
        // Intentionally empty: these messages are not recorded.
    }

    public static final void recordException(Throwable exception) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.recordException(exception);
    }

    public static final void logWithOrigin(Object origin, String message) {
        // origin must be non-null, since getClass is called on it. The line has the form "<simple
        // name> - message".
        String log = Reflection.getOrCreateKotlinClass(origin.getClass()).getSimpleName() + " - " + message;
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.log(log);
    }

    public static final void logContentSelection(String type, String itemId) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // Each call sets a Crashlytics custom key named by type, logs select_content with
        // content_type and item_id parameters, and updates customKeys. For example, ("quality",
        // "720p") sets key quality to 720p.
        crashlytics.setCustomKey(type, itemId);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(AnalyticsApplication.getAppContext());
        ParametersBuilder params = new ParametersBuilder();
        params.param("content_type", type);
        params.param("item_id", itemId);
        Bundle bundle = params.getBundle();
        firebaseAnalytics.logEvent("select_content", bundle);
        customKeys.put(type, itemId);
    }

    private static final String NO_ADDRESS = "";

    public static final String describeStorage(BaseStorage storage) {
        String address;
        // Scoped storage is described by the string form of its FileDescriptor. A missing
        // descriptor gives "null", because String.valueOf on a null object returns "null".
        if (storage.isScoped()) {
            ParcelFileDescriptor descriptor = storage.getParcelFileDescriptor();
            FileDescriptor fileDescriptor = descriptor != null ? descriptor.getFileDescriptor() : null;
            address = String.valueOf(fileDescriptor);
        } else {
            File outputFile = storage.getOutputFile();
            // Non-scoped storage uses the output file's absolute path, or NO_ADDRESS when there is
            // no file.
            address = outputFile != null ? outputFile.getAbsolutePath() : null;
            if (address == null) {
                address = NO_ADDRESS;
            }
        }
        return address;
    }

    static {
        // Runs once when the class is initialized, so the first use of any static member triggers
        // Firebase setup.
        FirebaseApp.initializeApp(AnalyticsApplication.getAppContext());
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }
}
