package broadcast;

/**
 * What a recording session reports to the service that runs it.
 */
public interface SessionListener {
    void onRecordingStarted();

    void onResumed();

    void onPaused();

    void onStopping();

    void onCameraShown();

    void refreshUi();

    void onPermissionDenied();

    void onOverlayAlphaChanged();
}
