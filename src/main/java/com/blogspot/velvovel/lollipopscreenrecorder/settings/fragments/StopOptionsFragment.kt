/*
 * Shows the options for stopping a recording and can veto changes to the notification and
 * screen-off stop switches. onCreatePreferences attaches this fragment as listener to both
 * switches, and onPreferenceChange asks isStopOptionChangeAllowed about the new state, rejecting
 * it with a toast when refused.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.settings.fragments

import android.os.Bundle
import android.widget.Toast
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import com.blogspot.velvovel.lollipopscreenrecorder.R

/**
 * This is the StopOptionsFragment fragment.
 * It shows preferences values and allows user to change them.
 */
class StopOptionsFragment : BaseSettingsFragment(), Preference.OnPreferenceChangeListener {
	/**
	 * Other keys are always accepted; for the two stop switches a refused change returns false, so
	 * the switch keeps its stored state.
	 */
	override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
		if (preference.key == "pref_key_stop_by_notification" || preference.key == "pref_key_stop_on_screen_off") {
			if (!isStopOptionChangeAllowed(newValue as Boolean)) {
				Toast.makeText(activity, getString(R.string.assistant_stop_single_operator_required_text), Toast.LENGTH_LONG).show()
				return false
			}
		}
		return true
	}

	override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
		setPreferencesFromResource(R.xml.settings_fragment_stop_options, rootKey)

		// Stop by notification
		val stopByNotification = findPreference<SwitchPreference>("pref_key_stop_by_notification")
		// Safe calls skip the wiring when a key is absent from the XML.
		stopByNotification?.onPreferenceChangeListener = this

		// Stop on screen off
		val stopOnScreenOff = findPreference<SwitchPreference>("pref_key_stop_on_screen_off")
		stopOnScreenOff?.onPreferenceChangeListener = this
	}
}
