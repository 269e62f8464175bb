package legacy;

import app.recorder.ReportLogger;
import app.screen.recorder.AdvancedEngine;

import recorder.BaseEngine;
import recorder.EncoderParams;
import recorder.EngineListener;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * Records as AdvancedEngine does (ScreenRecorder: MediaCodec encoders into a MediaMuxer) and
 * hands every call on to one, but takes no internal audio: INTERNAL records the microphone, as
 * the settings do when this engine is picked. MediaMuxer takes a descriptor only from Android 8,
 * so below that a picked (SAF) folder is reported through onError instead.
 */
public class LegacyEngine extends BaseEngine {

    /**
     * null when the output cannot be written on this Android version.
     */
    private final AdvancedEngine engine;

    public LegacyEngine(EncoderParams config, EngineListener listener) {
        super(config, listener);
        setName("LegacyEngine");
        if (config.outputType == EncoderParams.OutputType.DESCRIPTOR
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            engine = null;
            UnsupportedOperationException e =
                    new UnsupportedOperationException("MediaMuxer writes to a descriptor only from Android 8");
            ReportLogger.instance.logError(this, "Output descriptor not supported below Android 8", e);
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(logTag + e.getMessage(), e));
        } else {
            if (config.audioSource == EncoderParams.AudioSource.INTERNAL) {
                ReportLogger.logWithOrigin(this, "Internal audio not supported, recording the microphone");
                config.audioSource = EncoderParams.AudioSource.MICROPHONE;
            }
            // AdvancedEngine reports straight to the listener, under this engine's name.
            engine = new AdvancedEngine(config, listener);
            engine.setName("LegacyEngine");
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
