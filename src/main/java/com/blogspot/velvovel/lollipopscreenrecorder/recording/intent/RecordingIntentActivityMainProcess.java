package com.blogspot.velvovel.lollipopscreenrecorder.recording.intent;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RecordingIntentActivityMainProcess extends MediaProjectionPermissionActivity {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void launch(Context context, boolean forMagicButton) {
            Intrinsics.checkNotNullParameter(context, "context");
            // The class passed here decides which MediaProjectionPermissionActivity subclass
            // start() launches; the sibling launcher differs only in this argument.
            MediaProjectionPermissionActivity.start(context, forMagicButton,
                    RecordingIntentActivityMainProcess.class);
        }

    }
}
