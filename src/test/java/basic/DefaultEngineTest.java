/*
 * Checks that DefaultEngine, built with setting 0 and the INTERNAL audio source, takes
 * Robolectric's MediaRecorder through start, pause, resume and stop. Each step is reported through
 * the rig, the recorder is pointed at the rig's output file, and the run ends with the recorder
 * released.
 */
package basic;

import android.media.MediaRecorder;
import android.os.Looper;

import recorder.BaseEngine;
import recorder.EncoderParams;
import recorder.EngineRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DefaultEngineTest {

    /** Robolectric's MediaRecorder keeps its state and settings but writes no file. */
    @Test
    public void recordsToTheFileWithMicrophoneThroughPauseAndResume() {
        EngineRig rig = new EngineRig(0, EncoderParams.AudioSource.INTERNAL);
        BaseEngine engine = new DefaultEngine(rig.params, rig);
        // The engine's private MediaRecorder is shadowed before start so its state can be read
        // after each call.
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) ReflectionHelpers.getField(engine, "recorder"));

        engine.start();   // startRecording
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        engine.pause();   // pauseRecording
        engine.resume();  // resumeRecording
        engine.stop();    // stopRecording: stop and finalise
        // The callbacks are compared only after the main looper has run what the engine queued.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(asList("onRecordingStarted", "onRecordingPaused", "onRecordingResumed", "onRecordingFinished"), rig.calls);
        assertEquals(rig.params.output.getOutputFile().getAbsolutePath(), recorder.getOutputPath());
        // The INTERNAL setting is expected to reach the recorder as the microphone source.
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        // After stop, the recorder must end released, not merely stopped.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
    }
}
