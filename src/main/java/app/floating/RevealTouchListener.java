/*
 * Turns a tap on the reveal view into the start sequence: a circular reveal of the message text,
 * which ends by hiding the start button, followed by a delayed RevealDelayTask that leads to the
 * timer. Any other touch drags the window.
 */
package app.floating;

import android.animation.Animator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;

class RevealTouchListener implements View.OnTouchListener {
    final FloatingTimerView timerView;
    final boolean playIntro;
    RevealTouchListener(final FloatingTimerView floatingTimerView, final boolean playIntro) {
        this.timerView = floatingTimerView;
        this.playIntro = playIntro;
    }

    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (FloatingTimerView.getSwipeDetector(this.timerView).onTouchEvent(motionEvent)) {
            this.timerView.messageText.setVisibility(View.VISIBLE);
            // The circle grows from the reveal view's centre, from radius 0 to half the timer
            // view's width, e.g. 150 px for a 300 px wide view.
            final Animator circularReveal = ViewAnimationUtils.createCircularReveal(this.timerView.messageText, (int)(FloatingTimerView.getRevealView(this.timerView).getX() + FloatingTimerView.getRevealView(this.timerView).getWidth() / 2), (int)(FloatingTimerView.getRevealView(this.timerView).getY() + FloatingTimerView.getRevealView(this.timerView).getHeight() / 2), 0.0f, this.timerView.getWidth() / 2.0f);
            circularReveal.addListener(new RevealEndListener(this));
            circularReveal.start();
            // With the intro, the timer starts about 4 s after the tap (1 s wait plus 3 s of
            // intro); without it, about 1 s (500 ms wait plus a 500 ms fade).
            this.timerView.postDelayed(new RevealDelayTask(this), this.playIntro ? 1000L : 500L);
        } else {
            FloatingTimerView.dispatchMove(this.timerView, motionEvent);
        }
        return true;
    }
}
