/*
 * Holds an empty hook called before a descriptor-based muxer is created.
 */
package app.screen.recorder;

public abstract class MuxerCompat {

    public static void init() {
        // Intentionally empty.
    }
}
