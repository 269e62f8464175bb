/*
 * Forwards MediaProjection callbacks one-to-one to a CaptureCallback, so recorder code can react
 * to projection events without extending MediaProjection.Callback itself.
 */
package recorder;

import android.media.projection.MediaProjection;

/**
 * A MediaProjection.Callback that hands each event on to a CaptureCallback.
 */
public class ProjectionCallbackAdapter extends MediaProjection.Callback {

    private final CaptureCallback callback;

    public ProjectionCallbackAdapter(CaptureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStop() {
        callback.onStopped();
    }

    /**
     * The platform calls this method and the next one only from Android 14.
     */
    @Override
    public void onCapturedContentResize(int width, int height) {
        callback.onContentResize(width, height);
    }

    @Override
    public void onCapturedContentVisibilityChanged(boolean isVisible) {
        callback.onVisibilityChanged(isVisible);
    }
}
