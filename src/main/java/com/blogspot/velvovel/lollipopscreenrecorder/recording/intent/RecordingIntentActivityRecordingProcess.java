package com.blogspot.velvovel.lollipopscreenrecorder.recording.intent;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RecordingIntentActivityRecordingProcess extends MediaProjectionPermissionActivity {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void launch(Context context, boolean forMagicButton) {
            Intrinsics.checkNotNullParameter(context, "context");
            MediaProjectionPermissionActivity.start(context, forMagicButton,
                    RecordingIntentActivityRecordingProcess.class);
        }

    }
}
