/*
 * Holds a fixed overlay window: it inflates the overlay layout and stores the params
 * buildLayoutParams creates for the WindowManager. It handles no touches itself, and exposes the
 * callbacks only through onDamTouchListener.
 */
package app.overlay

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import app.screen.ScreenHelper
import com.blogspot.velvovel.lollipopscreenrecorder.R

class OverlayRootView(context: Context, private val touchListener: OverlayCallbacks)
    : FrameLayout(context), View.OnTouchListener {
    val onDamTouchListener: OverlayCallbacks
        get() {
            return touchListener
        }
    private val windowManager: WindowManager
    lateinit var viewLayoutParams: WindowManager.LayoutParams

    init {
        val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.overlay, this)
        setOnTouchListener(this)
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    /**
     * Builds the layout params anchored to the top left corner and stores them as this view's params.
     */
    fun buildLayoutParams(widthDp: Int, heightDp: Int, x: Int, y: Int): WindowManager.LayoutParams {
        // Unlike the draggable overlay, x and y are used as given in pixels, with no cutout or
        // width offset, while width and height stay in dp for createLayoutParams to convert.
        val layoutParams = ScreenHelper.createLayoutParams(widthDp, heightDp, x = x, y = y,  view = this)
        layoutParams.gravity = Gravity.LEFT or Gravity.TOP// so xoffset and yoffset are relative to left top
        this.viewLayoutParams = layoutParams
        return layoutParams
    }

    /**
     * Consumes nothing, so each touch goes on to the view's own onTouchEvent.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean = false

    companion object
}
