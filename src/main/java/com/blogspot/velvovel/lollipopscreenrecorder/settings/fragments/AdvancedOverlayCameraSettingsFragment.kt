/*
 * Shows the camera overlay preferences and copies each new choice of the camera list into the
 * preference value. The change listener is attached in onResume and removed in onPause, so it acts
 * only while the screen is resumed.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.settings.fragments

import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.blogspot.velvovel.lollipopscreenrecorder.R

class AdvancedOverlayCameraSettingsFragment : BaseSettingsFragment(), Preference.OnPreferenceChangeListener {

    private lateinit var cameraPreference: ListPreference

    override fun onPause() {
        super.onPause()
        cameraPreference.setOnPreferenceChangeListener(null)
    }

    override fun onResume() {
        super.onResume()
        cameraPreference.setOnPreferenceChangeListener(this)
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (preference.key) {
            "pref_key_overlay_camera_use_option" -> {
                // ListPreference values are strings, so the cast holds for this key; changes under
                // other keys are accepted without extra work.
                cameraPreference.value = newValue as String
            }
        }
        return true
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_viewgroup_camera_overlay, rootKey)
        // The !! and cast rely on the XML defining this key as a ListPreference; this runs before
        // onResume, which reads the lateinit field.
        val pref = findPreference<Preference>("pref_key_overlay_camera_use_option")!!
        cameraPreference = pref as ListPreference
    }
}
