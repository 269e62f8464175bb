package com.google.firebase.analytics;

import android.os.Bundle;

/**
 * Stand-in for Firebase Analytics' ParametersBuilder (firebase-analytics-ktx): collects event
 * parameters into the Bundle that FirebaseAnalytics.logEvent takes.
 */
public final class ParametersBuilder {

    private final Bundle bundle = new Bundle();

    /**
     * Only String values, unlike the real builder.
     */
    public void param(String key, String value) {
        bundle.putString(key, value);
    }

    public Bundle getBundle() {
        return bundle;
    }
}
