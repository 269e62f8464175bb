/*
 * Presents the main recording settings screen and keeps its interdependent choices consistent.
 * onCreatePreferences inflates the preference XML, caches the preferences it later edits,
 * registers this fragment as change listener for engine, audio mode and show-touches, and fills
 * the version and output-folder summaries. onPreferenceChange checks each pending value against
 * the Android version and the other settings, sometimes overwriting a sibling preference through
 * AppPrefs and the cached ListPreference. Choosing a custom output folder runs through a
 * single-choice dialog, the document-tree picker started by folderPickerLauncher, and
 * handleFolderPickResult, which stores the granted URI and folder mode 1.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.settings.fragments

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreference
import app.dialogs.DevelopmentSettingsDialog
import app.dialogs.ResourceDialogHelper
import app.recorder.StorageUtils
import com.blogspot.velvovel.lollipopscreenrecorder.AnalyticsApplication
import com.blogspot.velvovel.lollipopscreenrecorder.R
import com.blogspot.velvovel.lollipopscreenrecorder.settings.RecordingSettings
import com.blogspot.velvovel.lollipopscreenrecorder.videolist.VideoListFragment
import io.sentry.android.core.SentryLogcatAdapter
import prefs.AppPrefs
import storage.StorageLocations
import utils.defaultOutputUri

/**
 * This is the SettingsFragment fragment.
 * It shows preferences values and allows user to change them.
 */
class SettingsFragment : BaseSettingsFragment(), Preference.OnPreferenceChangeListener {
	private lateinit var recordEnginePreference: ListPreference
	private lateinit var videoResolutionPreference: ListPreference
	private lateinit var audioPreference: ListPreference
	private lateinit var prefOutputFolder: Preference
	private lateinit var prefAppVersion: Preference
	private lateinit var prefShowTouches: SwitchPreference
	private lateinit var sharedPreferences: SharedPreferences

	/**
	 * Created as a property initializer because AndroidX requires activity-result launchers to be
	 * registered before the fragment is created; the callback hands the picker result to
	 * handleFolderPickResult.
	 */
	private val folderPickerLauncher = registerForActivityResult(
		ActivityResultContracts.StartActivityForResult()
	) { result ->
		handleFolderPickResult(result)
	}

	/**
	 * Returning true lets the framework persist newValue, while false discards it; engine and
	 * audio values arrive as strings and are compared as parsed integers.
	 */
	override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
		SentryLogcatAdapter.d("preference", "Pending Preference value is: $newValue")

		// Mode 0 means the default folder and 1 a picked document tree, as the folder dialog and
		// handleFolderPickResult store them.
		val outputMode = AppPrefs.getInt("pref_key_output_folder_mode", 0)

