/*
 * Prepares the MediaRecorder in the constructor, so configuration errors surface before start.
 * start creates the VirtualDisplay on the recorder's surface and then starts the recorder. pause,
 * resume and stop are guarded by the recording and paused flags. releaseRecorder is the single
 * teardown for both the recorder and the display: it runs on every failure path and after stop,
 * and it leaves recorder null so that a later start only logs. Every listener call goes through
 * report to the main looper.
 */
package basic;

import app.recorder.ReportLogger;

import recorder.BaseEngine;
import recorder.EncoderParams;
import recorder.EngineListener;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Records through MediaRecorder: the projection's VirtualDisplay draws into the recorder's input
 * surface and the recorder writes H.264 (with AAC from the microphone) to MP4. MediaRecorder
 * writes to a descriptor on every Android version, so this engine also serves a picked (SAF)
 * folder below Android 8. It cannot pause below Android 7 and records no internal audio.
 * Listener calls are posted to the main looper.
 */
public class DefaultEngine extends BaseEngine {

    /**
     * Null before prepare succeeds and after any release.
     */
    private MediaRecorder recorder;
    /**
     * Created only in start, and released together with the recorder.
     */
    private VirtualDisplay virtualDisplay;

    /**
     * True only between a successful start and stop or an error; pause, resume and stop check it
     * first.
     */
    private boolean recording = false;
    private boolean paused = false;

    public DefaultEngine(EncoderParams config, EngineListener listener) {
        super(config, listener);
        setName("DefaultEngine");
        // A failure is reported through onError; start() then only writes a log line.
        try {
            // Prepared at once, so an unusable output is reported before any start is attempted.
            prepareRecorder();
        } catch (Exception e) {
            ReportLogger.instance.logError(this, "Caught Exception while preparing MediaRecorder", e);
            releaseRecorder();
            // The message includes a description of the output storage, to tell storage failures
            // apart.
            reportError("MediaRecorder initialization failed. Output is " + ReportLogger.describeStorage(config.output), e);
        }
    }

    private void prepareRecorder() throws IOException {
        // MediaRecorder has no source for internal audio; applySettings has already turned
        // INTERNAL into MICROPHONE for this engine.
        boolean withAudio = config.audioSource != EncoderParams.AudioSource.NO_AUDIO;

        recorder = new MediaRecorder();
        // MediaRecorder requires its sources before the output format, and the format before the
        // encoders and sizes; any other order makes these calls throw IllegalStateException.
        if (withAudio) {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

        if (config.outputType == EncoderParams.OutputType.DESCRIPTOR) {
            // A descriptor output passes the open file descriptor; any other type passes the
            // file's absolute path.
            recorder.setOutputFile(config.output.getParcelFileDescriptor().getFileDescriptor());
        } else {
            recorder.setOutputFile(config.output.getOutputFile().getAbsolutePath());
        }

        // Size, encoder, bitrate and frame rate must all be set after setOutputFormat and before
        // prepare.
        recorder.setVideoSize(config.width, config.height);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setVideoEncodingBitRate(config.bitrate);
        recorder.setVideoFrameRate(config.frameRate);
        if (withAudio) {
            // Same audio as ScreenRecorder: 44.1 kHz mono AAC at 128 kbps.
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioChannels(1);
            recorder.setAudioEncodingBitRate(128_000);
        }

        // Errors while recording arrive on the thread that built the recorder (the main thread);
        // the recording is dropped and the error reported.
        recorder.setOnErrorListener((mr, what, extra) -> {
            String message = "MediaRecorder error " + what + " / " + extra;
            ReportLogger.logWithOrigin(this, message);
            // Cleared first, so a later stop only logs instead of stopping a released recorder.
            recording = false;
            releaseRecorder();
            reportError(message, new RuntimeException(message));
        });

        // Throws IOException when the output cannot be used; the constructor catches it.
        recorder.prepare();

        // The recorder holds its own copy of the descriptor once prepared.
        if (config.outputType == EncoderParams.OutputType.DESCRIPTOR) {
            config.output.getParcelFileDescriptor().close();
        }
    }

    private void releaseRecorder() {
        // Each part is null-checked and cleared, so a second call does nothing.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
    }

    /**
     * Posts a listener call to the main looper.
     */
    private void report(Runnable call) {
        // A new Handler for each call, all on the main looper, so callbacks run in the order they
        // were posted.
        new Handler(Looper.getMainLooper()).post(call);
    }

    private void reportError(String message, Throwable t) {
        // The message is prefixed with the engine's logTag.
        report(() -> listener.onError(logTag + message, t));
    }

    /**
     * Starts recording.
     */
    @Override
    public void start() {
        // recorder is null when preparing failed (already reported) or after an error or stop.
        if (recorder == null) {
            ReportLogger.logWithOrigin(this, "StartRecording engine called without engine being initialized!");
            return;
        }
        ReportLogger.logWithOrigin(this, "StartRecording");
        try {
            // The display mirrors the screen at the configured size into the recorder's input
            // surface, which exists only after prepare with a SURFACE video source.
            virtualDisplay = config.projection.createVirtualDisplay("DefaultEngine",
                    config.width, config.height, config.dpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    recorder.getSurface(), null, null);
            // Started after the display exists, so frames are already arriving.
            recorder.start();
        } catch (Exception e) {
            ReportLogger.instance.logError(this, "Caught Exception while starting MediaRecorder", e);
            // Also releases the display that may have just been created.
            releaseRecorder();
            reportError("MediaRecorder start failed", e);
            return;
        }
        // Set only after start succeeded, so a failed start leaves pause and stop as no-ops.
        recording = true;
        report(() -> listener.onRecordingStarted());
    }

    /**
     * Pauses recording. Below Android 7 MediaRecorder cannot pause: recording goes on, and the
     * pause is still reported so the controls can say that pausing is not supported.
     */
    @Override
    public void pause() {
        // A second pause, or a pause before start, does nothing and reports nothing.
        if (!recording || paused) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ReportLogger.logWithOrigin(this, "Pause Recording");
            recorder.pause();
        } else {
            ReportLogger.logWithOrigin(this, "Pause Recording not supported below Android 7, recording goes on");
        }
        // Set on both branches, so resume stays symmetric even where the recorder never paused.
        paused = true;
        report(() -> listener.onRecordingPaused());
    }

    /**
     * Resumes recording.
     */
    @Override
    public void resume() {
        // Resuming when not paused does nothing.
        if (!recording || !paused) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ReportLogger.logWithOrigin(this, "Resume Recording");
            recorder.resume();
        }
        // Below Android 7 nothing was paused, so only the flag and the report change.
        paused = false;
        report(() -> listener.onRecordingResumed());
    }

    /**
     * Stops recording and closes the output.
     */
    @Override
    public void stop() {
        if (!recording) {
            ReportLogger.logWithOrigin(this, "Stop Recording called while not recording");
            return;
        }
        ReportLogger.logWithOrigin(this, "Stop Recording");
        // Cleared before stopping, so a repeated stop only logs.
        recording = false;
        try {
            // stop() on a paused recorder can hang on some devices, so it is resumed first.
            if (paused && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                recorder.resume();
            }
            recorder.stop();
        } catch (RuntimeException e) {
            // MediaRecorder throws when it received no data; the output is closed all the same.
            ReportLogger.instance.logError(this, "Caught Exception while stopping MediaRecorder", e);
        }
        // These run even when stop threw, so the engine always ends released and the finish is
        // always reported.
        paused = false;
        releaseRecorder();
        report(() -> listener.onRecordingFinished());
    }
}
