/*
 * Records exactly as AdvancedEngine does, passing the same params and listener to it. The only
 * difference is that the constructor then replaces the engine name with its own.
 */
package advancedv2;

import app.screen.recorder.AdvancedEngine;

import recorder.EncoderParams;
import recorder.EngineListener;

/**
 * Engine 3: records as AdvancedEngine does (ScreenRecorder: MediaCodec encoders into a
 * MediaMuxer, with microphone or internal audio), under its own name.
 */
public class AdvancedEngineV2 extends AdvancedEngine {

    public AdvancedEngineV2(EncoderParams config, EngineListener listener) {
        super(config, listener);
        setName("AdvancedEngineV2");
    }
}
