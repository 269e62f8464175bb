package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics): the real SDK sends
 * events to Google's servers, which cannot be reached here. This one keeps what it is given: each
 * event is written to the log (android.util.Log, tag "FirebaseAnalytics") and kept in memory, where
 * getLoggedEvents reads it back.
 */
public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    /** Event name and a copy of its parameters, in the order logged. */
    private final List<Pair<String, Bundle>> loggedEvents = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        Bundle copy = params != null ? new Bundle(params) : null;
        Log.d(TAG, "Event " + name + " " + copy);
        loggedEvents.add(new Pair<>(name, copy));
    }

    /** Reading back what was kept (for tests and debugging). */
    public synchronized List<Pair<String, Bundle>> getLoggedEvents() {
        return new ArrayList<>(loggedEvents);
    }
}
