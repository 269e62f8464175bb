/*
 * Moves an overlay window with the finger and keeps it inside the display. ACTION_DOWN records
 * where inside the window the finger landed. Each ACTION_MOVE then places the window so that point
 * stays under the finger. Every event first goes to the optional gesture detector, and all events
 * are consumed.
 */
package app.floating

import android.content.Context
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.blogspot.velvovel.lollipopscreenrecorder.AnalyticsApplication

/**
 * Drags an overlay window and keeps it fully on screen. x and y are treated as offsets from the
 * top-left, matching the gravity show uses.
 */
class DragTouchListener(
    private val view: View,
    private var layoutParams: WindowManager.LayoutParams,
    private var viewWidth: Int,
    private var viewHeight: Int,
    private val gestureDetector: GestureDetector?
) : View.OnTouchListener {

    /**
     * Finger position minus window origin, captured on ACTION_DOWN and reused by every later move.
     */
    private var touchOffsetX = 0
    private var touchOffsetY = 0
    private val displayMetrics: DisplayMetrics = WindowOverlayUtils.displayMetrics

    private val windowManager =
        AnalyticsApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager

    /**
     * Must be called after a resize so the clamp bounds, and the params that get updated, match
     * the window.
     */
    fun updateParams(params: WindowManager.LayoutParams, width: Int, height: Int) {
        layoutParams = params
        viewWidth = width
        viewHeight = height
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        gestureDetector?.onTouchEvent(event)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchOffsetX = (event.rawX - layoutParams.x).toInt()
                touchOffsetY = (event.rawY - layoutParams.y).toInt()
            }

            MotionEvent.ACTION_MOVE -> {
                var newX = Math.round(event.rawX - touchOffsetX)
                var newY = Math.round(event.rawY - touchOffsetY)

                // Largest origin that keeps the whole window visible. Example: a 1080 px wide
                // display and a 300 px window give maxX 780, so a drag to 900 lands at 780 and a
                // drag to -40 lands at 0.
                val maxX: Int = displayMetrics.widthPixels - viewWidth
                val maxY: Int = displayMetrics.heightPixels - viewHeight

                newX = if (newX < 0) 0 else if (newX > maxX) maxX else newX
                newY = if (newY < 0) 0 else if (newY > maxY) maxY else newY

                layoutParams.x = newX
                layoutParams.y = newY
                windowManager.updateViewLayout(view, layoutParams)
            }
        }
        return true
    }
}
