package advancedv2;

import app.recorder.ReportLogger;
import app.screen.recorder.AdvancedEngine;

import recorder.BaseEngine;
import recorder.EncoderParams;
import recorder.EngineListener;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * Records as AdvancedEngine does (ScreenRecorder: MediaCodec encoders into a MediaMuxer, with
 * microphone or internal audio) and hands every call on to one. MediaMuxer takes a descriptor only
 * from Android 8, so below that a picked (SAF) folder is reported through onError instead.
 */
public class AdvancedEngineV2 extends BaseEngine {

    /**
     * null when the output cannot be written on this Android version.
     */
    private final AdvancedEngine engine;

    public AdvancedEngineV2(EncoderParams config, EngineListener listener) {
        super(config, listener);
        setName("AdvancedEngineV2");
        if (config.outputType == EncoderParams.OutputType.DESCRIPTOR
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            engine = null;
            UnsupportedOperationException e =
                    new UnsupportedOperationException("MediaMuxer writes to a descriptor only from Android 8");
            ReportLogger.instance.logError(this, "Output descriptor not supported below Android 8", e);
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(logTag + e.getMessage(), e));
        } else {
            // AdvancedEngine reports straight to the listener, under this engine's name.
            engine = new AdvancedEngine(config, listener);
            engine.setName("AdvancedEngineV2");
        }
    }

    @Override
    public void start() {
        if (engine != null) {
            engine.start();
        }
    }

    @Override
    public void stop() {
        if (engine != null) {
            engine.stop();
        }
    }

    @Override
    public void pause() {
        if (engine != null) {
            engine.pause();
        } else {
            ReportLogger.logWithOrigin(this, "StartRecording engine called without engine being initialized!");
        }
    }

    @Override
    public void resume() {
        if (engine != null) {
            engine.resume();
        }
    }
}
