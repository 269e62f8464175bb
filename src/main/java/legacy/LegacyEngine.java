/*
 * Records exactly as AdvancedEngine does and only replaces the log tag, so messages this engine
 * hands to its listener start with "LegacyEngine - ".
 */
package legacy;

import app.screen.recorder.AdvancedEngine;

import recorder.EncoderParams;
import recorder.EngineListener;

/**
 * Engine 1: records as AdvancedEngine does (ScreenRecorder: MediaCodec encoders into a
 * MediaMuxer), under its own name. It takes no internal audio: EncoderParams.applySettings has
 * already turned INTERNAL into MICROPHONE for it.
 */
public class LegacyEngine extends AdvancedEngine {

    public LegacyEngine(EncoderParams config, EngineListener listener) {
        super(config, listener);
        // Runs after super, so it overrides any tag the parent constructor set.
        setName("LegacyEngine");
    }
}
