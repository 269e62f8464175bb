/*
 * Runs LegacyEngine through EngineRig with internal audio asked for. It checks that the settings
 * turn the audio into the microphone and that the engine reports start, pause, resume and finish
 * in that order. It also checks that the output file ends up with data.
 */
package legacy;

import recorder.EncoderParams;
import recorder.EngineRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LegacyEngineTest {

    /** Engine 1 takes no internal audio: applySettings turns it into the microphone, whose samples
     *  (Robolectric's AudioRecord) are muxed beside the video. */
    @Test
    public void recordsMicrophoneInsteadOfInternalAudio() throws Exception {
        EngineRig rig = new EngineRig(1, EncoderParams.AudioSource.INTERNAL);
        // applySettings has already replaced INTERNAL with MICROPHONE before any recording starts.
        assertEquals(EncoderParams.AudioSource.MICROPHONE, rig.params.audioSource);

        rig.record(new LegacyEngine(rig.params, rig));

        // Listener calls arrive in the order the rig drives the engine, and there is no onError or
        // onAudioUnavailable.
        assertEquals(asList("onRecordingStarted", "onRecordingPaused", "onRecordingResumed", "onRecordingFinished"), rig.calls);
        // A non-empty file shows the muxer wrote the recording.
        assertTrue(rig.written() > 0);
    }
}
