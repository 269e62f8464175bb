/*
 * One handler can serve several windows: source names the view that was touched and action is the
 * MotionEvent action.
 */
package app.overlay

import android.view.View

/**
 * Touch callback of the overlay windows. x and y are the clamped window position in pixels.
 */
interface OverlayCallbacks {
    fun onOverlayTouch(source: View, action: Int, x: Int, y: Int)
}
