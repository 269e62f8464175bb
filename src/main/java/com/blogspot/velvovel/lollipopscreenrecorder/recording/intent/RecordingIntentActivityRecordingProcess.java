/*
 * Opens the media-projection permission flow by handing this activity class and the caller's
 * magic-button flag to the shared MediaProjectionPermissionActivity.start helper.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.recording.intent;

import android.content.Context;

public final class RecordingIntentActivityRecordingProcess extends MediaProjectionPermissionActivity {
    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final void launch(Context context, boolean forMagicButton) {
            MediaProjectionPermissionActivity.start(context, forMagicButton,
                    RecordingIntentActivityRecordingProcess.class);
        }

    }
}
