package app.recorder;

import android.content.Context;
import android.util.DisplayMetrics;

public abstract class DisplayUtils {

    /**
     * Scale is the logical density (densityDpi over 160, DENSITY_DEFAULT), as for dp resources,
     * rounded to the nearest pixel. For example, a densityDpi of 320 gives 10dp = 20px.
     */
    public static int dpToPx(Context context, int dpSize) {
        float scale = getDensityScale(context);
        return Math.round(dpSize * scale);
    }

    private static float getDensityScale(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.density;
    }

}
