package recorder;

/**
 * Events a BaseEngine reports to its owner. Engines post every call to the main looper, so these
 * methods run on the main thread.
 */
public interface EngineListener {

    /**
     * Recording has started.
     */
    void onRecordingStarted();

    /**
     * Recording has resumed after a pause.
     */
    void onRecordingResumed();

    /**
     * Recording has been paused.
     */
    void onRecordingPaused();

    /**
     * Recording has finished and the output is written and closed.
     */
    void onRecordingFinished();

    /**
     * The chosen audio source could not be opened; nothing was recorded.
     */
    void onAudioUnavailable();

    /**
     * Setup or recording failed. message and t may be null.
     */
    void onError(String message, Throwable t);
}
