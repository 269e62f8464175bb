/*
 * Lazily creates one process-wide SettingsHelper that keeps the application context.
 */
package helper;

import android.content.Context;

/**
 * Settings helper that exists only once the privacy policy is accepted. It holds the application
 * context.
 */
public final class SettingsHelper {
    private static SettingsHelper instance;

    private final Context context;

    private SettingsHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two first callers cannot build two instances; after the first call the
     * context argument is ignored.
     */
    public static synchronized SettingsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsHelper(context);
        }
        return instance;
    }
}
