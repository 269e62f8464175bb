/*
 * Builds EncoderParams for a chosen engine from a granted MediaProjection and legacy internal
 * storage, then applies the stored settings. It drives an engine through start, pause, resume and
 * stop, and records every listener callback by name. Because Robolectric's encoder Surface
 * receives nothing, frame() feeds input buffers straight into the engine's video encoder. await()
 * idles the main looper until a condition holds, since the engines post their callbacks there.
 */
package recorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;

import app.storage.LegacyInternalStorage;
import com.blogspot.velvovel.lollipopscreenrecorder.settings.RecordingSettings;
import prefs.AppPrefs;
import screencapture.ScreenCaptureDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** Builds an engine's EncoderParams as RecordingSession does and records the listener calls. */
public class EngineRig implements EngineListener {

    /**
     * Callback names in the order they arrive, which lets tests compare whole sequences.
     */
    public final List<String> calls = new ArrayList<>();
    public final EncoderParams params;

    /** A granted projection (callback registered first, as the session does), a file in the app's
     *  movies folder, and applySettings with the given engine picked in the settings. */
    public EngineRig(int engine, EncoderParams.AudioSource audio) {
        Context ctx = RuntimeEnvironment.getApplication();
        // The projection comes from a granted result with RESULT_OK, as after the user accepts the
        // capture prompt.
        MediaProjection projection = ctx.getSystemService(MediaProjectionManager.class).getMediaProjection(
                Activity.RESULT_OK, ScreenCaptureDevice.grantedResult(new ScreenCaptureDevice(ctx)));
        // A callback is registered before the projection is used, matching the order the session
        // keeps.
        projection.registerCallback(new MediaProjection.Callback() {}, new Handler(Looper.getMainLooper()));
        LegacyInternalStorage output = new LegacyInternalStorage();
        // The storage is initialised before it goes into EncoderParams.
        output.initialize();
        params = new EncoderParams(640, 480, 1_000_000, 30, 160, projection, audio,
                EncoderParams.OutputType.PATH, output, 0);
        // The engine choice is stored in the app prefs first, so RecordingSettings packs it into
        // the intent that applySettings reads. That is how engine 1 switches INTERNAL audio to
        // MICROPHONE.
        AppPrefs.INSTANCE.putString("pref_key_recording_engine", String.valueOf(engine));
        AppPrefs.INSTANCE.apply();
        Intent intent = new Intent();
        RecordingSettings.putSettings(ctx, intent);
        params.applySettings(intent.getParcelableExtra("pref_key_recording_settings"));
    }

    /** Stands in for the VirtualDisplay drawing a frame into the video encoder's input Surface (or,
     *  with END_OF_STREAM, for signalEndOfInputStream): Robolectric's MediaCodec gives that Surface
     *  nothing, so a buffer goes in on the encoder's input side instead. */
    public static void frame(BaseEngine engine, int flags) {
        // Reads the private screenRecorder and then its videoEncoder by reflection, so the field
        // names must match the engine.
        MediaCodec codec = ReflectionHelpers.getField(ReflectionHelpers.getField(engine, "screenRecorder"), "videoEncoder");
        // Waits up to 1,000,000 microseconds (one second) for an input buffer. A normal frame
        // queues 100 bytes; with END_OF_STREAM an empty buffer carries the flag.
        codec.queueInputBuffer(codec.dequeueInputBuffer(1_000_000), 0, flags == 0 ? 100 : 0, 0, flags);
    }

    /** Runs the main looper until done holds (at most 10 s): engines post their calls there. */
    public void await(BooleanSupplier done) throws InterruptedException {
        testsupport.RealTime.await(done, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    public long written() {
        // Bytes in the output file, which stay at 0 until the muxer has written something.
        return params.output.getOutputFile().length();
    }

    /** Drives a ScreenRecorder engine as RecordingSession does, with a frame recorded before the
     *  pause, and waits for the output to be finalised. */
    public void record(BaseEngine engine) throws InterruptedException {
        engine.start();   // startRecording
        // One frame goes in, and the wait for data ensures the pause comes after real content.
        frame(engine, 0);
        await(() -> written() > 0);
        engine.pause();   // pauseRecording
        engine.resume();  // resumeRecording
        engine.stop();    // stopRecording: stop and finalise
        // End of stream after stop lets the encoder drain so the engine can finish the file and
        // report onRecordingFinished.
        frame(engine, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        await(() -> calls.contains("onRecordingFinished"));
    }

    @Override public void onRecordingStarted() { calls.add("onRecordingStarted"); }
    @Override public void onRecordingResumed() { calls.add("onRecordingResumed"); }
    @Override public void onRecordingPaused() { calls.add("onRecordingPaused"); }
    @Override public void onRecordingFinished() { calls.add("onRecordingFinished"); }
    @Override public void onAudioUnavailable() { calls.add("onAudioUnavailable"); }
    @Override public void onError(String message, Throwable t) { calls.add("onError"); }
}
