/*
 * Events carry no arguments, and the start, pause, resume and stop clicks arrive as separate
 * methods rather than as one toggle.
 */
package app.screen

/**
 * What the improved overlay (OverlayDamManager) reports to its owner, RecordingService: the
 * floating button dropped on the close target, the end of the countdown and the sub-button
 * clicks.
 */
interface OverlayListener {
    fun onDamClosed()
    fun onCountdownEnd()
    fun onRecordStartClick()
    fun onRecordPauseClick()
    fun onRecordResumeClick()
    fun onRecordStopClick()
    fun onGalleryClick()
    fun onWebcamClick()
    fun onDrawClick()
}
