/*
 * There is one call per recording state rather than a state value, and setMenuAlpha passes an
 * alpha on to the menu.
 */
package app.screen

/**
 * The improved overlay as RecordingService drives it: attach and detach its windows, and show the
 * recording state.
 */
interface OverlayViewHost {
    fun onAttach()
    fun onDetach()
    fun onCountdown()
    fun onRecording()
    fun onResumed()
    fun onPaused()
    fun onStandby()
    fun onStopPending()
    fun setMenuAlpha(value: Float)
}
