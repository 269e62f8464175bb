/*
 * Computes pixel geometry for the overlay windows: cutout widths by rotation, bar insets, clamped
 * positions and window layout params. Every reading goes through the AnalyticsApplication context,
 * including zeroPx at object initialisation, so that context must exist before first use. From
 * Android R on, insets come from the current window metrics. Earlier versions use system
 * dimensions or the gap between ScreenSize and the display metrics. The externally set flags
 * statusBarHidden and adjustForBars change the pre-R status bar height and the navigation bar
 * width and offset.
 */
package app.screen

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.hardware.display.DisplayManager
import android.os.Build
import android.util.TypedValue
import android.view.Display
import android.view.Surface
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import app.recorder.ScreenSize
import com.blogspot.velvovel.lollipopscreenrecorder.AnalyticsApplication
import kotlin.math.abs

object ScreenHelper {

    val zeroPx = dpToPx(0f, AnalyticsApplication.getAppContext()).toInt()
    var statusBarHidden = false
    var adjustForBars = false

    fun getDensity(): Float {
        val res = AnalyticsApplication.getAppContext().resources
        return res.displayMetrics.density
    }

    /**
     * Only the two landscape rotations report a width, taken from the first cutout rectangle: left
     * 0 and right 80 gives 80.
     */
    fun getCutoutWidth(): Int {
        val disp = getDisplay()
        val rot = disp.rotation
        if (rot == Surface.ROTATION_90 || rot == Surface.ROTATION_270) {
            val boundingRect = getCutoutRect()
            return abs(boundingRect.left - boundingRect.right)
        } else {
            return 0
        }
    }

    fun getRightCutoutWidth(): Int {
        val rotation = getDisplay().rotation
        return if (rotation == Surface.ROTATION_270) {
            getCutoutRect().let { abs(it.left - it.right) }
        } else {
            0
        }
    }

    /**
     * Nonzero only at ROTATION_90, while getRightCutoutWidth is nonzero only at ROTATION_270, so
     * at most one side counts a cutout per rotation.
     */
    fun getLeftCutoutWidth(): Int {
        val rotation = getDisplay().rotation
        return if (rotation == Surface.ROTATION_90) {
            getCutoutRect().let { abs(it.left - it.right) }
        } else {
            0
        }
    }

