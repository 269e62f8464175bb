/*
 * Builds the recorder's settings screen from a preference XML, shows a readable summary for each
 * list choice, and keeps settings that depend on each other consistent. Choosing a recording
 * engine, audio mode or output folder can reset another setting and show a warning dialog.
 * onCreate inflates the screen, registers the fragment with AppPrefs and binds listeners.
 * onPreferenceChange checks and summarises a value before it is stored, and
 * onSharedPreferenceChanged forwards stored changes to a running RecordingService.
 * onActivityResult finishes the image and folder pickers that the click listeners start, and the
 * outputFolderMode field is shared between the folder dialog, the engine check and that handler.
 */
package settings;

import app.dialogs.DevelopmentSettingsDialog;
import app.dialogs.ResourceDialogHelper;

import prefs.AppPrefs;

import app.recorder.StorageUtils;

import app.storage.BaseStorage;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;

import com.blogspot.velvovel.lollipopscreenrecorder.AnalyticsApplication;
import com.blogspot.velvovel.lollipopscreenrecorder.R;
import com.blogspot.velvovel.lollipopscreenrecorder.custompreferences.ColorPreference;
import com.blogspot.velvovel.lollipopscreenrecorder.custompreferences.FontPreference;
import com.blogspot.velvovel.lollipopscreenrecorder.custompreferences.ImagePreference;
import com.blogspot.velvovel.lollipopscreenrecorder.recording.RecordingService;
import com.blogspot.velvovel.lollipopscreenrecorder.settings.RecordingSettings;
import com.blogspot.velvovel.lollipopscreenrecorder.videolist.VideoListFragment;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import broadcast.ServiceStarter;

import storage.StorageLocations;

/**
 * Has two listener roles. As a Preference.OnPreferenceChangeListener it runs before a value is
 * stored and can reject it by returning false. As a SharedPreferences listener, registered through
 * AppPrefs, it runs after a value has been stored, including values written by this class itself.
 */
