/*
 * Chooses recording resolutions and bitrates. Sizes are "WxH" strings, and parseResolution turns
 * one into a Resolution, swapping width and height when the requested or current orientation is
 * portrait. findNextResolution returns the list entry after the current one, and
 * getDefaultResolution builds a Resolution from the screen size, oriented per OrientationMode.
 */
package app.recorder;

import android.content.res.Configuration;

import com.blogspot.velvovel.lollipopscreenrecorder.AnalyticsApplication;

import kotlin.NoWhenBranchMatchedException;

public final class ResolutionHelper {

    public static final ResolutionHelper instance = new ResolutionHelper();

    private ResolutionHelper() {
    }

    public static final int estimateBitrate(int fps, int width, int height) {
        // The rate scales linearly with frames and pixels. For example, 30 fps at 1280x720 gives
        // 0.1286 × 30 × 921600, about 3.56 million. The product is computed in float before
        // truncation to int.
        float factor = 0.1286f;
        return (int) (factor * fps * width * height);
    }

    public static final Resolution findNextResolution(String currentResolution,
                                                String[] videoSizes, OrientationMode orientationMode) {
        // Returns the entry right after the first exact match in array order, whether or not it is
        // larger. It returns null when currentResolution is absent or last. For example, current
        // "1280x720" followed by "1920x1080" gives 1920x1080, oriented per orientationMode.
        boolean flagLargerIsNext = false;
        for (String size : videoSizes) {
            if (currentResolution.equals(size)) {
                flagLargerIsNext = true;
            } else if (flagLargerIsNext) {
                return parseResolution(size, orientationMode);
            }
        }
        return null;
    }

    public static final Resolution parseResolution(String videoSize, OrientationMode orientationMode) {
        // Expects "WxH" with decimal ints. A missing second part throws
        // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
        String[] split = videoSize.split("x", -1);
        int w = Integer.parseInt(split[0]);
        int h = Integer.parseInt(split[1]);
        Configuration c = AnalyticsApplication.getAppContext().getResources().getConfiguration();
        boolean isPortrait;
        switch (orientationMode) {
            case AUTO:
                // AUTO follows the app's current configuration orientation.
                isPortrait = c.orientation == Configuration.ORIENTATION_PORTRAIT;
                break;
            case PORTRAIT:
                isPortrait = true;
                break;
            case LANDSCAPE:
                isPortrait = false;
                break;
            default:
                // Reachable only if a constant is added to OrientationMode without a matching
                // case.
                throw new NoWhenBranchMatchedException();
        }
        // Portrait swaps the parsed values, so "1280x720" becomes width 720 and height 1280.
        if (isPortrait) {
            return new Resolution(h, w);
        } else {
            return new Resolution(w, h);
        }
    }

    public static final Resolution getDefaultResolution(OrientationMode orientationMode) {
        int width = ScreenSize.getWidth();
        int height = ScreenSize.getHeight();
        // A square screen counts as not landscape. AUTO keeps the screen's own width and height in
        // both branches, while PORTRAIT and LANDSCAPE swap them only when the screen's shape
        // differs. For example, a 1080x1920 screen with LANDSCAPE gives 1920x1080.
        boolean sourceIsLandscape = width > height;
        switch (orientationMode) {
            case AUTO:
                if (sourceIsLandscape) {
                    return new Resolution(width, height);
                } else {
                    return new Resolution(width, height);
                }
            case PORTRAIT:
                if (sourceIsLandscape) {
                    return new Resolution(height, width);
                } else {
                    return new Resolution(width, height);
                }
            case LANDSCAPE:
                if (sourceIsLandscape) {
                    return new Resolution(width, height);
                } else {
                    return new Resolution(height, width);
                }
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
