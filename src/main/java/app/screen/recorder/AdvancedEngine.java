/*
 * Adapts ScreenRecorder to the BaseEngine interface. Control calls are logged and passed on to the
 * recorder, and the recorder's EngineCallback events are reposted to the Android main thread
 * before they reach the listener. The recorder is built in the constructor with this object as its
 * callback, so setup failures also arrive through onError. Start is passed on only once the
 * recorder reports that it is initialized.
 */
package app.screen.recorder;

import app.recorder.ReportLogger;

import recorder.BaseEngine;
import recorder.EncoderParams;
import recorder.EngineListener;

import android.os.Handler;
import android.os.Looper;

public class AdvancedEngine extends BaseEngine implements EngineCallback {

    private final ScreenRecorder screenRecorder;

    public AdvancedEngine(EncoderParams config, EngineListener listener) {
        super(config, listener );
        setName("AdvancedEngine2Refactor");
        // The recorder does all its setup in its constructor. If setup fails, it calls onError
        // here and stays uninitialized.
        this.screenRecorder = new ScreenRecorder(config, this);
    }

    @Override
    public void onStart() {

        // Recorder events arrive on encoder or stop threads. Posting them to the main looper makes
        // each listener call run on the main thread, in posting order.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ReportLogger.logWithOrigin(this, "onStart Engine Callback");
                listener.onRecordingStarted();
            }
        });
    }

    @Override
    public void onResume() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ReportLogger.logWithOrigin(this, "onResume Engine Callback");
                listener.onRecordingResumed();
            }
        });
    }

    @Override
    public void onError(String message, Throwable t) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The message is prefixed with the engine's log tag, and unlike the other
                // callbacks nothing is logged here.
                listener.onError(logTag + message, t);
            }
        });
    }

    @Override
    public void onPause() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ReportLogger.logWithOrigin(this, "onPause Engine Callback");
                listener.onRecordingPaused();
            }
        });
    }

    @Override
    public void onStop() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ReportLogger.logWithOrigin(AdvancedEngine.this, "onStopRecording Engine Callback");
                listener.onRecordingFinished();
            }
        });
    }

    @Override
    public void onAudioUnavailable() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ReportLogger.logWithOrigin(this, "onAudioUnavailable Engine Callback");
                listener.onAudioUnavailable();
            }
        });
    }

    @Override
    public void stop() {
        ReportLogger.logWithOrigin(this, "Stop Recording");
        // Returns at once, because the recorder shuts down on its own thread and reports through
        // onStop.
        screenRecorder.stop();
    }

    @Override
    public void resume() {
        ReportLogger.logWithOrigin(this, "Resume Recording");
        screenRecorder.resume();
    }
    @Override
    public void start() {
        // A failed constructor leaves the recorder uninitialized, so starting is refused and only
        // logged.
        if (screenRecorder.isInitialized()){
            ReportLogger.logWithOrigin(this, "StartRecording");
            screenRecorder.start();
        } else {
            ReportLogger.logWithOrigin(this, "StartRecording engine called without engine being initialized!");

        }

    }

    @Override
    public void pause() {
        ReportLogger.logWithOrigin(this, "Pause Recording");
        screenRecorder.pause();

    }

}