public class SettingsFragment2 extends PreferenceFragment implements Preference.OnPreferenceChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Request codes that let onActivityResult tell the image picker result apart from the folder
     * tree picker result; they only need to differ from each other.
     */
    private static final int PICK_IMAGE_ID = 63253;
    private static final int OUTPUT_FOLDER_ID = 4532156;

    /**
     * These are filled once in onCreate by findPreference, so the change and result handlers can
     * rewrite another preference's value or summary, not only the one that changed.
     */
    private Preference outputFolderPref;
    private Preference appVersionPref;
    private SwitchPreference stopByNotificationPref;
    private SwitchPreference stopOnScreenOffPref;
    private SwitchPreference showTouchesPref;

    private ListPreference recordingEnginePref;

    // video settings
    private ListPreference audioRecordModePref;
    private ListPreference videoSizePref;
    private ListPreference videoBitratePref;
    private ListPreference videoFrameRatePref;
    private ListPreference videoOrientationPref;

    // overlay preferences
    private ListPreference overlayCameraUseOptionPref;

    private EditTextPreference overlayTextInputPref;
    private FontPreference overlayTextFontPref;
    private EditTextPreference overlayTextSizePref;
    private ColorPreference overlayTextColorPref;
    private ColorPreference overlayTextBackgroundColorPref;

    private ImagePreference overlayImageSourcePref;

    /**
     * Output folder mode: 0 is the default folder and 1 is a document tree the user picked, as
     * written in onActivityResult. It is reloaded from prefs before each use and also holds the
     * radio choice while the folder dialog is open.
     */
    private int outputFolderMode = 0;

    /**
     * Static and built on the application context, so it can be called while no activity is
     * attached. In scoped storage it returns the scoped folder string; otherwise it returns the
     * absolute path of the default folder.
     */
    public static String getDefaultOutputFolder() {
        final Context context = AnalyticsApplication.getAppContext();
        return StorageLocations.isScoped() ?
                StorageLocations.getScopedFolder() : StorageLocations.getDefaultFolder(context).getAbsolutePath();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored video sizes "75" and "50" are rewritten to "100" and committed synchronously
        // before the XML is inflated, so the size list reads the rewritten value. Any other value,
        // or the "100" default when the key is unset, is left as it is.
        AppPrefs prefs = AppPrefs.INSTANCE;
        String str = prefs.getString("pref_key_video_size", "100");
        if(str.equals("75") || str.equals("50")) {
            prefs.putString("pref_key_video_size", "100");
            prefs.commit();
        }

        // The listener is registered only after the preferences exist, and onDestroy removes it
        // again.
        addPreferencesFromResource(R.xml.settings_fragment);
        prefs.registerListener(this);

        recordingEnginePref = (ListPreference) findPreference("pref_key_recording_engine");
        // The summary is chosen by position: the index of the stored value among the entry values
        // selects the matching item from a parallel summaries array. The stored value must
        // therefore be one of the entry values, and the summaries array must be in the same order
        // as those values.
        int recordingEngineValueIndex = recordingEnginePref.findIndexOfValue(recordingEnginePref.getValue());
        String recordingEngineValueArray[] = SettingsFragment2.this.getActivity().getResources().getStringArray(R.array.per_video_recording_engine_summaries);
        String recordingEngineValue = recordingEngineValueArray[recordingEngineValueIndex];
        recordingEnginePref.setSummary(recordingEngineValue);
        recordingEnginePref.setOnPreferenceChangeListener(this);

        audioRecordModePref = (ListPreference) findPreference("pref_key_audio_record_mode");
        // Below Android Q only the first two labels are kept, so the third option is not offered.
        // Only the entries array is shortened; the entry values stay as loaded, and
        // onPreferenceChange separately rejects value 2 on these versions.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            CharSequence[] entries = {audioRecordModePref.getEntries()[0], audioRecordModePref.getEntries()[1]};
            audioRecordModePref.setEntries(entries);
        }
        int audioRecordModeIndex = audioRecordModePref.findIndexOfValue(audioRecordModePref.getValue());
        String audioRecordModeValueArray[] = SettingsFragment2.this.getActivity().getResources().getStringArray(R.array.audio_record_mode_output_summaries);
        String audioRecordModeValue = audioRecordModeValueArray[audioRecordModeIndex];
        audioRecordModePref.setSummary(audioRecordModeValue);
        audioRecordModePref.setOnPreferenceChangeListener(this);

        // video settings
        videoSizePref = (ListPreference) findPreference("pref_key_video_size");

        // The size choices come from RecordingSettings at runtime and replace whatever the XML
        // lists.
        videoSizePref.setEntries(RecordingSettings.entries);
        videoSizePref.setEntryValues(RecordingSettings.entryValues);

        int videoSizeValueIndex = videoSizePref.findIndexOfValue(videoSizePref.getValue());
        // Unlike the other lists, an unknown stored size gives index -1 and falls back to the
        // first entry for the summary instead of indexing with -1.
        String videoSizeValue = (videoSizeValueIndex == -1) ? RecordingSettings.entries[0] : RecordingSettings.entries[videoSizeValueIndex];
        videoSizePref.setSummary(videoSizeValue);
        videoSizePref.setOnPreferenceChangeListener(this);

        videoBitratePref = (ListPreference) findPreference("pref_key_video_bitrate");
        int videoBitrateValueIndex = videoBitratePref.findIndexOfValue(videoBitratePref.getValue());
        String videoBitrateValueArray[] = SettingsFragment2.this.getActivity().getResources().getStringArray(R.array.video_bitrate_summaries);
        String videoBitrateValue = videoBitrateValueArray[videoBitrateValueIndex];
        videoBitratePref.setSummary(videoBitrateValue);
        videoBitratePref.setOnPreferenceChangeListener(this);

        videoFrameRatePref = (ListPreference) findPreference("pref_key_video_frame_rate");
        int videoFrameRateValueIndex = videoFrameRatePref.findIndexOfValue(videoFrameRatePref.getValue());
        String videoFrameRateValueArray[] = SettingsFragment2.this.getActivity().getResources().getStringArray(R.array.video_frame_rate_summaries);
        String videoFrameRateValue = videoFrameRateValueArray[videoFrameRateValueIndex];
        videoFrameRatePref.setSummary(videoFrameRateValue);
        videoFrameRatePref.setOnPreferenceChangeListener(this);

        videoOrientationPref = (ListPreference) findPreference("pref_key_video_orientation");
        int videoOrientationValueIndex = videoOrientationPref.findIndexOfValue(videoOrientationPref.getValue());
        String videoOrientationValueArray[] = SettingsFragment2.this.getActivity().getResources().getStringArray(R.array.video_orientation_output_summaries);
        String videoOrientationValue = videoOrientationValueArray[videoOrientationValueIndex];
        videoOrientationPref.setSummary(videoOrientationValue);
        videoOrientationPref.setOnPreferenceChangeListener(this);

        // overlay preferences
        overlayCameraUseOptionPref = (ListPreference) findPreference("pref_key_overlay_camera_use_option");
        // The stored value is parsed as a number and used directly as an index, so the values must
        // be "0", "1" and so on, matching positions in the summaries array. For example, "1" shows
        // summaries[1].
        int overlayCameraUseOptionPrefValueInt = Integer.valueOf(overlayCameraUseOptionPref.getValue());
        String overlayCameraUseOptionValueArray[] = SettingsFragment2.this.getActivity().getResources().getStringArray(R.array.overlay_camera_use_option_summaries);
        String overlayCameraUseOptionValue = overlayCameraUseOptionValueArray[overlayCameraUseOptionPrefValueInt];
        overlayCameraUseOptionPref.setSummary(overlayCameraUseOptionValue);
        overlayCameraUseOptionPref.setOnPreferenceChangeListener(this);

        overlayTextInputPref = (EditTextPreference) findPreference("pref_key_overlay_text_input");
        String overlayTextInputStr = overlayTextInputPref.getText();
        // Free-text and custom preferences show their raw stored text as the summary;
        // onPreferenceChange keeps this up to date through its final else branch.
        overlayTextInputPref.setSummary(overlayTextInputStr);
        overlayTextInputPref.setOnPreferenceChangeListener(this);

        overlayTextFontPref = (FontPreference) findPreference("pref_key_overlay_text_font");
        String overlayTextFontStr = overlayTextFontPref.getValue();
        overlayTextFontPref.setSummary(overlayTextFontStr);
        overlayTextFontPref.setOnPreferenceChangeListener(this);

        overlayTextSizePref = (EditTextPreference) findPreference("pref_key_overlay_text_size");
        String overlayTextSizeStr = overlayTextSizePref.getText();
        overlayTextSizePref.setSummary(overlayTextSizeStr);
        overlayTextSizePref.setOnPreferenceChangeListener(this);

        overlayTextColorPref = (ColorPreference) findPreference("pref_key_overlay_text_color");
        String overlayTextColorStr = overlayTextColorPref.getText();
        overlayTextColorPref.setSummary(overlayTextColorStr);
        overlayTextColorPref.setOnPreferenceChangeListener(this);

        overlayTextBackgroundColorPref = (ColorPreference) findPreference("pref_key_overlay_text_background_color");
        String overlayTextBackgroundColorStr = overlayTextBackgroundColorPref.getText();
        overlayTextBackgroundColorPref.setSummary(overlayTextBackgroundColorStr);
        overlayTextBackgroundColorPref.setOnPreferenceChangeListener(this);

        overlayImageSourcePref = (ImagePreference) findPreference("pref_key_overlay_image_source");
        String overlayImagePath = overlayImageSourcePref.getText();
        overlayImageSourcePref.setSummary(overlayImagePath);
        overlayImageSourcePref.setOnPreferenceChangeListener(this);
        overlayImageSourcePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Opens the system document picker, limited to openable images, and
                // onActivityResult handles the chosen URI under PICK_IMAGE_ID. Returning false
                // lets the preference's own click handling run as well.
                Intent imageGetIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                imageGetIntent.addCategory(Intent.CATEGORY_OPENABLE);
                imageGetIntent.setType("image/*");
                startActivityForResult(imageGetIntent, PICK_IMAGE_ID);
                return false;
            }
        });

        outputFolderPref = findPreference("pref_key_output_folder");
        // Mode 0 shows the default folder path. Any other mode resolves the URI from BaseStorage
        // into a full path through StorageUtils.
        int folderVersion = prefs.getInt("pref_key_output_folder_mode", 0);
        String uriString = BaseStorage.Companion.getDefaultUri();
        String folderPath = (folderVersion == 0) ?
                getDefaultOutputFolder() :
                app.recorder.StorageUtils.getFullPath(Uri.parse(uriString), getActivity());
        outputFolderPref.setSummary(folderPath);
        outputFolderPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The mode is reread from storage every time the dialog opens, so the preselected
                // item matches what is saved rather than a choice left over from a dialog that was
                // cancelled.
                outputFolderMode = AppPrefs.INSTANCE.getInt("pref_key_output_folder_mode", 0);
                AlertDialog.Builder modeDialogBuilder = new AlertDialog.Builder(getActivity());
                modeDialogBuilder.setTitle(R.string.title_output_folder);
                modeDialogBuilder.setSingleChoiceItems(R.array.output_folder_mode, outputFolderMode, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only remembers the radio choice; nothing is saved until OK is pressed.
                        outputFolderMode = which;
                    }
                });
                modeDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Mode 0 is saved at once with the default folder URI. apply writes
                        // asynchronously, and needsRefresh makes the video list reload for the new
                        // location.
                        if (outputFolderMode == 0) {
                            String uriString = StorageLocations.getDefaultFolderUri();
                            AppPrefs prefs = AppPrefs.INSTANCE;
                            prefs.putString("pref_key_output_folder_uri", uriString);
                            prefs.putInt("pref_key_output_folder_mode", 0);
                            prefs.apply();

                            String defaultFolderPath = getDefaultOutputFolder();
                            outputFolderPref.setSummary(defaultFolderPath);
                            VideoListFragment.needsRefresh = true;
                        } else {
                            // Mode 1 is not saved here. It is stored only when the tree picker
                            // returns a folder in onActivityResult, so cancelling the picker keeps
                            // the previous mode.
                            Intent openDocumentTreeIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                            startActivityForResult(openDocumentTreeIntent, OUTPUT_FOLDER_ID);
                        }
                    }
                });
                AlertDialog modeDialog = modeDialogBuilder.create();
                modeDialog.show();
                return true;
            }
        });

        appVersionPref = findPreference("pref_key_app_version");
        String versionName = null;
        try {
            // If the package lookup fails, the stack trace is printed and the version summary
            // stays empty.
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            appVersionPref.setSummary(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        stopByNotificationPref = (SwitchPreference) findPreference("pref_key_stop_by_notification");
        stopOnScreenOffPref = (SwitchPreference) findPreference("pref_key_stop_on_screen_off");
        // Both stop switches share the check in onPreferenceChange that keeps at least one of them
        // on.
        stopByNotificationPref.setOnPreferenceChangeListener(this);
        stopOnScreenOffPref.setOnPreferenceChangeListener(this);

        showTouchesPref = (SwitchPreference) findPreference("pref_key_show_touches");
        showTouchesPref.setOnPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        // Removes the listener added in onCreate, so stored changes no longer reach this fragment
        // after it is destroyed.
        AppPrefs.INSTANCE.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Integer intValue = null;
        // String.valueOf lets one code path handle both the String values of lists and the Boolean
        // values of switches.
        String stringValue = String.valueOf(newValue);

        if (preference.getKey().equals("pref_key_video_size")) {
            int videoSizeValueIndex = videoSizePref.findIndexOfValue(stringValue);
            // The new size's summary comes from RecordingSettings.entries, the same array set on
            // the list in onCreate.
            preference.setSummary(RecordingSettings.entries[videoSizeValueIndex]);
        } else if (preference.getKey().equals("pref_key_video_bitrate")) {
            int videoBitrateValueIndex = videoBitratePref.findIndexOfValue(stringValue);
            String videoBitrateValueArray[] = SettingsFragment2.this.getActivity().getResources().getStringArray(R.array.video_bitrate_summaries);
            String videoBitrateValue = videoBitrateValueArray[videoBitrateValueIndex];
            preference.setSummary(videoBitrateValue);
        } else if (preference.getKey().equals("pref_key_video_frame_rate")) {
            int videoFrameRateValueIndex = videoFrameRatePref.findIndexOfValue(stringValue);
            String videoFrameRateValueArray[] = SettingsFragment2.this.getActivity().getResources().getStringArray(R.array.video_frame_rate_summaries);
            String videoFrameRateValue = videoFrameRateValueArray[videoFrameRateValueIndex];
            preference.setSummary(videoFrameRateValue);
        } else if (preference.getKey().equals("pref_key_video_orientation")) {
            int videoOrientationValueIndex = videoOrientationPref.findIndexOfValue(stringValue);
            String videoOrientationValueArray[] = SettingsFragment2.this.getActivity().getResources().getStringArray(R.array.video_orientation_output_summaries);
            String videoOrientationValue = videoOrientationValueArray[videoOrientationValueIndex];
            preference.setSummary(videoOrientationValue);
        } else if (preference.getKey().equals("pref_key_overlay_camera_use_option")) {
            // As in onCreate, the numeric value is used directly as the index into the summaries
            // array.
            intValue = Integer.valueOf(stringValue);
            String overlayCameraUseOptionValueArray[] = SettingsFragment2.this.getActivity().getResources().getStringArray(R.array.overlay_camera_use_option_summaries);
            String overlayCameraUseOptionValue = overlayCameraUseOptionValueArray[intValue];
            preference.setSummary(overlayCameraUseOptionValue);
        } else if (preference.getKey().equals("pref_key_recording_engine")) { //disable encoder incompatible settings
            intValue = Integer.valueOf(stringValue);
            AppPrefs appPrefs = AppPrefs.INSTANCE;
            // Reads the stored mode into the shared field, replacing any value left over from the
            // folder dialog.
            outputFolderMode = appPrefs.getInt("pref_key_output_folder_mode", 0);
            // A non-zero engine with a picked folder (mode 1) below Android O triggers a warning
            // and resets the folder to the default: mode 0, the default URI, a new summary and a
            // refreshed video list. Example: engine "1", mode 1 on API 24 leads to mode 0; engine
            // "0" leaves the folder as it is.
            if(intValue != 0 && outputFolderMode == 1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                AlertDialog.Builder encoderEngineWarningDialogBuilder = new AlertDialog.Builder(getActivity());
                encoderEngineWarningDialogBuilder.setTitle(R.string.warning_title).setMessage(R.string.warning_engine_external_storage);
                encoderEngineWarningDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog encoderEngineWarningDialog = encoderEngineWarningDialogBuilder.create();
                encoderEngineWarningDialog.show();
                String uriString = StorageLocations.getDefaultFolderUri();
                appPrefs.putInt("pref_key_output_folder_mode", 0);
                appPrefs.putString("pref_key_output_folder_uri", uriString);
                appPrefs.apply();
                outputFolderPref.setSummary(getDefaultOutputFolder());
                VideoListFragment.needsRefresh = true;
            }

            // Engines 0 and 1 cannot be combined with audio mode index 2. If that mode is
            // selected, it is forced to "1" and its summary is updated. The engine change itself
            // is still accepted.
            int audioRecordModeValueIndex = audioRecordModePref.findIndexOfValue(audioRecordModePref.getValue());
            if(intValue < 2 && audioRecordModeValueIndex == 2) {
                AlertDialog.Builder encoderEngineWarningDialogBuilder = new AlertDialog.Builder(getActivity());
                encoderEngineWarningDialogBuilder.setTitle(R.string.warning_title).setMessage(R.string.warning_incompatible_engine_no_internal_audio_record);
                encoderEngineWarningDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog encoderEngineWarningDialog = encoderEngineWarningDialogBuilder.create();
                encoderEngineWarningDialog.show();
                audioRecordModePref.setValue("1");
                String audioRecordModeValueArray[] = SettingsFragment2.this.getActivity().getResources().getStringArray(R.array.audio_record_mode_output_summaries);
                String audioRecordModeValue = audioRecordModeValueArray[1];
                audioRecordModePref.setSummary(audioRecordModeValue);
            }

            String recordingEngineValueArray[] = SettingsFragment2.this.getActivity().getResources().getStringArray(R.array.per_video_recording_engine_summaries);
            // The engine summary uses the numeric value as an index, the same way the camera
            // option does.
            String recordingEngineValue = recordingEngineValueArray[intValue];
            preference.setSummary(recordingEngineValue);
        } else if (preference.getKey().equals("pref_key_audio_record_mode")) {
            intValue = Integer.valueOf(stringValue);
            // Below Android Q, audio mode 2 is refused. The list is set to "1" directly and false
            // is returned, so 2 is never stored; setValue stores "1" by itself.
            if(intValue == 2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                AlertDialog.Builder encoderEngineWarningDialogBuilder = new AlertDialog.Builder(getActivity());
                encoderEngineWarningDialogBuilder.setTitle(R.string.warning_title).setMessage(R.string.warning_no_internal_audio_record_old_api);
                encoderEngineWarningDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog encoderEngineWarningDialog = encoderEngineWarningDialogBuilder.create();
                encoderEngineWarningDialog.show();
                audioRecordModePref.setValue("1");
                String audioRecordModeValueArray[] = SettingsFragment2.this.getActivity().getResources().getStringArray(R.array.audio_record_mode_output_summaries);
                String audioRecordModeValue = audioRecordModeValueArray[1];
                preference.setSummary(audioRecordModeValue);
                return false;
            }

            // From here on the value is accepted, so its summary is shown before any further
            // warnings.
            String audioRecordModeValueArray[] = SettingsFragment2.this.getActivity().getResources().getStringArray(R.array.audio_record_mode_output_summaries);
            String audioRecordModeValue = audioRecordModeValueArray[intValue];
            preference.setSummary(audioRecordModeValue);

            // Choosing mode 2 always shows a strong warning, even when the value is kept.
            if(intValue == 2) {
                AlertDialog.Builder warningDialogBuilder = new AlertDialog.Builder(getActivity());
                warningDialogBuilder.setTitle(R.string.title_strong_warning).setMessage(R.string.summary_strong_warning);
                warningDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog warningDialog = warningDialogBuilder.create();
                warningDialog.show();
            }

            AppPrefs appPrefs = AppPrefs.INSTANCE;
            // The engine default is "2" when unset, so by default no engine conflict arises.
            String recordingEngineValueString = appPrefs.getString("pref_key_recording_engine", "2");
            int recordingEngineValue = Integer.valueOf(recordingEngineValueString);

            // Audio mode 2 with engine 0 or 1 forces the engine to "2" in storage and in the list,
            // with a matching summary. Example: engine "0", then choosing audio 2 on Android Q
            // gives engine "2" and audio 2 stays.
            if(intValue == 2 && recordingEngineValue < 2) {
                AlertDialog.Builder encoderEngineWarningDialogBuilder = new AlertDialog.Builder(getActivity());
                encoderEngineWarningDialogBuilder.setTitle(R.string.warning_title).setMessage(R.string.warning_no_internal_audio_record_incompatible_engine);
                encoderEngineWarningDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog encoderEngineWarningDialog = encoderEngineWarningDialogBuilder.create();
                encoderEngineWarningDialog.show();
                appPrefs.putString("pref_key_recording_engine", "2");
                appPrefs.apply();
                recordingEnginePref.setValue("2");
                recordingEnginePref.setSummary(getActivity().getResources().getStringArray(R.array.per_video_recording_engine_summaries)[2]);
            }

        } else if (preference.getKey().equals("pref_key_stop_by_notification")
                || preference.getKey().equals("pref_key_stop_on_screen_off")) {
            // Cancels turning a stop option off when it would leave neither one on; the toast
            // explains why the switch did not move.
            if(!canDisableStopOption((boolean) newValue)) {
                Toast.makeText(getActivity(), getString(R.string.warning_at_least_one_stop_option_on), Toast.LENGTH_LONG).show();
                return false;
            }
        } else if (preference.getKey().equals("pref_key_show_touches")) {
            // Below Android M, switching off writes show_touches = 0 to system settings, and
            // switching on only stores the preference. The inner SDK check repeats the outer one.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if(!((boolean) newValue) && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Settings.System.putInt(getActivity().getContentResolver(), "show_touches", 0);
                }
            } else {
                // From Android M on, the switch is not changed here. A dialog is opened instead,
                // and false keeps the stored value as it was.
                DevelopmentSettingsDialog showTouchesDialog = new DevelopmentSettingsDialog();
                showTouchesDialog.show(getActivity().getFragmentManager(), "EnableShowTouchesDialog");
                return false;
            }
        } else {
            // Remaining preferences with this listener are the overlay text, font, size, colour
            // and image ones, and each one simply shows its new value as the summary.
            preference.setSummary(stringValue);
        }

        // Returning true lets the framework store the new value.
        return true;
    }

    // at least one of the two stop options has to stay enabled
    private boolean canDisableStopOption(boolean newValue) {
        // Runs before the new value is stored, so the stored state still counts the switch being
        // turned off. Turning off is allowed only when both options are stored as on. Example:
        // both on gives count 2 and allows it; only notification on, switching it off, gives count
        // 1 and refuses. Turning an option on always passes.
        if(newValue == false) {
            AppPrefs prefs = AppPrefs.INSTANCE;
            int enabledOptionsCount = 0;
            if(prefs.getBoolean("pref_key_stop_by_notification", false)) {
                enabledOptionsCount++;
            }
            if(prefs.getBoolean("pref_key_stop_on_screen_off", false)) {
                enabledOptionsCount++;
            }

            if(enabledOptionsCount < 2) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Stored changes are forwarded only while the recording service is running; otherwise the
        // new values are left for the service to read later.
        if (app.recorder.StorageUtils.isServiceRunning()) {
            Intent intent = new Intent(AnalyticsApplication.getAppContext(), RecordingService.class);

            // Keys are grouped so the service gets an action naming what to rebuild: the camera
            // overlay, the text overlay, the image overlay, or general parameters. The changed key
            // goes into an extra for each grouped action.
            if (key.equals("pref_key_overlay_camera_show") || key.equals("pref_key_overlay_camera_use_option")
                    || key.equals("pref_key_overlay_camera_change_on_double_tap")
                    || key.equals("pref_key_overlay_camera_size_int") || key.equals("pref_key_overlay_camera_change_size_on_long_press")
                    || key.equals("pref_key_overlay_camera_opacity")) {
                intent.setAction("adv_action_update_params_and_camera");
                intent.putExtra("adv_action_update_params_key", key);
            } else if (key.equals("pref_key_overlay_text_show") || key.equals("pref_key_overlay_text_input")
                    || key.equals("pref_key_overlay_text_font") || key.equals("pref_key_overlay_text_size")
                    || key.equals("pref_key_overlay_text_color") || key.equals("pref_key_overlay_text_background_color")) {
                intent.setAction("adv_action_update_params_and_text");
                intent.putExtra("adv_action_update_params_key", key);
            } else if (key.equals("pref_key_overlay_image_show") || key.equals("pref_key_overlay_image_source")
                    || key.equals("pref_key_overlay_image_size")) {
                intent.setAction("adv_action_update_params_and_image");
                intent.putExtra("adv_action_update_params_key", key);
            } else {
                intent.setAction("adv_action_update_params");
                // Among general parameters, only the two magic button keys also send their key.
                if(key.equals("pref_key_use_magic_button") || key.equals("pref_key_magic_button_opacity")) {
                    intent.putExtra("adv_action_update_params_key", key);
                }
            }
            // Every intent carries the full current settings from RecordingSettings plus a fixed
            // result-code extra before it is handed to ServiceStarter.
            RecordingSettings.putSettings(AnalyticsApplication.getAppContext(), intent);
            intent.putExtra("result-code", 26739);
            ServiceStarter.startService(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // The picked image is copied into the app's files dir, and the
        // pref stores the file URI of that copy, not the content URI. A file with the same name
        // there is overwritten.
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_IMAGE_ID) {
            Uri uri = resultData.getData();
            // A persistable read grant is taken on the picked URI before it is read.
            getActivity().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            InputStream fileInputStream = null;
            DocumentFile info = DocumentFile.fromSingleUri(getActivity(), uri);
            String fileName = info.getName();
            try {
                fileInputStream = getActivity().getContentResolver().openInputStream(uri);
                // keep only the last path segment so the copy stays inside the files dir
                File outputFile = new File(getActivity().getFilesDir(), new File(fileName).getName());
                // The output stream is wrapped with Sentry's file instrumentation; writing goes
                // through the wrapper.
                FileOutputStream fileOutputStream = SentryFileOutputStream.Factory.create(new FileOutputStream(outputFile), outputFile);
                byte fileBuffer[] = new byte[1024];
                int length;
                try {
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    while ((length = fileInputStream.read(fileBuffer)) > 0) {
                        fileOutputStream.write(fileBuffer, 0, length);
                    }
                    // The preference is updated only after the whole copy succeeds. An IOException
                    // while copying prints the trace and keeps the previous image.
                    String outputFilePath = outputFile.toURI().toString();
                    overlayImageSourcePref.setText(outputFilePath);
                    overlayImageSourcePref.setImage(outputFilePath);
                } catch(IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        fileInputStream.close();
                        fileOutputStream.close();
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Handles the folder tree chosen after the dialog's mode 1 option.
        if (requestCode == OUTPUT_FOLDER_ID && resultCode == Activity.RESULT_OK) {
            Uri uri = resultData.getData();

            if(uri != null) {
                // The Downloads root tree is not accepted: an alert is shown and the method
                // returns before any grant or setting is saved.
                if(uri.toString().equals("content://com.android.providers.downloads.documents/tree/downloads")) {
                    ResourceDialogHelper.showResourceAlert(getActivity());
                    return;
                }
            }

            // The read and write grant is persisted through the application context so the folder
            // stays accessible after restarts.
            AnalyticsApplication.getAppContext().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            AppPrefs prefs = AppPrefs.INSTANCE;
            prefs.putString("pref_key_output_folder_uri", uri.toString());
            // Mode 1 is stored only here, together with the tree URI, after a folder has actually
            // been picked.
            prefs.putInt("pref_key_output_folder_mode", 1);
            prefs.apply();

            VideoListFragment.needsRefresh = true;
            String folderPath = app.recorder.StorageUtils.getFullPath(uri, getActivity());
            outputFolderPref.setSummary(folderPath);

            // Mirror of the engine check in onPreferenceChange: below Android O, a picked folder
            // with a non-zero engine shows a warning and forces the engine to "0". setValue stores
            // "0" and the summary follows.
            if(Integer.parseInt(recordingEnginePref.getValue()) != 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                AlertDialog.Builder encoderEngineWarningDialogBuilder = new AlertDialog.Builder(getActivity());
                encoderEngineWarningDialogBuilder.setTitle(R.string.warning_title).setMessage(R.string.warning_external_storage_engine);
                encoderEngineWarningDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog encoderEngineWarningDialog = encoderEngineWarningDialogBuilder.create();
                encoderEngineWarningDialog.show();
                String recordingEngineSummaryArray[] = SettingsFragment2.this.getActivity().getResources().getStringArray(R.array.per_video_recording_engine_summaries);
                String recordingEngineSummary = recordingEngineSummaryArray[0];
                recordingEnginePref.setValue("0");
                recordingEnginePref.setSummary(recordingEngineSummary);
            }
        }
    }
}
