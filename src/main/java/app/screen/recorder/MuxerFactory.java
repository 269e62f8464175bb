/*
 * Creates a MediaMuxer that writes to an open file descriptor in the given output format.
 */
package app.screen.recorder;

import android.media.MediaMuxer;

import java.io.FileDescriptor;
import java.io.IOException;

public abstract class MuxerFactory {

    public static MediaMuxer createMuxer(FileDescriptor fd, int outputFormat) throws IOException {
        return new MediaMuxer(fd, outputFormat);
    }
}
