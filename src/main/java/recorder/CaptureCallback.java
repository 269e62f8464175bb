package recorder;

/**
 * MediaProjection events as ProjectionCallbackAdapter hands them on.
 */
public interface CaptureCallback {

    /**
     * The projection was stopped, by the system or by the user.
     */
    void onStopped();

    /**
     * The captured content changed size (Android 14 and later).
     */
    void onContentResize(int width, int height);

    /**
     * The captured content became visible or hidden (Android 14 and later).
     */
    void onVisibilityChanged(boolean isVisible);
}
