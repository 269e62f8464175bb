/*
 * Pairs a Stopwatch with a main-thread Handler loop. tick calls onTick and posts itself again, so
 * a single runnable forms the one-second chain. started and isRunning tell stopped, running and
 * paused apart, and pause freezes a label that the ticks keep showing. resume and stop remove the
 * pending runnable before anything else, which keeps the chain single.
 */
package app.overlay

import android.os.Handler
import android.os.Looper
import app.floating.TimerTextUpdater

/**
 * Ticks once a second from start until stop, paused or not, and hands onTick the elapsed recording
 * time formatted by TimerTextUpdater.Stopwatch. The first tick comes at once on start. While
 * paused the ticks go on and carry the time at the pause, so the overlay can blink it.
 */
class RecordingControl(private val onTick: (String) -> Unit) {

    private val stopwatch = TimerTextUpdater.Stopwatch()
    private val handler = Handler(Looper.getMainLooper())
    private val tickRunnable = Runnable { tick() }
    private var started = false
    /**
     * Starts as the zero-elapsed label and is replaced at each pause.
     */
    private var pausedLabel = TimerTextUpdater.Stopwatch.formatElapsed(0L)

    /**
     * True while the time counts: after start, except between pause and resume, and false after
     * stop.
     */
    var isRunning = false
        private set

    fun start() {
        if (started) return
        started = true
        isRunning = true
        stopwatch.start()
        tick()
    }

    /**
     * Does nothing unless running. OverlayDamManager pauses and resumes more than once per state
     * change, so both are guarded: a second resume would restart Stopwatch from a stale elapsed
     * time.
     */
    fun pause() {
        if (!isRunning) return
        // Read before the stopwatch stops, so the label matches the moment of pausing.
        pausedLabel = stopwatch.toString()
        stopwatch.stop()
        isRunning = false
    }

    /**
     * Does nothing unless started and paused. The time is shown again at once.
     */
    fun resume() {
        if (!started || isRunning) return
        stopwatch.resume()
        isRunning = true
        // Removing the pending tick before ticking again keeps a single chain; otherwise two
        // runnables would fire each second.
        handler.removeCallbacks(tickRunnable)
        tick()
    }

    fun stop() {
        // No tick fires after this. Because started is cleared, a later start begins a new count.
        handler.removeCallbacks(tickRunnable)
        stopwatch.stop()
        started = false
        isRunning = false
    }

    private fun tick() {
        onTick(if (isRunning) stopwatch.toString() else pausedLabel)
        handler.postDelayed(tickRunnable, INTERVAL_MS)
    }

    private companion object {
        const val INTERVAL_MS = 1_000L
    }
}
