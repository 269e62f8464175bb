/*
 * Shows the sub-buttons as separate overlay windows around the anchor and keeps them in place.
 * setShown and setExpanded are the entry points: attach computes the centres with positions and
 * adds one window per button, and detach removes them all. detach tells the listener at once,
 * while attach posts its report. Angle and radius changes are stored, and while the menu is shown
 * they are pushed to the live windows through updatePositions, which reuses each button's existing
 * layout params. The shown flag is the state that every path checks first.
 */
package app.dam

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import app.screen.ScreenHelper
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * A radial menu around an anchor view that is itself an overlay window (the floating button).
 * When shown, each sub-button is an overlay window of its own, centred on an arc around the
 * anchor's on-screen centre. Angles are in degrees, clockwise from the right (y grows downwards),
 * so 5 to 85 fans out below and to the right. The buttons are spread evenly from the start angle
 * to the end angle, in list order.
 */
class DamMenu internal constructor(
    private val context: Context,
    private val anchor: View,
    private val listener: Listener,
    private var radius: Int,
    private val anchorSizeDp: Int,
    private val subButtons: MutableList<DamSubButton>
) {

    interface Listener {
        fun onMenuAttached(menu: DamMenu?)
        fun onMenuDetached(menu: DamMenu?)
    }

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * Used only to post the attach report to the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    // The floating button starts on the right edge, so the default fan opens to the left.
    private var startAngle = 110
    private var endAngle = 250
    // 0 = left, 1 = right; only stored here, the owner decides and reverses the list with it
    private var side = 0
    /**
     * Remembered so that buttons added later by attach take the current value.
     */
    private var alpha = 1.0f
    private var shown = false

    val isShown: Boolean
        get() = shown

    /**
     * true adds the sub-button windows, false removes them. Asking for the current state does
     * nothing.
     */
    fun setShown(shown: Boolean) {
        if (shown == this.shown) return
        if (shown) attach() else detach()
    }

    /**
     * A tap on the anchor asks with true: it opens the menu, or closes it when already open.
     * false closes it.
     */
    fun setExpanded(expanded: Boolean) {
        // Traced: asked with true while closed calls setShown(true) and attaches; asked with true
        // while open calls setShown(false) and detaches.
        setShown(expanded && !shown)
    }

    /**
     * Applies to the anchor and to every sub-button.
     */
    fun setAlpha(alpha: Float) {
        this.alpha = alpha
        anchor.alpha = alpha
        for (button in subButtons) button.alpha = alpha
    }

    /**
     * The full height of the menu for the given radius in pixels: the arc's diameter plus one
     * button.
     */
    fun measure(radius: Int): Int = 2 * radius + buttonSizePx()

    fun side(): Int = side

    fun setSide(side: Int) {
        this.side = side
    }

    fun subButtonList(): MutableList<DamSubButton> = subButtons

    fun setAngles(startAngle: Int, endAngle: Int) {
        this.startAngle = startAngle
        this.endAngle = endAngle
        // While hidden, only the values are stored; the next attach uses them.
        if (shown) updatePositions()
    }

    fun setRadius(radius: Int) {
        this.radius = radius
        if (shown) updatePositions()
    }

    private fun attach() {
        // Set before the windows are added, so the posted check below already sees true.
        shown = true
        val positions = positions()
        subButtons.forEachIndexed { i, button ->
            val params = ScreenHelper.createLayoutParams(anchorSizeDp, anchorSizeDp, 0, 0, button)
            // With LEFT|TOP gravity, x and y are the window's top-left corner, so half the size is
            // taken off to centre the button on its arc point. For example, centre x 500 and width
            // 90 give x = 455.
            params.gravity = Gravity.LEFT or Gravity.TOP
            params.x = positions[i].first - params.width / 2
            params.y = positions[i].second - params.height / 2
            button.alpha = alpha
            windowManager.addView(button, params)
        }
        // Posted, so that the owner can re-add the anchor window after the touch that opened the
        // menu has been handled. A menu closed in the meantime reports nothing.
        handler.post { if (shown) listener.onMenuAttached(this) }
    }

    private fun detach() {
        // Cleared first, so an attach report still pending in the handler is dropped.
        shown = false
        for (button in subButtons) {
            // Removed synchronously, so every window is gone before the listener hears of it.
            windowManager.removeViewImmediate(button)
        }
        listener.onMenuDetached(this)
    }

    private fun updatePositions() {
        val positions = positions()
        subButtons.forEachIndexed { i, button ->
            val params = button.layoutParams as WindowManager.LayoutParams
            params.x = positions[i].first - params.width / 2
            params.y = positions[i].second - params.height / 2
            windowManager.updateViewLayout(button, params)
        }
    }

    /**
     * Centres of the sub-buttons in window coordinates. The anchor's screen location is turned
     * into window x by taking off the nav bar offset, as OverlayDamManager does.
     */
    private fun positions(): List<Pair<Int, Int>> {
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        // An anchor not yet laid out reports width 0, so the button size stands in for it.
        val anchorWidth = if (anchor.width > 0) anchor.width else buttonSizePx()
        val anchorHeight = if (anchor.height > 0) anchor.height else buttonSizePx()
        val centreX = location[0] + anchorWidth / 2 - ScreenHelper.getNavBarOffsetX()
        val centreY = location[1] + anchorHeight / 2

        val count = subButtons.size
        val span = (endAngle - startAngle).toDouble()
        // A full circle would put the last button on the first, so it is divided by count.
        val step = when {
            count <= 1 -> 0.0
            abs(span) >= 360.0 -> span / count
            else -> span / (count - 1)
        }
        // A single button sits mid-span: 110 to 250 puts it at 180, straight left of the anchor.
        val first = if (count == 1) startAngle + span / 2 else startAngle.toDouble()
        return List(count) { i ->
            val angle = Math.toRadians(first + step * i)
            Pair(
                centreX + (radius * cos(angle)).toInt(),
                centreY + (radius * sin(angle)).toInt()
            )
        }
    }

    /**
     * Truncates toward zero.
     */
    private fun buttonSizePx(): Int = ScreenHelper.dpToPx(anchorSizeDp.toFloat(), context).toInt()
}
