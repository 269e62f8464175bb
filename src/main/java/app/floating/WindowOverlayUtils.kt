/*
 * Builds, adds and removes overlay windows through the app context's WindowManager.
 * createOverlayParams converts width and height from dp to pixels but copies x and y unchanged. It
 * picks the overlay window type the running API level offers. Its flags stop the window from
 * taking focus or blocking touches outside it.
 */
package app.floating

import app.screen.ScreenHelper
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import com.blogspot.velvovel.lollipopscreenrecorder.AnalyticsApplication

object WindowOverlayUtils {
   /**
    * Read again on every access, so it reflects the app resources' current display metrics.
    */
   @JvmStatic
   val displayMetrics: DisplayMetrics
      get() = AnalyticsApplication.getAppContext().getResources().getDisplayMetrics()

   @JvmStatic
   fun createOverlayParams(
      width: Int,
      height: Int,
      xPosition: Int?,
      yPosition: Int?,
      gravityValue: Int?
   ): WindowManager.LayoutParams {
      val context = AnalyticsApplication.getAppContext()

      val params = WindowManager.LayoutParams()
      params.width = ScreenHelper.dpToPx(width.toFloat(), context!!).toInt()
      params.height = ScreenHelper.dpToPx(height.toFloat(), context).toInt()
      // A null position or gravity leaves the LayoutParams default in place.
      xPosition?.let { params.x = it }
      yPosition?.let { params.y = it }

      params.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
      else WindowManager.LayoutParams.TYPE_PHONE

      params.flags = overlayFlags

      params.format = PixelFormat.TRANSLUCENT

      gravityValue?.let { params.gravity = it }

      return params
   }

   private val overlayFlags: Int
      get() = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED or
              WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
              WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE

   @JvmStatic
   fun addOverlayView(view: View, params: WindowManager.LayoutParams) {
      val context = AnalyticsApplication.getAppContext()
      val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
      wm.addView(view, params)
   }

   @JvmStatic
   fun removeOverlayView(view: View) {
      // A view that was never added, or was already removed, has no window token, so a second call
      // does nothing.
      if (view.windowToken != null) {
         val context = AnalyticsApplication.getAppContext()
         val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
         wm.removeView(view)
      }
   }
}