    /**
     * Before Q, or with no cutout, this is an empty Rect, so every cutout width is 0 and
     * getTopOffset falls back to the status bar.
     */
    private fun getCutoutRect(): Rect {
        var boundingRect = Rect()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val cutout = getDisplay().cutout
            boundingRect = cutout?.boundingRects?.let { boundingRects ->
                boundingRects.firstOrNull()
            } ?: Rect()
        }
        return boundingRect
    }

    fun clampX(x: Int, configuredWidth: Int): Int {
        // The upper bound is checked first, so when the room is narrower than the view, maxX wins.
        // For example, a 2400 px ScreenSize width and a 150 px view with no bars or cutouts give
        // maxX 2250, turning x 2300 into 2250; with an 80 px left cutout, x 30 becomes 80.
        val offsetX = x - getNavBarOffsetX()
        val maxX = ScreenSize.getWidth() - configuredWidth - getNavBarWidth() - getRightCutoutWidth()
        if (offsetX > maxX) {
            return maxX
        } else
            return if ((offsetX - getLeftCutoutWidth()) < (0)) {
            getLeftCutoutWidth()
        } else {
            offsetX
        }
    }

    fun clampY(y: Int, configuredHeight: Int): Int =
        (if (y < getTopOffset()) {
            getTopOffset()
        } else {
            y
        }).let { modifiedY ->
            val maxY = ScreenSize.getHeight() - configuredHeight - getBottomInset()
            if (modifiedY > maxY) maxY else modifiedY
        }

    /**
     * Creates layout params for service window
     */

    fun createLayoutParams(width: Int, height: Int, x: Int, y: Int, view: View): WindowManager.LayoutParams {
        return WindowManager.LayoutParams().apply {
            // Width and height arrive in dp and are converted here, while x and y are pixel
            // offsets used unchanged.
            val widthPx = dpToPx(width.toFloat(), view.context).toInt()
            val heightPx = dpToPx(height.toFloat(), view.context).toInt()
            this.width = widthPx

            this.height = heightPx

            this.x = x
            this.y = y
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                @Suppress("DEPRECATION")
                WindowManager.LayoutParams.TYPE_PHONE
            }
            flags = getWindowFlags()
            format = PixelFormat.TRANSLUCENT
        }
    }

    private fun getBottomInset(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val wm = AnalyticsApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.currentWindowMetrics.windowInsets.getInsets(WindowInsets.Type.systemBars()).bottom
        } else {
            // The height from ScreenSize, minus the app's display height and the cutout bottom, is
            // taken as the bottom inset.
            @Suppress("DEPRECATION")
            ScreenSize.getHeight() - AnalyticsApplication.getAppContext().resources.displayMetrics.heightPixels - getCutoutRect().bottom
        }
    }

    fun getDisplay(): Display {
        val display: Display

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val mgr =
                AnalyticsApplication.getAppContext().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
            display = mgr.getDisplay(Display.DEFAULT_DISPLAY)
        } else {
            val wm = AnalyticsApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            @Suppress("DEPRECATION")
            display = wm.defaultDisplay
        }
        return display
    }

    /**
     * NOT_FOCUSABLE leaves key input with the windows below, and NOT_TOUCH_MODAL sends touches
     * outside the overlay to windows behind it. LAYOUT_IN_SCREEN and LAYOUT_NO_LIMITS permit
     * positions over the system bars.
     */
    fun getWindowFlags(): Int =
        (WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                or WindowManager.LayoutParams.FLAG_FULLSCREEN
                or WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)

    fun getNavigationBarHeight(): Int {
        val res = AnalyticsApplication.getAppContext().resources
        val resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the system dimension is absent, which yields a height of 0.
        return if (resourceId > 0) {
            res.getDimensionPixelSize(resourceId)
        } else 0
    }

    private fun getStatusBarHeight(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMgr =
                AnalyticsApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowMgr.currentWindowMetrics.windowInsets.getInsets(WindowInsets.Type.statusBars()).top
        } else {
            if (statusBarHidden) {
                0
            } else {
                val resourceId: Int = AnalyticsApplication.getAppContext().resources.getIdentifier("status_bar_height", "dimen", "android")
                AnalyticsApplication.getAppContext().resources.getDimensionPixelSize(resourceId)
            }
        }
    }

    fun getNavBarOffsetX(): Int {
        // Only at ROTATION_270 with adjustForBars does the bar shift x by its full width before
        // clampX bounds it.
        return if (getDisplay().getRotation() == Surface.ROTATION_270 && adjustForBars) {
            getNavBarWidth()
        } else {
            0
        }
    }

    fun getNavBarWidth(): Int {
        val screenWidth = ScreenSize.getWidth()
        // Computed as the ScreenSize width less the app's display width and any landscape cutout,
        // e.g. 2400 - 2232 - 80 = 88 px; without adjustForBars the result is 0.
        val adjustedScreenWidth =
            screenWidth - AnalyticsApplication.getAppContext().resources.displayMetrics.widthPixels - getCutoutWidth()
        return if (adjustForBars) adjustedScreenWidth else 0
    }

    /**
     * Convert pixels to dp
     */
    fun pxToDp(px: Float, ctx: Context): Float {
        val r = ctx.applicationContext.resources
        return px / r.displayMetrics.density
    }

    /**
     * Convert dp to pixels
     */
    fun dpToPx(dp: Float, ctx: Context): Float {
        val r = ctx.applicationContext.resources
        // For dp this multiplies by density, so 48 dp at 2.75 gives 132 px, which callers truncate
        // with toInt.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, r.displayMetrics)
    }

    fun getTopOffset(): Int {
        // in portrait, a cutout at the top takes priority over the status bar
        val rot =  getDisplay().rotation
        val cutoutRectBottom = getCutoutRect().bottom
        // In every rotation other than ROTATION_0, the status bar height is used even when a
        // cutout exists.
        return if ((rot == Surface.ROTATION_0) && (cutoutRectBottom > 0)) {
            cutoutRectBottom
        } else {
           getStatusBarHeight()
        }
    }
}
