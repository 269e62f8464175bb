package com.google.firebase.crashlytics;

import android.util.Log;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): the real SDK sends
 * reports to Google's servers, which cannot be reached here. This one keeps what it is given: each
 * call is written to the log (android.util.Log, tag "FirebaseCrashlytics") and kept in memory, where
 * the getters at the bottom read it back.
 */
public final class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";

    private static FirebaseCrashlytics instance;

    private final List<String> logs = new ArrayList<>();
    private final List<Throwable> recordedExceptions = new ArrayList<>();
    private final Map<String, String> customKeys = new LinkedHashMap<>();
    private boolean collectionEnabled = true;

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
    public synchronized void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "A null value was passed to recordException. Ignoring.");
            return;
        }
        Log.w(TAG, "Non-fatal exception recorded", throwable);
        recordedExceptions.add(throwable);
    }

    public synchronized void log(String message) {
        Log.d(TAG, message);
        logs.add(message);
    }

    /** A repeated key overwrites its earlier value. */
    public synchronized void setCustomKey(String key, String value) {
        Log.d(TAG, "Custom key " + key + " = " + value);
        customKeys.put(key, value);
    }

    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
        Log.d(TAG, "Collection enabled: " + enabled);
        collectionEnabled = enabled;
    }

    // Reading back what was kept (for tests and debugging).

    public synchronized boolean isCrashlyticsCollectionEnabled() {
        return collectionEnabled;
    }

    public synchronized List<String> getLogs() {
        return new ArrayList<>(logs);
    }

    public synchronized List<Throwable> getRecordedExceptions() {
        return new ArrayList<>(recordedExceptions);
    }

    public synchronized Map<String, String> getCustomKeys() {
        return new LinkedHashMap<>(customKeys);
    }
}
