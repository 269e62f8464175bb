/*
 * The calls that control the preview window's lifetime from show to remove. Size is given in dp
 * and alpha as a float.
 */
package app.overlay

/**
 * The floating camera preview (CameraOverlayView) as the recording session drives it. show adds
 * the window and must come before setSize.
 */
interface CameraOverlay {
    fun setSize(sizeDp: Int)
    fun show()
    fun switchLens(newLens: LensSwitch)
    fun setPreviewAlpha(alpha: Float)
    fun remove()
}
