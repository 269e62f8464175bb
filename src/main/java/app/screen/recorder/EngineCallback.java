/*
 * Events a ScreenRecorder reports to its owner as recording changes state.
 */
package app.screen.recorder;

public interface EngineCallback {

    void onStart();

    void onResume();

    void onError(String message, Throwable t);

    void onPause();

    void onStop();

    void onAudioUnavailable();
}
