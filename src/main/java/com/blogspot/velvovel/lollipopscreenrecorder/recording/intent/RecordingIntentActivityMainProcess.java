/*
 * Starts the media-projection permission flow through the shared
 * MediaProjectionPermissionActivity.start helper, naming this activity class as the target and
 * passing on the caller's magic-button flag.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.recording.intent;

import android.content.Context;

public final class RecordingIntentActivityMainProcess extends MediaProjectionPermissionActivity {
    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final void launch(Context context, boolean forMagicButton) {
            MediaProjectionPermissionActivity.start(context, forMagicButton,
                    RecordingIntentActivityMainProcess.class);
        }

    }
}
