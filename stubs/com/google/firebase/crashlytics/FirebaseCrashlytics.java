package com.google.firebase.crashlytics;

import android.util.Log;

import com.google.firebase.FirebaseApp;

/**
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): the real SDK sends
 * reports to Google's servers, which cannot be reached here. This one keeps what it is given by
 * writing each call to the log (android.util.Log, tag "FirebaseCrashlytics").
 */
public final class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";

    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    /** Like the real SDK, this needs the default FirebaseApp to be initialized first. */
    public static synchronized FirebaseCrashlytics getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    /** Records a non-fatal exception. A null is ignored, as the real SDK does. */
    public void recordException(Throwable throwable) {
        if (throwable != null) {
            Log.w(TAG, "Non-fatal exception recorded", throwable);
        }
    }

    public void log(String message) {
        Log.d(TAG, message);
    }

    public void setCustomKey(String key, String value) {
        Log.d(TAG, "Custom key " + key + " = " + value);
    }

    /**
     * Only logged: the flag is neither kept nor checked here, whereas the real SDK keeps it across
     * app runs.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        Log.d(TAG, "Collection enabled: " + enabled);
    }
}
