/*
 * Reports the full display size in pixels and the screen density, all read through the
 * application-wide context rather than an activity. Width and height follow the same version
 * split, so both come from the same source on any device.
 */
package app.recorder

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import com.blogspot.velvovel.lollipopscreenrecorder.AnalyticsApplication

object ScreenSize {
    @JvmStatic
    fun getHeight(): Int {
        val windowManager = AnalyticsApplication.getAppContext().getSystemService(
            Context.WINDOW_SERVICE
        ) as WindowManager
        // On Android R and later the bounds of the current window metrics are used; older versions
        // fill a DisplayMetrics from the default display's real metrics, which are not reduced by
        // the system bars.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.bounds.height()
        } else {
            val metrics = DisplayMetrics()
            val display = windowManager.defaultDisplay
            display.getRealMetrics(metrics)
            metrics.heightPixels
        }
    }

    @JvmStatic
    fun getWidth(): Int {
        val windowManager = AnalyticsApplication.getAppContext().getSystemService(
            Context.WINDOW_SERVICE
        ) as WindowManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.bounds.width()
        } else {
            val metrics = DisplayMetrics()
            val display = windowManager.defaultDisplay
            display.getRealMetrics(metrics)
            metrics.widthPixels
        }
    }

    @JvmStatic
    fun getDensityDpi(): Int {
        val context: Context = AnalyticsApplication.getAppContext()
        return context.getResources().getDisplayMetrics().densityDpi
    }
}
