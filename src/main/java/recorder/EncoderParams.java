package recorder;

import app.storage.BaseStorage;

import com.blogspot.velvovel.lollipopscreenrecorder.settings.RecordingSettings;

import android.media.projection.MediaProjection;

/**
 * What an engine records and where: video size, bitrate and frame rate, the projection to
 * capture, the audio source and the output.
 */
public class EncoderParams {

    public enum AudioSource {
        NO_AUDIO,
        MICROPHONE,
        /**
         * Audio played by other apps, captured through the projection (Android 10 and later).
         */
        INTERNAL
    }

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
    public final int frameRate;
    /**
     * Density of the virtual display the screen is drawn into.
     */
    public final int dpi;
    public final MediaProjection projection;
    /**
     * Engines that cannot record internal audio replace INTERNAL with MICROPHONE before recording.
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
     * The engines read no setting beyond the values passed to the constructor (size, bitrate,
     * frame rate, audio source and output are all worked out from the settings by the caller),
     * so nothing further is taken from settings here.
     */
    public void applySettings(RecordingSettings settings) {
    }
}
