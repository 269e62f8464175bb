/*
 * Backs the logo and text overlay settings: it checks the text size, opens a custom dialog for
 * FontPreferenceNew items, and lets the user choose an overlay image. A click on the image
 * preference launches the system document picker. handleImagePicked copies the picked image into
 * the app's private files directory and passes the copy's file URI to onPreferenceChange, which
 * shows it as the summary and saves it in AppPrefs. onCreatePreferences wires these listeners and
 * loads the current image source.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.settings.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import app.dialogs.ResourceDialogHelper
import androidx.documentfile.provider.DocumentFile
import prefs.AppPrefs
import com.blogspot.velvovel.lollipopscreenrecorder.R
import com.blogspot.velvovel.lollipopscreenrecorder.custompreferences.CustomFontPreferenceDialogFragment
import com.blogspot.velvovel.lollipopscreenrecorder.custompreferences.FontPreferenceNew
import io.sentry.android.core.SentryLogcatAdapter
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class LogoTextSettingsFragment : BaseSettingsFragment(), Preference.OnPreferenceChangeListener {

    private lateinit var selectImagePreference: Preference
    private lateinit var fontPreference: ListPreference

    /**
     * Created as a field initializer so it is registered before the fragment starts, as the
     * Activity Result API requires.
     */
    private val imagePickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleImagePicked(result)
        }

    /**
     * Accepts whole numbers 1 to 99 only: "12" passes, while "0", "100" or "abc" show the alert
     * and return false, so the preference keeps its old value.
     */
    private fun validateTextSize(
        title: String,
        message: String,
        preference: Preference,
        newValue: Any
    ): Boolean {
        try {
            val intValue = Integer.parseInt(newValue.toString())
            if (intValue in 1..99) return true
        } catch (e: NumberFormatException) {}

        // When context is null no alert is shown, but the value is still rejected.
        context?.let {
            ResourceDialogHelper.showAlert(it, title, message)
        }
        return false
    }

    private fun openImagePicker(preference: Preference?): Boolean {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/*"
        }
        imagePickerLauncher.launch(intent)
        // Reports the click as not consumed; the chosen image arrives later in handleImagePicked.
        return false
    }

    private fun handleImagePicked(result: ActivityResult) {
        // Cancelled picks and results without a URI return early and leave the stored image
        // unchanged.
        if (result.resultCode != Activity.RESULT_OK) return

        val uri: Uri = result.data?.data ?: return
        // A persistable read grant keeps the picked URI readable after the app restarts.
        requireActivity().contentResolver.takePersistableUriPermission(
            uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )

        val documentInfo = DocumentFile.fromSingleUri(requireActivity(), uri)!!
        val filename = documentInfo.getName()
        try {
            val inputStream: InputStream? = requireActivity().contentResolver.openInputStream(uri)
            // Only the last segment of the display name is kept, so the copy lands directly in
            // filesDir; a later pick with the same name overwrites the earlier copy.
            val imageCopy = File(requireActivity().filesDir, File(filename).name)
            val outputStream: OutputStream = SentryFileOutputStream.Factory.create(FileOutputStream(imageCopy), imageCopy)
            val buffer = ByteArray(1024)
            var length = 0

            try {
                // Copies in 1024-byte chunks until read returns -1 at end of stream; a 2500-byte
                // image takes reads of 1024, 1024 and 452 bytes.
                while (inputStream!!.read(buffer).also { length = it } > 0) {
                    outputStream.write(buffer, 0, length)
                }
                // The saved value points to the private copy, not to the picked content URI.
                val preferenceImageSource = imageCopy.toURI().toString()
                // A failed copy throws before this line, so nothing is saved in that case.
                onPreferenceChange(selectImagePreference, preferenceImageSource)
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    inputStream!!.close()
                    outputStream.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Handles only the image preference: it sets the summary, stores the string under the
     * preference's key and saves. Any other preference gets false, which rejects the change.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (preference) {
            selectImagePreference -> {
                val imageSource = newValue as String
                preference.summary = imageSource
                val key = preference.key
                AppPrefs.putString(key, imageSource)
                AppPrefs.save()
                return true
            }
        }
        return false
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        // FontPreferenceNew needs its own dialog fragment; the target fragment lets that dialog
        // reach this fragment, and other preference types keep the default dialogs.
        if (preference is FontPreferenceNew) {
            val dialog = CustomFontPreferenceDialogFragment.newInstance(
                preference.key
            )
            dialog.setTargetFragment(this, 0)
            dialog.show(
                parentFragmentManager,
                "CustomFontPreferenceDialogFragment"
            )
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_viewgroup_logo_text, rootKey)

        val overlayTextSize =
            findPreference<EditTextPreference>("pref_key_overlay_text_size")
        val error = getString(R.string.titleErrorTextSize)
        // The 1 and 99 fill the message placeholders and match the range checked in
        // validateTextSize.
        val message = getString(R.string.msgErrorTextSize, 1, 99)
        overlayTextSize?.setOnPreferenceChangeListener { pref, newValue ->
            validateTextSize(error, message, pref, newValue)
        }

        // image source preference; a click on it opens the image picker (set below)
        selectImagePreference = findPreference("pref_key_overlay_image_source")!!
        // Ties the image preference to onPreferenceChange, the same method handleImagePicked
        // calls.
        selectImagePreference.setOnPreferenceChangeListener(this)

        val pref = findPreference<Preference>("pref_key_overlay_text_font")!!
        fontPreference = pref as ListPreference

        // Load the stored image source, falling back to the default one
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val preferenceImageSource = sharedPreferences.getString(
            selectImagePreference.key, // the selectImagePreference original key
            getString(R.string.default_image_source)
        )

        selectImagePreference.summary = preferenceImageSource

        // Reads the same key again for the debug log; with no context the logged value is null.
        val preferenceImageSourceDebug = context?.let {
            PreferenceManager.getDefaultSharedPreferences(it).getString("pref_key_overlay_image_source", "")
        }
        SentryLogcatAdapter.d("preferenceImageSource", "Pending Preference Image source is: $preferenceImageSourceDebug")

        // The picker result flows back through imagePickerLauncher into handleImagePicked.
        selectImagePreference.setOnPreferenceClickListener { preference -> openImagePicker(preference) }
    }
}
