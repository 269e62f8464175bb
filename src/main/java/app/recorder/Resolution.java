/*
 * Immutable video size whose density is captured from ScreenSize at construction. toString gives
 * the form parseResolution reads, for example 1280x720.
 */
package app.recorder;

public final class Resolution {

    public final int width;
    public final int height;
    public final int densityDpi;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
        this.densityDpi = ScreenSize.getDensityDpi();
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
