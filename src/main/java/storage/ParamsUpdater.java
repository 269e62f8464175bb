/*
 * Maps a changed preference key to an EventBus post that updates the running overlays, with the
 * values read from RecordingSettings.instance. Each overlay has its own method. Unknown keys in
 * updateParams, updateCamera and updateImage post nothing, while updateText ignores the key and
 * always posts.
 */
package storage;

import com.blogspot.velvovel.lollipopscreenrecorder.settings.RecordingSettings;

import org.greenrobot.eventbus.EventBus;

import events.CameraEvent;
import events.ImageEvent;
import events.MagicButtonEvent;
import events.TextEvent;

/**
 * Turns a changed setting into the event that updates the running overlays. RecordingService has
 * already replaced RecordingSettings.instance with the new values; each event carries only the
 * changed value, except text events, which carry every text setting.
 */
public final class ParamsUpdater {
    private ParamsUpdater() {
    }

    public static void updateParams(String key) {
        RecordingSettings settings = RecordingSettings.instance;
        // equals is called on the literal, so a null key matches nothing and posts nothing.
        if ("pref_key_use_magic_button".equals(key)) {
            EventBus.getDefault().post(new MagicButtonEvent(settings.useMagicButton, null));
        } else if ("pref_key_magic_button_opacity".equals(key)) {
            EventBus.getDefault().post(new MagicButtonEvent(null, settings.magicButtonOpacity));
        }
    }

    public static void updateCamera(String key) {
        RecordingSettings settings = RecordingSettings.instance;
        if ("pref_key_overlay_camera_show".equals(key)) {
            // Each branch fills one CameraEvent slot in constructor order (enabled, facing, size,
            // alpha); for example, a size change posts (null, null, cameraSizeInt, null).
            EventBus.getDefault().post(new CameraEvent(settings.overlayCameraShow, null, null, null));
        } else if ("pref_key_overlay_camera_use_option".equals(key)) {
            // cameraUseOption is passed as facing, where 0 means the front lens.
            EventBus.getDefault().post(new CameraEvent(null, settings.cameraUseOption, null, null));
        } else if ("pref_key_overlay_camera_size_int".equals(key)) {
            EventBus.getDefault().post(new CameraEvent(null, null, settings.cameraSizeInt, null));
        } else if ("pref_key_overlay_camera_opacity".equals(key)) {
            EventBus.getDefault().post(new CameraEvent(null, null, null, settings.cameraOpacity));
        }
    }

    /**
     * The key is unused: any text-setting change resends all six values, so the overlay never gets
     * a partial text update.
     */
    public static void updateText(String key) {
        RecordingSettings settings = RecordingSettings.instance;
        EventBus.getDefault().post(new TextEvent(settings.overlayTextShow, settings.textInput, settings.textFont,
                settings.textSize, settings.textColor, settings.textBackgroundColor));
    }

    public static void updateImage(String key) {
        RecordingSettings settings = RecordingSettings.instance;
        if ("pref_key_overlay_image_show".equals(key)) {
            EventBus.getDefault().post(new ImageEvent(settings.overlayImageShow, null, null));
        } else if ("pref_key_overlay_image_source".equals(key)) {
            // The image-source setting becomes the event's path.
            EventBus.getDefault().post(new ImageEvent(null, settings.imageSource, null));
        } else if ("pref_key_overlay_image_size".equals(key)) {
            // imageSize is the multiplier on the image's original size; for example, 0.5 halves
            // it.
            EventBus.getDefault().post(new ImageEvent(null, null, settings.imageSize));
        }
    }
}
