/*
 * Base for the recording engines. It holds the EncoderParams and EngineListener that subclasses
 * share, plus a log-tag prefix. Subclasses implement the four lifecycle calls and report each
 * outcome through listener.
 */
package recorder;

/**
 * A recording engine. RecordingSession calls start(), pause(), resume() and stop(); stop() also
 * finalises the output. Results arrive through the EngineListener.
 */
public abstract class BaseEngine {

    protected final EncoderParams config;
    protected final EngineListener listener;
    /**
     * Put in front of error messages handed to the listener. setName replaces it.
     */
    protected String logTag;

    public BaseEngine(EncoderParams config, EngineListener listener) {
        this.config = config;
        this.listener = listener;
        // Defaults the tag to the runtime class name, for example "LegacyEngine - ", so a subclass
        // gets a tag without calling setName.
        this.logTag = getClass().getSimpleName() + " - ";
    }

    /**
     * Sets the log tag, in the "name - message" form ReportLogger writes.
     */
    public void setName(String name) {
        // The separator is added here, so callers pass only the name.
        this.logTag = name + " - ";
    }

    /**
     * Stops recording and finalises the output; the listener then gets onRecordingFinished.
     */
    public abstract void stop();

    /**
     * Resumes a paused recording; the listener then gets onRecordingResumed.
     */
    public abstract void resume();

    /**
     * Starts recording; the listener then gets onRecordingStarted, or onError / onAudioUnavailable
     * on failure.
     */
    public abstract void start();

    /**
     * Pauses recording; the listener then gets onRecordingPaused.
     */
    public abstract void pause();
}
