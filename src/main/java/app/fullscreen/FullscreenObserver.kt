/*
 * The rect parameter is nullable by type, but FullscreenObserverView always passes a fresh copy.
 */
package app.fullscreen

import android.graphics.Rect

/**
 * Told when the visible display frame or the bottom inset changes, e.g. when an app enters or
 * leaves fullscreen or the screen rotates.
 */
interface FullscreenObserver {
    fun onScreenChanged(rect: Rect?, bottomInset: Int)
}
