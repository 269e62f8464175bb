/*
 * Runs after the reveal delay and either plays the intro text or fades the message out over 500 ms
 * before HideTextTask starts the timer.
 */
package app.floating;

class RevealDelayTask implements Runnable {

    final RevealTouchListener touchListener;
    RevealDelayTask(RevealTouchListener revealTouchListener) {
        this.touchListener = revealTouchListener;
    }

    public void run() {
        if (this.touchListener.playIntro) {
            FloatingTimerView.startIntroText(this.touchListener.timerView);
        } else {
            this.touchListener.timerView.messageText.animate().alpha(0.0f).setDuration(500L).withEndAction(new HideTextTask(this));
        }
    }
}
