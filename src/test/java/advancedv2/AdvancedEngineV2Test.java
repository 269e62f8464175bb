/*
 * Builds engine 3 through EngineRig with internal audio selected, starts it, drains the main
 * looper and checks that the rig recorded exactly one callback.
 */
package advancedv2;

import android.os.Looper;

import recorder.BaseEngine;
import recorder.EncoderParams;
import recorder.EngineRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Engine 3 is AdvancedEngine under its own name: its recording path is AdvancedEngineTest's and
 *  LegacyEngineTest's. What differs is that it keeps internal audio. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedEngineV2Test {

    /** Robolectric's audio service registers no playback-capture policy (AudioRecord: "could not
     *  register audio policy"), as a device that refuses the capture does: AudioCapture opens nothing. */
    @Test
    public void keepsInternalAudioAndReportsItUnavailableWhenRefused() {
        EngineRig rig = new EngineRig(3, EncoderParams.AudioSource.INTERNAL);
        assertEquals(EncoderParams.AudioSource.INTERNAL, rig.params.audioSource);
        BaseEngine engine = new AdvancedEngineV2(rig.params, rig);

        engine.start();
        // Idling runs whatever start posted to the main looper before rig.calls is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The list must match exactly, so any further callback besides onAudioUnavailable also
        // fails the test.
        assertEquals(asList("onAudioUnavailable"), rig.calls);
    }
}
