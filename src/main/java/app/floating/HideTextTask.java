/*
 * End action of the 500 ms message fade: starts the timer UI and clears the message text's
 * animation.
 */
package app.floating;

class HideTextTask implements Runnable {
    final RevealDelayTask delayTask;
    HideTextTask(final RevealDelayTask task) {
        this.delayTask = task;
    }

    public void run() {
        FloatingTimerView.startTimerUiStatic(this.delayTask.touchListener.timerView);
        this.delayTask.touchListener.timerView.messageText.clearAnimation();
    }
}
