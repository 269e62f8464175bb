/*
 * Detects system bar changes by watching global layouts of its own full-size window. The layout
 * listener is registered on attach and removed on detach. Each layout calls checkScreen, which
 * reads the visible frame and the bottom inset and compares them with the last pair reported.
 * Clearing lastFrame on detach is what forces a report after the next attach.
 */
package app.fullscreen

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.WindowManager

/**
 * An invisible overlay window as large as the space the system bars leave. Its layout changes when
 * they show, hide or move, and each layout whose visible display frame or bottom inset differs
 * from the last one reported goes to the observer. The first layout after attaching is always
 * reported.
 */
class FullscreenObserverView(context: Context, private val observer: FullscreenObserver) : View(context) {

    /**
     * Not touchable and not focusable, so touches and keys pass to the windows below. Window alpha
     * 0 keeps it below the obscuring opacity above which Android 12 blocks touches passing through
     * an overlay.
     */
    val windowLayoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams().apply {
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        // TYPE_APPLICATION_OVERLAY is the overlay type from Android 8 on; older versions use
        // TYPE_PHONE.
        type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_PHONE
        }
        flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        format = PixelFormat.TRANSPARENT
        alpha = 0f
    }

    /**
     * Null until the first report, so the first comparison always differs.
     */
    private var lastFrame: Rect? = null
    /**
     * Not reset on detach; the null lastFrame already forces the next report.
     */
    private var lastBottomInset = 0

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { checkScreen() }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        lastFrame = null
        super.onDetachedFromWindow()
    }

    private fun checkScreen() {
        val frame = Rect()
        // Fills frame with the part of the window that the system decorations leave visible.
        getWindowVisibleDisplayFrame(frame)
        val bottomInset = readBottomInset()
        // Rect equality compares all four edges, and both values must match for the layout to be
        // skipped. For example, an unchanged frame with the inset going from 0 to 126 is still
        // reported.
        if (frame == lastFrame && bottomInset == lastBottomInset) return
        lastFrame = frame
        lastBottomInset = bottomInset
        // A copy is handed out, so the observer cannot change the stored lastFrame.
        observer.onScreenChanged(Rect(frame), bottomInset)
    }

    private fun readBottomInset(): Int {
        // rootWindowInsets is null while the view is not attached, so the inset reads as 0.
        val insets = rootWindowInsets ?: return 0
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From Android 11 the bottom inset comes from the system bars type; older versions use
            // the deprecated systemWindowInsetBottom.
            insets.getInsets(WindowInsets.Type.systemBars()).bottom
        } else {
            @Suppress("DEPRECATION")
            insets.systemWindowInsetBottom
        }
    }
}
