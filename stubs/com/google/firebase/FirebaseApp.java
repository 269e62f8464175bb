package com.google.firebase;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Firebase's FirebaseApp (com.google.firebase:firebase-common). The served SDK starts
 * only from the config that Google's build plugin generates and reports to Google's servers, which
 * cannot be reached here. This one only records that the default app was initialized, so that
 * FirebaseCrashlytics can be used after it, as with the real SDK.
 */
public final class FirebaseApp {

    private static final String TAG = "FirebaseApp";

    private static FirebaseApp defaultApp;

    private FirebaseApp() {
    }

    /** Initializes the default app once; later calls return the same app. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp();
            Log.i(TAG, "Default FirebaseApp initialized (local stand-in: nothing is sent)");
        }
        return defaultApp;
    }

    /** The default app; like the real SDK, it fails when initializeApp has not run. */
    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException(
                    "Default FirebaseApp is not initialized in this process. Make sure to call"
                            + " FirebaseApp.initializeApp(Context) first.");
        }
        return defaultApp;
    }
}
