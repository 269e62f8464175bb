package recorder;

/**
 * Events a BaseEngine reports to its owner. Engines post every call to the main looper, so these
 * methods run on the main thread.
 */
public interface EngineListener {

    /**
     * Recording has started.
     */
    void onTick();

    /**
     * Recording has resumed after a pause.
     */
    void onStart();

    /**
     * Recording has been paused.
     */
    void onFinish();

    /**
     * Recording has finished and the output is written and closed.
     */
    void onInit();

    /**
     * The chosen audio source could not be opened; nothing was recorded.
     */
    void onStop();

    /**
     * Setup or recording failed. message and t may be null.
     */
    void onError(String message, Throwable t);
}
