/*
 * Shows a preference screen inflated from one XML resource, inheriting the save-path and
 * stop-option helpers from BaseSettingsFragment.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.settings.fragments;

import android.os.Bundle;

public final class MagicButtonSettingsFragment extends BaseSettingsFragment {
    @Override
    public void onCreatePreferences(final Bundle bundle, final String rootKey) {
        setPreferencesFromResource(2132148226, rootKey);
    }
}
