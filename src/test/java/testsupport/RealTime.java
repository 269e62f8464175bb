package testsupport;

import java.util.function.BooleanSupplier;

/**
 * Robolectric's idle moves only its clock: work the app does on its own threads (the thumbnail, an
 * engine's stop) posts to the main looper in real time. This waits for it, at most ten seconds,
 * running step between looks so that what those threads post is delivered.
 */
public final class RealTime {
    public static void await(BooleanSupplier done, Runnable step) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            step.run();
        }
    }
}
