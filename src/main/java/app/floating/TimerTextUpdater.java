/*
 * Keeps a TextView showing elapsed time by refreshing it once a second through a Handler loop that
 * reposts itself while running. pause and resume stop and restart both the loop and the embedded
 * Stopwatch, which carries elapsed time across pauses.
 */
package app.floating;

import android.os.Handler;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * The no-argument Handler constructor binds to the creating thread's Looper, so the ticks and text
 * updates run on that thread.
 */
public class TimerTextUpdater extends Handler {
    final long intervalMs;
    /**
     * Held weakly so the loop does not keep the view alive; once the view is collected, the next
     * tick finds null and stops without reposting.
     */
    private final WeakReference viewRef;
    private Stopwatch stopwatch;
    private boolean running;
    private final Runnable tickRunnable;
    public TimerTextUpdater(final TextView textView) {
        this.intervalMs = 1000L;
        this.stopwatch = new Stopwatch();
        this.running = false;
        this.tickRunnable = new Runnable() {
            @Override
            public void run() {
                if (running) {
                    final TextView textView = (TextView) viewRef.get();
                    if (textView != null) {
                        textView.setText(stopwatch.toString());
                        TimerTextUpdater.this.postDelayed(TimerTextUpdater.this.tickRunnable, TimerTextUpdater.this.intervalMs);
                    }
                }
            }
        };
        this.viewRef = new WeakReference(textView);
        this.running = true;
        stopwatch.start();
        this.postDelayed(this.tickRunnable, this.intervalMs);
    }

    public void pause() {
        this.running = false;
        this.stopwatch.stop();
        // Removing the pending tick leaves no callback queued, so the text stops changing
        // immediately.
        this.removeCallbacks(this.tickRunnable);
    }

    public void resume() {
        this.running = true;
        this.stopwatch.resume();
        this.postDelayed(this.tickRunnable, this.intervalMs);
    }

    public static class Stopwatch {
        private long elapsedMs;
        private boolean running;
        private long startTime;

        // formats a number of seconds as m:ss, or h:mm:ss once an hour has passed
        public static String formatElapsed(final long totalSeconds) {
            final long seconds = totalSeconds % 60L;
            final long minutes = totalSeconds / 60L % 60L;
            // Hours are taken modulo 24, so 90000 s formats as 1:00:00. Likewise 3725 s gives
            // 1:02:05 and 125 s gives 02:05.
            final long hours = totalSeconds / 3600L % 24L;
            String text;
            if (hours > 0L) {
                text = String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
            }
            else {
                text = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
            }
            return text;
        }

        public void resume() {
            this.running = true;
            // Backdates the start by the time counted before the pause: paused at 65000 ms and
            // resumed at T, startTime becomes T−65000, so one second later the text shows 01:06.
            this.startTime = System.currentTimeMillis() - this.elapsedMs;
        }

        public void start() {
            this.startTime = System.currentTimeMillis();
            this.running = true;
        }

        public void stop() {
            // Guarded so that a second stop keeps the elapsed time recorded by the first.
            if (this.running) {
                this.elapsedMs = System.currentTimeMillis() - this.startTime;
            }
            this.running = false;
        }

        @Override
        public String toString() {
            return formatElapsed((System.currentTimeMillis() - this.startTime) / 1000L);
        }
    }
}
