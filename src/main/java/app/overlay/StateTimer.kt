/*
 * Lets callers reset a stopwatch; all the timing comes from the inherited Stopwatch.
 */
package app.overlay

import app.floating.TimerTextUpdater

/**
 * The Stopwatch of TimerTextUpdater with a reset.
 */
class StateTimer : TimerTextUpdater.Stopwatch() {

    /**
     * Stopwatch keeps its elapsed time private, so a start followed at once by a stop records an
     * elapsed time of about 0 and leaves the timer stopped.
     */
    fun reset() {
        start()
        stop()
    }
}
