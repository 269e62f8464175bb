/*
 * Once the circular reveal ends, removes the start button from the layout with GONE and clears its
 * animation, leaving the revealed message text in view.
 */
package app.floating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RevealEndListener extends AnimatorListenerAdapter {

    final RevealTouchListener touchListener;
    RevealEndListener(final RevealTouchListener listener) {
        this.touchListener = listener;
    }

    public void onAnimationEnd(final Animator animator) {
        this.touchListener.timerView.startButton.setVisibility(View.GONE);
        this.touchListener.timerView.startButton.clearAnimation();
    }
}
