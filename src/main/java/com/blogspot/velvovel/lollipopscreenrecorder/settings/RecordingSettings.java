/*
 * Captures the user's recording preferences in one Parcelable object that can travel inside an
 * Intent. Companion.buildSettings reads each key from AppPrefs and fills in defaults for missing
 * ones. It turns stored percents into 0–1 fractions and numeric strings into ints, then calls the
 * constructor. putSettings stores the result under the "pref_key_recording_settings" extra.
 * writeToParcel and RecordingSettingsCreator.createFromParcel must handle the fields in the same
 * order, because the parcel holds bare values with no keys. loadEntries separately fills the
 * static entries and entryValues arrays with the video-size choices that fit the device screen.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.settings;

import app.recorder.OrientationMode;
import app.recorder.ScreenSize;
import app.recorder.StorageUtils;
import app.storage.BaseStorage;

import prefs.AppPrefs;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class RecordingSettings implements Parcelable {

    /**
     * The only Companion there can be, since its constructor is private; the static putSettings
     * and loadEntries below forward to it.
     */
    public static final Companion companion = new Companion();
    /**
     * Android uses this creator to rebuild an instance from a Parcel, for example when the
     * settings extra is read back out of an Intent.
     */
    public static final Parcelable.Creator<RecordingSettings> CREATOR = new RecordingSettingsCreator();

    /**
     * Video-size labels and their matching values. Both stay empty until loadEntries runs, and
     * each call replaces the two arrays together so their indexes stay aligned.
     */
    public static String[] entries = new String[0];
    public static String[] entryValues = new String[0];

    public final boolean useMagicButton;
    /**
     * Holds a fraction, not a percent: buildSettings divides the stored value by 100, so the
     * default 50 becomes 0.5f. Unlike most fields it is not final.
     */
    public float magicButtonOpacity;
    public final boolean showCountdown;
    public final boolean improvedOverlay;
    /**
     * This int and the video and audio ints below are stored as strings in preferences and parsed
     * with Integer.parseInt, so a non-numeric stored value makes building throw.
     */
    public final int recordingEngine;
    /**
     * Kept as the raw preference string (default "100") and not parsed here.
     */
    public final String videoSize;
    public final int videoBitrate;
    public final int videoFrameRate;
    /**
     * Read by getOrientation: 1 and 2 choose fixed modes, and any other value means AUTO.
     */
    public final int videoOrientation;
    public final int audioRecordMode;
    public final boolean overlayCameraShow;
    public final int cameraUseOption;
    public final boolean cameraChangeOnDoubleTap;
    /**
     * A raw int (default 125) with no scaling, unlike cameraOpacity and imageSize, which are
     * stored as fractions.
     */
    public final int cameraSizeInt;
    public final boolean cameraChangeSizeOnLongPress;
    /**
     * A fraction of the stored percent, so the default 100 becomes 1.0f.
     */
    public final float cameraOpacity;
    public final boolean overlayTextShow;
    public final String textInput;
    public final String textFont;
    public final int textSize;
    public final String textColor;
    public final String textBackgroundColor;
    public final boolean overlayImageShow;
    public final String imageSource;
    /**
     * A fraction of the stored percent, for example 100 becomes 1.0f.
     */
    public final float imageSize;
    /**
     * Always false on API 23 and above, whatever the stored preference says; see buildSettings.
     */
    public final boolean showTouches;
    public final boolean firstTimeRun;
    public final boolean stopByNotification;
    public final boolean stopOnScreenOff;
    /**
     * Not final, like magicButtonOpacity, so its value can change after construction, and
     * writeToParcel sends whatever it holds at that moment.
     */
    public int outputFolderMode;
    /**
     * An empty string when BaseStorage reports no output folder, never null.
     */
    public final String currentUriFolder;
    /**
     * Stores each argument exactly as given and checks no ranges. A null string coming from a
     * Parcel would be rejected here with an exception.
     */
    public RecordingSettings(
            boolean useMagicButton,
            float magicButtonOpacity,
            boolean showCountdown,
            boolean improvedOverlay,
            int recordingEngine,
            String videoSize,
            int videoBitrate,
            int videoFrameRate,
            int videoOrientation,
            int audioRecordMode,
            boolean overlayCameraShow,
            int cameraUseOption,
            boolean cameraChangeOnDoubleTap,
            int cameraSizeInt,
            boolean cameraChangeSizeOnLongPress,
            float cameraOpacity,
            boolean overlayTextShow,
            String textInput,
            String textFont,
            int textSize,
            String textColor,
            String textBackgroundColor,
            boolean overlayImageShow,
            String imageSource,
            float imageSize,
            boolean showTouches,
            boolean firstTimeRun,
            boolean stopByNotification,
            boolean stopOnScreenOff,
            int outputFolderMode,
            String currentUriFolder
    ) {
        // All string fields must be non-null.
        Intrinsics.checkNotNullParameter(videoSize, "videoSize");
        Intrinsics.checkNotNullParameter(textInput, "textInput");
        Intrinsics.checkNotNullParameter(textFont, "textFont");
        Intrinsics.checkNotNullParameter(textColor, "textColor");
        Intrinsics.checkNotNullParameter(textBackgroundColor, "textBackgroundColor");
        Intrinsics.checkNotNullParameter(imageSource, "imageSource");
        Intrinsics.checkNotNullParameter(currentUriFolder, "currentUriFolder");
        this.useMagicButton = useMagicButton;
        this.magicButtonOpacity = magicButtonOpacity;
        this.showCountdown = showCountdown;
        this.improvedOverlay = improvedOverlay;
        this.recordingEngine = recordingEngine;
        this.videoSize = videoSize;
        this.videoBitrate = videoBitrate;
        this.videoFrameRate = videoFrameRate;
        this.videoOrientation = videoOrientation;
        this.audioRecordMode = audioRecordMode;
        this.overlayCameraShow = overlayCameraShow;
        this.cameraUseOption = cameraUseOption;
        this.cameraChangeOnDoubleTap = cameraChangeOnDoubleTap;
        this.cameraSizeInt = cameraSizeInt;
        this.cameraChangeSizeOnLongPress = cameraChangeSizeOnLongPress;
        this.cameraOpacity = cameraOpacity;
        this.overlayTextShow = overlayTextShow;
        this.textInput = textInput;
        this.textFont = textFont;
        this.textSize = textSize;
        this.textColor = textColor;
        this.textBackgroundColor = textBackgroundColor;
        this.overlayImageShow = overlayImageShow;
        this.imageSource = imageSource;
        this.imageSize = imageSize;
        this.showTouches = showTouches;
        this.firstTimeRun = firstTimeRun;
        this.stopByNotification = stopByNotification;
        this.stopOnScreenOff = stopOnScreenOff;
        this.outputFolderMode = outputFolderMode;
        this.currentUriFolder = currentUriFolder;
    }

    public final static class Companion {

        private Companion() {
        }

        /**
         * Reads every preference in one pass and converts each into its field's form. Many
         * neighbouring parameters share a type, so arguments in the wrong order would still
         * compile but fill the wrong fields; the argument order must match the constructor.
         */
        private RecordingSettings
        buildSettings(final Context context) {
            final AppPrefs pref = AppPrefs.INSTANCE;

            // Missing keys fall back to the defaults given inline; a fresh install, for example,
            // gets the magic button on at opacity 0.5.
            final boolean useMagicButton = pref.getBoolean("pref_key_use_magic_button", true);
            final int magicButtonOpacity = pref.getInt("pref_key_magic_button_opacity", 50);
            final boolean showCountdown = pref.getBoolean("pref_key_show_countdown", false);
            final boolean improvedOverlay = pref.getBoolean("pref_key_improved_overlay", true);
            // Integer.parseInt throws NumberFormatException if the stored string is not a number,
            // and the same holds for every parseInt below.
            final int recordingEngine = Integer.parseInt(
                    pref.getString("pref_key_recording_engine", "2"));
            final String videoSize = pref.getString("pref_key_video_size", "100");
            final int videoBitrate = Integer.parseInt(
                    pref.getString("pref_key_video_bitrate", "0"));
            final int videoFrameRate = Integer.parseInt(
                    pref.getString("pref_key_video_frame_rate", "30"));
            final int videoOrientation = Integer.parseInt(
                    pref.getString("pref_key_video_orientation", "0"));
            final int audioRecordMode = Integer.parseInt(
                    pref.getString("pref_key_audio_record_mode", "1"));

            // Percent to fraction: 50 / 100 gives 0.5f.
            final float magicButtonOpacityF = (float)magicButtonOpacity / 100.f;

            final boolean overlayCameraShow = pref.getBoolean("pref_key_overlay_camera_show", false);
            final int cameraUseOption = Integer.parseInt(
                    pref.getString("pref_key_overlay_camera_use_option", "0"));
            final boolean cameraChangeOnDoubleTap = pref.getBoolean("pref_key_overlay_camera_change_on_double_tap", false);
            // Kept as an int with no scaling.
            final int cameraSizeInt = pref.getInt("pref_key_overlay_camera_size_int", 125);
            final boolean cameraChangeSizeOnLongPress = pref.getBoolean("pref_key_overlay_camera_change_size_on_long_press", false);
            final int cameraOpacity = pref.getInt("pref_key_overlay_camera_opacity", 100);

            final float cameraOpacityF = (float)cameraOpacity / 100.f;

            final boolean overlayTextShow = pref.getBoolean("pref_key_overlay_text_show", false);
            // The text defaults come from the app's string resources through the given context,
            // not from literals.
            String defaultTextValue = context.getString(2131952066);
            final String textInput = pref.getString("pref_key_overlay_text_input",
                    defaultTextValue);
            defaultTextValue = context.getString(2131952030);
            final String textFont = pref.getString("pref_key_overlay_text_font", defaultTextValue);
            final int textSize = Integer.parseInt(
                    pref.getString("pref_key_overlay_text_size", "30"));
            defaultTextValue = context.getString(2131952067);
            final String textColor = pref.getString("pref_key_overlay_text_color",
                    defaultTextValue);
            defaultTextValue = context.getString(2131952065);
            final String textBackgroundColor = pref.getString(
                    "pref_key_overlay_text_background_color", defaultTextValue);

            final boolean overlayImageShow = pref.getBoolean("pref_key_overlay_image_show", false);
            // The default image is a resource URI built from the context and turned into a string,
            // so it is stored in the same form as a source the user picked.
            String defaultImageValue = StorageUtils.getResourceUri(context,
                    2131230995).toString();
            final String imageSource = pref.getString("pref_key_overlay_image_source",
                    defaultImageValue);
            final int imageSize = pref.getInt("pref_key_overlay_image_size", 100);
            final float imageSizeF = (float)imageSize / 100.f;
            final boolean showTouchesPrefValue = pref.getBoolean("pref_key_show_touches", false);
            // On Build.VERSION_CODES.M (API 23) and later the stored choice is ignored and false
            // is used.
            final boolean showTouches =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? false : showTouchesPrefValue;

            final boolean firstTimeRun = pref.getBoolean("pref_key_first_time_run", true);

            final boolean stopByNotification = pref.getBoolean("pref_key_stop_by_notification", true);
            final boolean stopOnScreenOff = pref.getBoolean("pref_key_stop_on_screen_off",
                    false);

            // The mode comes from AppPrefs, but the folder itself comes from BaseStorage.
            final int outputFolderMode = pref.getInt("pref_key_output_folder_mode", 0);
            final String uriFolder = BaseStorage.Companion.getOutputFolderUri();
            // A null from BaseStorage becomes an empty string so the constructor's non-null check
            // passes.
            final String currentUriFolder = uriFolder == null ? "" : uriFolder;

            return new RecordingSettings(
                    useMagicButton,
                    magicButtonOpacityF,
                    showCountdown,
                    improvedOverlay,
                    recordingEngine,
                    videoSize,
                    videoBitrate,
                    videoFrameRate,
                    videoOrientation,
                    audioRecordMode,
                    overlayCameraShow,
                    cameraUseOption,
                    cameraChangeOnDoubleTap,
                    cameraSizeInt,
                    cameraChangeSizeOnLongPress,
                    cameraOpacityF,
                    overlayTextShow,
                    textInput,
                    textFont,
                    textSize,
                    textColor,
                    textBackgroundColor,
                    overlayImageShow,
                    imageSource,
                    imageSizeF,
                    showTouches,
                    firstTimeRun,
                    stopByNotification,
                    stopOnScreenOff,
                    outputFolderMode,
                    currentUriFolder
            );
        }
        /**
         * Builds a fresh snapshot on every call, so the extra reflects the preferences at that
         * moment. Readers must use the same extra key to get it back as a Parcelable.
         */
        public void
        putSettings(Context context, Intent intent) {
            final RecordingSettings settings = buildSettings(context);
            intent.putExtra("pref_key_recording_settings", settings);
        }
        /**
         * Takes the two resource arrays, keeps only the sizes that fit the screen, and publishes
         * them to the static entries and entryValues. An empty values array would make the index-0
         * access throw.
         */
        public void
        loadEntries(final Context ctx) {
            final String[] labelsOrig = ctx.getResources()
                    .getStringArray(2130903060);
            final String[] valuesOrig = ctx.getResources()
                    .getStringArray(2130903061);

            ArrayList<String> labels = new ArrayList<String>();
            ArrayList<String> values = new ArrayList<String>();
            final int screenWidth = ScreenSize.getWidth();
            final int screenHeight = ScreenSize.getHeight();
            // The larger of width and height, so the filter gives the same result in either
            // orientation.
            final int longerScreenSide = screenHeight > screenWidth ? screenHeight : screenWidth;

            labels.add(labelsOrig[0]);
            values.add(valuesOrig[0]);

            // Index 0 is always kept and never parsed. Every other entry is kept only if its
            // leading number fits the longer screen side. Example: on a 1080x2400 screen that side is
            // 2400, so "1920x1080" is kept and "2560x1440" is dropped. labelsOrig and valuesOrig
            // must be parallel arrays of equal length.
            for (int i = 1, sz = valuesOrig.length; i < sz; i++) {
                final String val = valuesOrig[i];

                // split "WIDTHxHEIGHT". A value with no 'x' yields the whole string, which must
                // itself be an integer. A non-numeric leading part makes parseInt throw.
                final String size = val.split("x")[0];
                final int longerSide = Integer.parseInt(size);
                // Equal sizes are kept: an entry of 2400 passes on a screen whose longer side is
                // 2400.
                if (longerSide <= longerScreenSide) {
                    labels.add(labelsOrig[i]);
                    values.add(valuesOrig[i]);
                }
            }
            // Both lists were filled in step, so entries[i] is always the label for
            // entryValues[i].
            entries = labels.toArray(new String[0]);
            entryValues = values.toArray(new String[0]);
        }
        /**
         * Returns the static instance if it has been set. Otherwise Intrinsics throws an
         * UninitializedPropertyAccessException naming "instance", so the null return is never
         * reached.
         */
        public RecordingSettings
        getInstance() {
            if (instance != null) {
                return instance;
            }
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            return null;
        }
    }

    /**
     * Static forwarders to companion, for callers that do not go through it.
     */
    public static final void putSettings(Context context, Intent intent) {
        companion.putSettings(context, intent);
    }
    public static final void loadEntries(final Context ctx) {
        companion.loadEntries(ctx);
    }

    /**
     * Maps videoOrientation to a mode: 1 gives LANDSCAPE, 2 gives PORTRAIT, and any other value,
     * including the preference default 0, gives AUTO.
     */
    public final OrientationMode getOrientation() {
        OrientationMode result = OrientationMode.AUTO;

        switch (videoOrientation) {
            case 1: return OrientationMode.LANDSCAPE;
            case 2: return OrientationMode.PORTRAIT;
            default: break;
        }
        return result;
    }
    @Override
    public final int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }
    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        // Booleans are written as the ints 1 or 0. The order of the writes is the wire format and
        // must match createFromParcel read for read.
        dest.writeInt(useMagicButton ? 1 : 0);
        dest.writeFloat(magicButtonOpacity);
        dest.writeInt(showCountdown ? 1 : 0);
        dest.writeInt(improvedOverlay ? 1 : 0);
        dest.writeInt(recordingEngine);
        dest.writeString(videoSize);
        dest.writeInt(videoBitrate);
        dest.writeInt(videoFrameRate);
        dest.writeInt(videoOrientation);
        dest.writeInt(audioRecordMode);
        dest.writeInt(overlayCameraShow ? 1 : 0);
        dest.writeInt(cameraUseOption);
        dest.writeInt(cameraChangeOnDoubleTap ? 1 : 0);
        dest.writeInt(cameraSizeInt);
        dest.writeInt(cameraChangeSizeOnLongPress ? 1 : 0);
        dest.writeFloat(cameraOpacity);
        dest.writeInt(overlayTextShow ? 1 : 0);
        dest.writeString(textInput);
        dest.writeString(textFont);
        dest.writeInt(textSize);
        dest.writeString(textColor);
        dest.writeString(textBackgroundColor);
        dest.writeInt(overlayImageShow ? 1 : 0);
        dest.writeString(imageSource);
        dest.writeFloat(imageSize);
        dest.writeInt(showTouches ? 1 : 0);
        dest.writeInt(firstTimeRun ? 1 : 0);
        dest.writeInt(stopByNotification ? 1 : 0);
        dest.writeInt(stopOnScreenOff ? 1 : 0);
        dest.writeInt(outputFolderMode);
        dest.writeString(currentUriFolder);
    }
    /**
     * Reads the values by position in the same order writeToParcel wrote them. Adding or moving a
     * field means changing both methods together; otherwise every later value lands in the wrong
     * parameter.
     */
    public static final class RecordingSettingsCreator
            implements Parcelable.Creator<RecordingSettings> {

        @Override
        public RecordingSettings
        createFromParcel(final Parcel parcel) {
            // Any nonzero int reads back as true, matching the 1/0 encoding. A string read as null
            // fails the constructor's non-null check.
            return new RecordingSettings(
                    parcel.readInt() != 0,
                    parcel.readFloat(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readFloat(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readFloat(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString()
            );
        }
        @Override
        public RecordingSettings[]
        newArray(final int size) {
            // Returns an array of the requested length filled with nulls, as Parcelable.Creator
            // expects.
            return new RecordingSettings[size];
        }
    }

    /**
     * Read by getInstance, which throws while this is still null.
     */
    public static RecordingSettings instance;

}
