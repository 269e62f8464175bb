/*
 * Tests AdvancedEngine on a rig built with setting 2 and no audio source, under Robolectric's
 * shadowed MediaCodec and muxer. Each test moves the engine through start, pause, resume and stop.
 * It then checks one of four things: the callback names in rig.calls in order, the bytes written,
 * the recorder's timestamps, or the error path. Stopping alone does not finish a recording. The
 * tests that call stop feed a buffer flagged end of stream through EngineRig.frame, then wait for
 * onRecordingFinished before returning.
 */
package app.screen.recorder;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.Surface;

import recorder.BaseEngine;
import recorder.EncoderParams;
import recorder.EngineRig;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.util.ReflectionHelpers;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdvancedEngineTest {

    /** Engine 2 without audio: the muxer starts on the video track alone. Robolectric's muxer
     *  writes the samples it gets, not an MP4. */
    @Test
    public void recordsVideoThroughPauseAndResume() throws Exception {
        EngineRig rig = new EngineRig(2, EncoderParams.AudioSource.NO_AUDIO);
        // rig.record runs the engine through the whole sequence. The assertion expects exactly one
        // callback each for start, pause, resume and finish, in that order.
        rig.record(new AdvancedEngine(rig.params, rig));

        assertEquals(asList("onRecordingStarted", "onRecordingPaused", "onRecordingResumed", "onRecordingFinished"), rig.calls);
        // A positive count shows that samples reached the muxer, not that the output is a playable
        // file.
        assertTrue(rig.written() > 0);
    }

    /** ScreenRecorder reads the real clock (System.nanoTime): a 600 ms pause must not show. */
    @Test
    public void timestampsSkipPausedTime() throws Exception {
        EngineRig rig = new EngineRig(2, EncoderParams.AudioSource.NO_AUDIO);
        BaseEngine engine = new AdvancedEngine(rig.params, rig);
        engine.start();
        // The private field is read so the test can sample the recorder's timestamp directly,
        // before and after the pause.
        ScreenRecorder recorder = ReflectionHelpers.getField(engine, "screenRecorder");
        long before = recorder.getTimestampUs();

        engine.pause();
        Thread.sleep(600);
        engine.resume();

        // Had the 600 ms sleep been counted, the difference would be at least 600_000 µs. The
        // 300_000 bound leaves room for real time spent outside the pause, so passing shows the
        // paused span was subtracted.
        assertTrue(recorder.getTimestampUs() - before < 300_000);
        engine.stop();
        // stop does not report the finish by itself; the end-of-stream buffer lets the engine
        // complete, and the wait keeps the callback from arriving after the test returns.
        EngineRig.frame(engine, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        rig.await(() -> rig.calls.contains("onRecordingFinished"));
    }

    /** An encoder may mark its last buffer with end of stream and another flag. */
    @Test
    public void lastBufferWithAnotherFlagStillEnds() throws Exception {
        EngineRig rig = new EngineRig(2, EncoderParams.AudioSource.NO_AUDIO);
        BaseEngine engine = new AdvancedEngine(rig.params, rig);
        engine.start();
        engine.stop();
        // OR-ing in the key-frame flag makes the flags unequal to BUFFER_FLAG_END_OF_STREAM. The
        // recording must therefore end when the end-of-stream bit is set, not only when the flags
        // equal it.
        EngineRig.frame(engine, MediaCodec.BUFFER_FLAG_END_OF_STREAM | MediaCodec.BUFFER_FLAG_KEY_FRAME);
        rig.await(() -> rig.calls.contains("onRecordingFinished"));

        // No pause or resume was called, so only the start and finish callbacks may appear.
        assertEquals(asList("onRecordingStarted", "onRecordingFinished"), rig.calls);
    }

    @Test
    public void failedEncoderSetupReportsErrorAndStartsNothing() {
        // Registers an AVC encoder whose onConfigured throws, so the engine's encoder setup fails
        // when it configures the codec.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(64, 64,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                    }

                    @Override
                    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                        throw new IllegalArgumentException("640x480 not supported");
                    }
                }));
        EngineRig rig = new EngineRig(2, EncoderParams.AudioSource.NO_AUDIO);
        BaseEngine engine = new AdvancedEngine(rig.params, rig);

        engine.start();
        // The error is checked only after the main looper has run its queued work.
        shadowOf(Looper.getMainLooper()).idle();

        // onError must be the only callback: a failed setup may not report a start before or after
        // it.
        assertEquals(asList("onError"), rig.calls);
    }
}