		if (preference.key == "pref_key_recording_engine") {
			// A non-zero engine with a custom folder below Android 8 falls back to the default
			// folder; for example engine "1", mode 1 on API 25 shows the warning, rewrites mode 0
			// with the default URI, and still accepts "1".
			if (newValue.toString().toInt() != 0 && outputMode == 1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				AlertDialog.Builder(requireActivity())
					.setTitle(R.string.pref_title_records_folder_title)
					.setMessage(R.string.feature_supported_only_on_android8plus_error_text)
					.setPositiveButton(android.R.string.ok) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
					.create().show()
				val folderUri = defaultOutputUri()
				AppPrefs.putInt("pref_key_output_folder_mode", 0)
				AppPrefs.putString("pref_key_output_folder_uri", folderUri!!)
				AppPrefs.apply()
				prefOutputFolder.summary = savePath
				VideoListFragment.needsRefresh = true
			}

			// Audio mode 2 is only kept together with engine 2 (see the audio branch), so picking
			// engine 0 or 1 while audio is 2 resets audio to "1" and still accepts the engine
			// change.
			val prevValue = sharedPreferences.getString("pref_key_audio_record_mode", "")?.toInt()
			if (newValue.toString().toInt() < 2 && prevValue == 2) {
				AlertDialog.Builder(requireActivity())
					.setTitle(R.string.pref_title_records_folder_title)
					.setMessage(R.string.microphone_audio_disabled_warning_text)
					.setPositiveButton(android.R.string.ok) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
					.create().show()
				AppPrefs.putString("pref_key_audio_record_mode", "1")
				AppPrefs.apply()
				// Assigning value directly persists it without calling this listener again, so no
				// nested check runs.
				audioPreference.value = "1"
			}
		} else if (preference.key == "pref_key_audio_record_mode") {
			// Audio mode 2 is refused outright below Android 10: the stored value is forced to "1"
			// and returning false keeps the framework from saving 2.
			if (newValue.toString().toInt() == 2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
				AlertDialog.Builder(requireActivity())
					.setTitle(R.string.pref_title_records_folder_title)
					.setMessage(R.string.system_audio_is_not_supported_pre_android_10_warning_text)
					.setPositiveButton(android.R.string.ok) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
					.create().show()
				AppPrefs.putString("pref_key_audio_record_mode", "1")
				AppPrefs.apply()
				audioPreference.value = "1"
				return false
			} else if (newValue.toString().toInt() == 2) {
				AlertDialog.Builder(requireActivity())
					.setTitle(R.string.preferences_dialog_android_10_title)
					.setMessage(R.string.system_audio_android_10_prefs_dialog_text)
					.setPositiveButton(android.R.string.ok) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
					.create().show()
			}

			// The default "2" applies when no engine has been stored yet; choosing audio 2 with
			// engine 0 or 1 raises the engine to "2" instead of rejecting the audio choice.
			val curRecEngine = sharedPreferences.getString("pref_key_recording_engine", "2")!!.toInt()
			if (newValue.toString().toInt() == 2 && curRecEngine < 2) {
				AlertDialog.Builder(requireActivity())
					.setTitle(R.string.pref_title_records_folder_title)
					.setMessage(R.string.system_audio_not_supported_for_current_engine_warning_text)
					.setPositiveButton(android.R.string.ok) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
					.create().show()
				AppPrefs.putString("pref_key_recording_engine", "2")
				AppPrefs.apply()
				recordEnginePreference.value = "2"
			}
		} else if (preference.key == "pref_key_show_touches") {
			// From Android 6 the switch is never toggled here; the dialog is shown and false
			// leaves the stored value unchanged, while below that, turning it off writes
			// show_touches 0 into system settings directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				val dialog = DevelopmentSettingsDialog()
				dialog.show(requireActivity().fragmentManager, "EnableShowTouchesDialog")
				return false
			} else if (!(newValue as Boolean) && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				Settings.System.putInt(requireActivity().contentResolver, "show_touches", 0)
			}
		}
		return true
	}

	/**
	 * Each findPreference result is non-null asserted, so every key used must exist in
	 * R.xml.settings_fragment or creation fails; video resolution and version get no change
	 * listener, only their entries or summary.
	 */
	override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
		setPreferencesFromResource(R.xml.settings_fragment, rootKey)

		// ======  Video Resolution  ===
		videoResolutionPreference =
			findPreference("pref_key_video_size")!!
		// set static values
		videoResolutionPreference.entries =
			RecordingSettings.entries
		// set values of option fields
		videoResolutionPreference.entryValues =
			RecordingSettings.entryValues

		// ===  Recording  ===
		sharedPreferences = context?.let { PreferenceManager.getDefaultSharedPreferences(it) }!!
		recordEnginePreference =
			findPreference("pref_key_recording_engine")!!
		recordEnginePreference.onPreferenceChangeListener = this
		audioPreference = findPreference("pref_key_audio_record_mode")!!
		audioPreference.onPreferenceChangeListener = this

		// ===  Output Folder  ===
		prefOutputFolder =
			findPreference("pref_key_output_folder")!!

		prefAppVersion =
			findPreference("pref_key_app_version")!!

		prefShowTouches =
			findPreference("pref_key_show_touches")!!
		prefShowTouches.onPreferenceChangeListener = this

		// Version
		try {
			// A null versionName becomes empty text in the summary.
			val versionName = requireActivity().packageManager
				.getPackageInfo(requireActivity().packageName, 0).versionName ?: ""
			prefAppVersion.summary = versionName

			// set version name in shared preferences if not stored yet
			val prevVersionName = sharedPreferences.getString("pref_key_app_version", null)
			// The version is written only when nothing or an empty string is stored, so the first
			// recorded version survives later updates.
			if (prevVersionName == null || prevVersionName.isEmpty()) {
				AppPrefs.putString("pref_key_app_version", versionName)
				AppPrefs.apply()
			}
		} catch (e: PackageManager.NameNotFoundException) {
			e.printStackTrace()
		}

		// current records folder
		val folderMode = AppPrefs.getInt("pref_key_output_folder_mode", 0)
		val folderUri = StorageLocations.savedOutputUri()
		// Mode 0 shows savePath; any other mode shows the full path resolved from the saved tree
		// URI.
		val folderName = if (folderMode == 0) {
			savePath
		} else {
			StorageUtils.getFullPath(Uri.parse(folderUri), AnalyticsApplication.getAppContext())
		}
		prefOutputFolder.summary = folderName
		// The dialog opens on the stored mode and applies the choice only on OK; a non-default
		// choice launches the system folder picker, whose result arrives in
		// handleFolderPickResult, and returning true marks the click as handled.
		prefOutputFolder.onPreferenceClickListener = Preference.OnPreferenceClickListener {
			var selectedFolderMode = AppPrefs.getInt("pref_key_output_folder_mode", 0)

			AlertDialog.Builder(requireActivity())
				.setTitle(R.string.pref_output_folder_dialog_title)
				.setSingleChoiceItems(R.array.output_folder_mode_entries, selectedFolderMode) { _, selected ->
					selectedFolderMode = selected
				}
				.setPositiveButton(android.R.string.ok) { _, _ ->
					if (selectedFolderMode == 0) {
						val folderUri = defaultOutputUri()
						AppPrefs.putString("pref_key_output_folder_uri", folderUri!!)
						AppPrefs.putInt("pref_key_output_folder_mode", 0)
						AppPrefs.apply()
						VideoListFragment.needsRefresh = true
						prefOutputFolder.summary = savePath
					} else {
						val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
						folderPickerLauncher.launch(intent)
					}
				}
				.create()
				.show()

			true
		}
	}

	/**
	 * A cancelled pick leaves every setting unchanged.
	 */
	private fun handleFolderPickResult(result: ActivityResult) {
		if (result.resultCode == Activity.RESULT_OK) {
			val folderUri = result.data?.data

			// Picking the Downloads root only adds an extra alert; the folder is still saved
			// below.
			if (folderUri != null && folderUri.toString() == "content://com.android.providers.downloads.documents/tree/downloads") {
				ResourceDialogHelper.showResourceAlert(requireActivity())
			}

			// Persisting read and write permission keeps access to the tree after the app
			// restarts, which the saved URI depends on.
			AnalyticsApplication.getAppContext()
				.contentResolver
				.takePersistableUriPermission(
					folderUri!!,
					Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
				)
			AppPrefs.putString("pref_key_output_folder_uri", folderUri.toString())
			AppPrefs.putInt("pref_key_output_folder_mode", 1)
			AppPrefs.apply()
			VideoListFragment.needsRefresh = true

			val folderName = StorageUtils.getFullPath(folderUri, AnalyticsApplication.getAppContext())
			prefOutputFolder.summary = folderName
			// Same rule as in onPreferenceChange, but here the engine yields: below Android 8 any
			// engine other than 0 is reset to "0" while the custom folder is kept.
			val recordEngine = recordEnginePreference.value.toInt()
			if (recordEngine != 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				AlertDialog.Builder(requireActivity())
					.setTitle(R.string.pref_title_records_folder_title)
					.setMessage(R.string.custom_folder_android_8_required_warning_text)
					.setPositiveButton(android.R.string.ok) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
					.create().show()
				recordEnginePreference.value = "0"
			}
		}
	}
}
