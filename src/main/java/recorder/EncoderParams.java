/*
 * Bundles everything an engine reads in order to record: video geometry and rate, the projection,
 * the audio source and the output target. Every field is final except audioSource, which
 * applySettings may lower after construction, so it must run before an engine reads the field.
 */
package recorder;

import app.recorder.ReportLogger;
import app.storage.BaseStorage;

import com.blogspot.velvovel.lollipopscreenrecorder.settings.RecordingSettings;

import android.media.projection.MediaProjection;

/**
 * What an engine records and where: video size, bitrate and frame rate, the projection to
 * capture, the audio source and the output.
 */
public class EncoderParams {

    /**
     * AudioCapture opens nothing for NO_AUDIO, so its isInitialized() stays false.
     */
    public enum AudioSource {
        NO_AUDIO,
        MICROPHONE,
        /**
         * Audio played by other apps, captured through the projection (Android 10 and later).
         */
        INTERNAL
    }

    /**
     * Selects which of output's two targets an engine writes to.
     */
    public enum OutputType {
        /**
         * output.getOutputFile() is written.
         */
        PATH,
        /**
         * output.getParcelFileDescriptor() is written (MediaStore and SAF folders).
         */
        DESCRIPTOR
    }

    public final int width;
    public final int height;
    /**
     * Video bitrate in bits per second.
     */
    public final int bitrate;
    /**
     * Frames per second asked of the encoder; VideoCodecFactory pairs it with a one-second
     * key-frame interval.
     */
    public final int frameRate;
    /**
     * Density of the virtual display the screen is drawn into.
     */
    public final int dpi;
    public final MediaProjection projection;
    /**
     * applySettings replaces INTERNAL with MICROPHONE for the engines that cannot record internal
     * audio.
     */
    public AudioSource audioSource;
    public final OutputType outputType;
    public final BaseStorage output;
    /**
     * The orientation setting (0 auto, 1 landscape, 2 portrait). width and height are already
     * given for it.
     */
    public final int orientation;

    public EncoderParams(int width, int height, int bitrate, int frameRate, int dpi,
                         MediaProjection projection, AudioSource audioSource, OutputType outputType,
                         BaseStorage output, int orientation) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
        this.dpi = dpi;
        this.projection = projection;
        this.audioSource = audioSource;
        this.outputType = outputType;
        this.output = output;
        this.orientation = orientation;
    }

    /**
     * Engines 0 (MediaRecorder) and 1 take no internal audio: for them INTERNAL records the
     * microphone, as the settings screen lowers audio mode 2 to 1 when one of them is picked.
     * Everything else the engines read is passed to the constructor.
     */
    public void applySettings(RecordingSettings settings) {
        // The test is strictly below 2, so only engines 0 and 1 are lowered. For example, engine 1
        // with INTERNAL becomes MICROPHONE, while engine 2 keeps INTERNAL. MICROPHONE and NO_AUDIO
        // are never changed.
        if (audioSource == AudioSource.INTERNAL && settings.recordingEngine < 2) {
            ReportLogger.logWithOrigin(this, "Internal audio not supported by engine "
                    + settings.recordingEngine + ", recording the microphone");
            // Only this field changes; every other parameter stays as constructed.
            audioSource = AudioSource.MICROPHONE;
        }
    }
}
