/*
 * Static helpers built on one check, missingPermissions, which lists only the permissions that
 * were asked for and are not yet granted. hasPermissions is true when that list is empty.
 * createRequest turns the same list into a PermissionRequest with its dialog texts, naming the
 * missing permissions in a comma-joined list.
 */
package broadcast;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import app.recorder.StorageUtils;

import com.blogspot.velvovel.lollipopscreenrecorder.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the runtime permissions a recording needs: the microphone when audio is recorded and the
 * camera when the camera overlay is shown.
 */
public final class PermissionHelper {
    /**
     * Private, so the class is never instantiated.
     */
    private PermissionHelper() {
    }

    public static boolean hasPermissions(Context context, boolean withAudio, boolean withCamera) {
        return missingPermissions(context, withAudio, withCamera).isEmpty();
    }

    public static PermissionRequest createRequest(Context context, boolean withAudio, boolean withCamera) {
        List<String> permissions = missingPermissions(context, withAudio, withCamera);
        List<String> names = new ArrayList<>();
        // Names are added in a fixed order, microphone then camera, so both missing gives the two
        // names joined with ", ".
        if (permissions.contains(Manifest.permission.RECORD_AUDIO)) {
            names.add(context.getString(R.string.microphone));
        }
        if (permissions.contains(Manifest.permission.CAMERA)) {
            names.add(context.getString(R.string.camera));
        }
        // With nothing missing, the join gives an empty name inside the rationale and settings
        // texts.
        String name = TextUtils.join(", ", names);
        return new PermissionRequest(permissions,
                context.getString(R.string.permissions_title),
                context.getString(R.string.permissions_rationale_single, name),
                context.getString(R.string.permissions_denied),
                context.getString(R.string.permissions_settings, name));
    }

    private static List<String> missingPermissions(Context context, boolean withAudio, boolean withCamera) {
        List<String> permissions = new ArrayList<>();
        // A permission is listed only when its feature is requested, so with audio off the
        // microphone is never checked.
        if (withAudio && !StorageUtils.OverlayPermission.isPermissionGranted(context, Manifest.permission.RECORD_AUDIO)) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        if (withCamera && !StorageUtils.OverlayPermission.isPermissionGranted(context, Manifest.permission.CAMERA)) {
            permissions.add(Manifest.permission.CAMERA);
        }
        return permissions;
    }
}
