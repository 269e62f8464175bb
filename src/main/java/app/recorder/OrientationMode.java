/*
 * Orientation choice for recordings. Each constant holds the matching Configuration orientation
 * value, with AUTO mapped to ORIENTATION_UNDEFINED.
 */
package app.recorder;

import android.content.res.Configuration;

public enum OrientationMode {

    AUTO(Configuration.ORIENTATION_UNDEFINED), PORTRAIT(Configuration.ORIENTATION_PORTRAIT),
    LANDSCAPE(Configuration.ORIENTATION_LANDSCAPE);

    private final int value;

    OrientationMode(int value) {
        this.value = value;
    }
}
