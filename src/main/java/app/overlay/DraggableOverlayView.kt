/*
 * Shows an overlay window that the user can drag, keeping it inside the area ScreenHelper allows.
 * buildLayoutParams must run first, because it sizes and places the view and stores the params
 * that ACTION_MOVE later edits and hands to the WindowManager. onTouch centres the view under the
 * finger, clamps it and ignores moves within the slop. On release it restores the scale and
 * rereads the on-screen position. Each touch that gets past the slop check is reported to the
 * OverlayCallbacks with the clamped coordinates.
 */
package app.overlay

import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import app.recorder.ReportLogger
import app.screen.ScreenHelper
import com.blogspot.velvovel.lollipopscreenrecorder.AnalyticsApplication
import com.blogspot.velvovel.lollipopscreenrecorder.R
import kotlin.math.abs

class DraggableOverlayView(context: Context, private val touchListener: OverlayCallbacks)
    : FrameLayout(context), View.OnTouchListener {
    val onDamViewTouchListener: OverlayCallbacks
        get() {
            return touchListener
        }
    private val windowManager: WindowManager
    /**
     * Set only by buildLayoutParams, so a drag past the slop before that call throws because the
     * property is still uninitialized.
     */
    lateinit var viewLayoutParams: WindowManager.LayoutParams

    /**
     * Read once at construction and never refreshed; currentPosYPercent is computed against
     * screenHeight.
     */
    private var screenWidth = context.resources.displayMetrics.widthPixels
    private var screenHeight = context.resources.displayMetrics.heightPixels

    // position and size
    var viewWidth: Int = 0
    var viewHeight: Int = 0

    // current position of the view on screen
    var currentPosX: Int = 0
    var currentPosY: Int = 0
    var currentPosYPercent: Double = 0.0

    private var pressedScale = 0.9f

    // touch events
    private val touchSlop = 8f  // density-independent pixels

    private var downX = 0
    private var downY = 0

    init {
        val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.overlay_draggable, this)
        setOnTouchListener(this)
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }


    /**
     * Integer division truncates the percentage: posY 500 on a 1080 px screen gives 50000/1080 =
     * 46, stored as 46.0. With keepPosition the old percentage is kept while the pixel position
     * changes.
     */
    private fun updatePosition(posX: Int, posY: Int, keepPosition: Boolean = false) {
        currentPosX = posX
        currentPosY = posY
        currentPosYPercent = when (keepPosition) {
            true -> currentPosYPercent
            false -> ((currentPosY*100)/screenHeight).toDouble()
        }
    }

    private fun animateScale(view: View, targetScale: Float, duration: Long) {
        view.animate()
        .scaleX(targetScale)
        .scaleY(targetScale)
        .setDuration(duration)
        .start()
    }

    fun buildLayoutParams(widthDp: Int, heightDp: Int, x: Int, y: Int): WindowManager.LayoutParams {
        // The dp sizes are converted here only to offset x; createLayoutParams gets the dp values
        // and converts them itself.
        viewWidth = ScreenHelper.dpToPx(widthDp.toFloat(), AnalyticsApplication.getAppContext()).toInt()
        viewHeight = ScreenHelper.dpToPx(heightDp.toFloat(), AnalyticsApplication.getAppContext()).toInt()
        // x is treated as the right edge: with x 1080, a 48 dp width at density 2 (96 px) and no
        // left cutout, the left edge becomes 984.
        val adjustedX = x-viewWidth+ScreenHelper.getLeftCutoutWidth()
        val layoutParams = ScreenHelper.createLayoutParams(widthDp, heightDp, adjustedX, y, view = this)
        layoutParams.gravity = Gravity.LEFT or Gravity.TOP// so xoffset and yoffset are relative to left top
        this.viewLayoutParams = layoutParams
        updatePosition(layoutParams.x, layoutParams.y)
        return layoutParams
    }

    fun refreshPosition(keepPosition: Boolean = false) {
        val locationOnScreen = IntArray(2)
        val (x, y) = getLocationOnScreen(locationOnScreen).let {locationOnScreen}
        updatePosition(x, y, keepPosition)
    }



    /**
     * Only logs the new size in dp, which is null if newConfig is null; stored sizes and position
     * are left as they were.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        val screenWidth = newConfig?.screenWidthDp
        val screenHeight = newConfig?.screenHeightDp
        ReportLogger.logWithOrigin(this, "onConfigurationChanged: width:$screenWidth height:$screenHeight")
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event != null) {
            var rawX = event.rawX.toInt()   // raw touch position
            var rawY = event.rawY.toInt()
            val w = v?.width ?: 0
            val h = v?.height ?: 0
            // Centres the view on the finger: rawX 500 with a 100 px wide view gives 450 before
            // clamping.
            val centredX = rawX - (w / 2)
            val centredY = rawY - (h / 2)
            val safeX = ScreenHelper.clampX(centredX, w)
            val safeY = ScreenHelper.clampY(centredY, h)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    animateScale(this, pressedScale, 200)
                    downX = safeX
                    downY = safeY
                }
                MotionEvent.ACTION_MOVE -> {
                    // The slop is 8 dp in pixels, e.g. 22 px at density 2.75. Until the clamped
                    // position moves that far on either axis, the move is swallowed and not sent
                    // to the callbacks.
                    val slop = touchSlop * ScreenHelper.getDensity()
                    val dx = abs(safeX - downX)
                    val dy = abs(safeY - downY)
                    if (dx < slop && dy < slop) {
                        return true
                    }
                    viewLayoutParams.let { lp ->
                        lp.x = safeX
                        lp.y = safeY
                        windowManager.updateViewLayout(this, lp)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    animateScale(this, 1f, 200)
                    // Reads the settled window position back so currentPosX, currentPosY and the
                    // percentage match where the drag ended.
                    refreshPosition()
                }
            }
            touchListener.onOverlayTouch(this, event.action, safeX, safeY)
        }
        // Returning false lets the event also reach the view's own onTouchEvent.
        return false
    }

}
