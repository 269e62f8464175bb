/*
 * Opens one AudioRecord in the PCM format the encoder expects and keeps it in the public recorder
 * field for the engine to read. The constructor catches every failure, logs it through
 * ReportLogger and releases whatever was built, so callers check isInitialized() first and call
 * release() when done. NO_AUDIO matches neither branch and leaves recorder null.
 */
package recorder;

import app.recorder.ReportLogger;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;

/**
 * Opens the AudioRecord for an audio source as 44100 Hz mono 16-bit PCM, the format ScreenRecorder's
 * AAC encoder takes. MICROPHONE records the microphone; INTERNAL records what other apps play,
 * through the projection (Android 10 and later). Opening never throws: check isInitialized().
 */
public class AudioCapture {

    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * null when the source could not be opened.
     */
    public AudioRecord recorder;

    public AudioCapture(EncoderParams.AudioSource source, MediaProjection projection) {
        try {
            int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, ENCODING);
            // getMinBufferSize returns zero or a negative error code for an unsupported format;
            // throwing here sends that case to the catch block.
            if (minBufferSize <= 0) {
                throw new IllegalStateException("No buffer size for " + SAMPLE_RATE + " Hz mono PCM: " + minBufferSize);
            }
            // Twice the minimum, for example 4096 bytes becomes 8192, leaving room for reads that
            // run late.
            int bufferSize = minBufferSize * 2;

            if (source == EncoderParams.AudioSource.MICROPHONE) {
                recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL_CONFIG, ENCODING, bufferSize);
            } else if (source == EncoderParams.AudioSource.INTERNAL) {
                // AudioPlaybackCaptureConfiguration exists only from API 29, so older platforms
                // end in the catch block with recorder still null.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    throw new IllegalStateException("Internal audio needs Android 10");
                }
                // Only playback tagged as media, game or unknown usage is captured; other usages,
                // such as calls or notifications, are left out.
                AudioPlaybackCaptureConfiguration captureConfig =
                        new AudioPlaybackCaptureConfiguration.Builder(projection)
                                .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                                .addMatchingUsage(AudioAttributes.USAGE_GAME)
                                .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                                .build();
                AudioFormat format = new AudioFormat.Builder()
                        .setEncoding(ENCODING)
                        .setSampleRate(SAMPLE_RATE)
                        .setChannelMask(CHANNEL_CONFIG)
                        .build();
                // A playback-capture config can only be attached through AudioRecord.Builder,
                // unlike the microphone path.
                recorder = new AudioRecord.Builder()
                        .setAudioFormat(format)
                        .setBufferSizeInBytes(bufferSize)
                        .setAudioPlaybackCaptureConfig(captureConfig)
                        .build();
            }
        } catch (Exception e) {
            // Missing permission, a busy microphone, no projection or an old platform: the capture
            // stays uninitialized.
            ReportLogger.instance.logError(this, "Caught Exception while creating AudioRecord for " + source, e);
            // Leaves recorder null whichever step threw.
            release();
        }
    }

    public boolean isInitialized() {
        // The AudioRecord constructor can return an object in STATE_UNINITIALIZED instead of
        // throwing, so both the null check and the state check are needed.
        return recorder != null && recorder.getState() == AudioRecord.STATE_INITIALIZED;
    }

    public void release() {
        if (recorder != null) {
            recorder.release();
            // Nulling the field makes a second release() do nothing and makes isInitialized()
            // false afterwards.
            recorder = null;
        }
    }
}
