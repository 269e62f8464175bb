/*
 * Builds the H.264 encoder that the screen is drawn into; its single static method needs no
 * instance.
 */
package recorder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;

public abstract class VideoCodecFactory {

    /**
     * Creates an H.264 (video/avc) encoder configured for surface input at the size, bitrate and
     * frame rate of params. The caller creates the input surface and starts the codec. A codec
     * that cannot be configured is released before the exception is passed on.
     */
    public static MediaCodec createCodec(EncoderParams params) throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(
                MediaFormat.MIMETYPE_VIDEO_AVC,
                params.width,
                params.height
        );
        // COLOR_FormatSurface makes the encoder take frames from an input Surface rather than from
        // byte buffers, which the caller's createInputSurface needs.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, params.bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, params.frameRate);
        // One key frame per second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

        // createEncoderByType throws IOException when no AVC encoder exists; that reaches the
        // caller before there is any codec to release.
        MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (RuntimeException e) {
            codec.release();
            throw e;
        }
        return codec;
    }
}
