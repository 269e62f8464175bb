/*
 * Runs a small draggable overlay that turns a start control into a running timer and reports each
 * gesture through TimerCallbacks. It slides in from the screen edge whenever it is attached. A tap
 * on the reveal view hands off to RevealTouchListener, which reveals the message text and later
 * calls startTimerUi, either directly or after the three-step intro text. Once the timer is
 * running, gestures on the timer text can pause it, report taps or show the close icon. A tap on
 * the close icon or the swipe view slides the view out before a final callback, and touches these
 * views do not take as taps drag the window.
 */
package app.floating;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blogspot.velvovel.lollipopscreenrecorder.R;

import java.util.Locale;

public final class FloatingTimerView extends FrameLayout {

    /**
     * Built with TapListener, so onTouchEvent reports true when a touch ends as a single tap and
     * false for drags. The close icon, swipe view and reveal view listeners all use it to tell a
     * tap from a drag.
     */
    private GestureDetector swipeDetector;
    private View swipeView;
    /**
     * One window width, signed so that a translation by it pushes the view fully past its window
     * towards the edge the window is anchored to. Used for the slide-in in onAttachedToWindow and
     * for both slide-out animations.
     */
    private final int     slideOffset;
    public boolean showTimer;
    private float          initialAlpha;
    private final TimerCallbacks callbacks;
    public ImageView closeIcon;
    private View    revealView;
    public View     startButton;
    /**
     * 0 makes a double tap on the timer only show a toast; any other value pauses the timer,
     * reports onDoubleTapped and shows the close icon.
     */
    private int                tapMode          = 0;
    public  TextView  messageText;
    private boolean             showTip;
    /**
     * Null until startTimerUi runs. The close icon listener checks for null, while the timer text
     * gestures rely on setupTimerTouch being installed only after this is created.
     */
    private TimerTextUpdater    timerUpdater;
    public TextView        timerText;

    /**
     * Only reached through create. The options are stored before inflation, and showTimer decides
     * whether the timer text is removed from layout or given the requested alpha.
     */
    private FloatingTimerView(final Context context, TimerCallbacks timerCallbacks, final boolean showTimer, final float alpha, final boolean playIntro, final boolean showTip, final int tapMode) {
        super(context);
        this.callbacks = timerCallbacks;
        this.showTimer = showTimer;
        this.initialAlpha = alpha;
        this.showTip = showTip;
        this.tapMode = tapMode;
        this.swipeDetector = new GestureDetector(context, new TapListener());
        // The same dimension resource that createLayoutParams uses as the window width, so the
        // slide distance equals the window width.
        int windowWidth = this.getResources().getDimensionPixelSize(2131166098);
        // slide out towards the screen edge, which depends on the layout direction
        this.slideOffset = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL ? -windowWidth : windowWidth;
        // Inflating with this as the root attaches the layout's views to this frame, so the
        // returned view is this frame and the lookups below search within it.
        final View inflate = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2131558566, this);
        this.startButton = inflate.findViewById(R.id.button_text);
        this.swipeView = inflate.findViewById(R.id.close_text);
        this.revealView = inflate.findViewById(R.id.start_circle);
        this.timerText = inflate.findViewById(R.id.timer_text);
        this.messageText = inflate.findViewById(R.id.message_text);
        this.closeIcon = inflate.findViewById(R.id.close_icon);
        if (!showTimer) {
            this.timerText.setVisibility(View.GONE);
        }
        else {
            this.timerText.setAlpha(alpha);
        }
        this.closeIcon.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                // A tap on the close icon resumes a paused timer and then finishes; any other
                // event is handled as a drag.
                if (FloatingTimerView.this.swipeDetector.onTouchEvent(motionEvent)) {
                    if (FloatingTimerView.this.timerUpdater != null) {
                        FloatingTimerView.this.timerUpdater.resume();
                    }
                    // Clickable is off for the length of the slide and restored at its end; the
                    // translation is reset first so each slide starts from the icon's resting
                    // place.
                    FloatingTimerView.this.closeIcon.setClickable(false);
                    FloatingTimerView.this.closeIcon.setTranslationX(0.0f);
                    FloatingTimerView.this.closeIcon.setImageResource(2131231038);
                    FloatingTimerView.this.closeIcon.animate().translationX(FloatingTimerView.this.slideOffset).setDuration(300L).setInterpolator(new AccelerateInterpolator()).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // Runs once the 300 ms slide ends: the icon is made clickable again
                            // and hidden, then onFinish is reported.
                            FloatingTimerView.this.closeIcon.setClickable(true);
                            FloatingTimerView.this.closeIcon.setVisibility(View.INVISIBLE);
                            FloatingTimerView.this.callbacks.onFinish();
                            FloatingTimerView.this.closeIcon.clearAnimation();
                        }
                    });
                }
                else {
                    FloatingTimerView.this.moveWindow(motionEvent);
                }
                return true;
            }
        });
        // playIntro decides whether the three intro messages play before the timer starts.
        this.revealView.setOnTouchListener(new RevealTouchListener(this, playIntro));
        this.swipeView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                // A tap slides the whole view out by slideOffset and reports onSwipeDismiss once
                // the 300 ms slide ends; other events drag the window.
                if (FloatingTimerView.this.swipeDetector.onTouchEvent(motionEvent)) {
                    FloatingTimerView.this.animate().translationX(FloatingTimerView.this.slideOffset).setDuration(300L).setInterpolator(new AccelerateInterpolator()).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            FloatingTimerView.this.callbacks.onSwipeDismiss();
                            FloatingTimerView.this.swipeView.clearAnimation();
                        }
                    });
                    return true;
                }
                FloatingTimerView.this.moveWindow(motionEvent);
                return true;
            }
        });
        // Returning false leaves touches on the frame itself unconsumed, so only the child
        // listeners above act on gestures.
        this.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                return false;
            }
        });
    }

    /**
     * Package-private static bridges that let the reveal helper classes in this package reach
     * private fields and methods.
     */
    static GestureDetector getSwipeDetector(FloatingTimerView view) {
        return view.swipeDetector;
    }

    static View getRevealView(FloatingTimerView view) {
        return view.revealView;
    }

    static void dispatchMove(FloatingTimerView view, MotionEvent motionEvent) {
        view.moveWindow(motionEvent);
    }

    static void startIntroText(FloatingTimerView view) {
        view.playIntroText();
    }

    static void startTimerUiStatic(FloatingTimerView view) {
        view.startTimerUi();
    }

    public static FloatingTimerView create(final Context context, final TimerCallbacks timerCallbacks, final boolean showTimer, final float alpha, final boolean playIntro, final boolean showTip, final int tapMode) {
        return new FloatingTimerView(context, timerCallbacks, showTimer, alpha, playIntro, showTip, tapMode);
    }

    /**
     * Builds the params for adding the overlay: the window gets fixed sizes from dimension
     * resources and, with x and y left at 0, sits in the top corner on the side chosen by
     * getGravity.
     */
    public static WindowManager.LayoutParams createLayoutParams(final Context context) {
        final Resources resources = context.getResources();
        final int windowWidth = resources.getDimensionPixelSize(2131166098);
        final int windowHeight = resources.getDimensionPixelSize(2131166097);
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = windowWidth;
        layoutParams.height = windowHeight;
        // From API 26 on, overlays over other apps must use TYPE_APPLICATION_OVERLAY. Older
        // releases use the system error type plus flags that let the window lay out over the full
        // screen and past its limits.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            // Not focusable, so key input stays with the app underneath; not touch modal, so
            // touches outside this small window reach the windows behind it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        }
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.TOP | getGravity();
        return layoutParams;
    }

    /**
     * LEFT for right-to-left locales and RIGHT otherwise, which matches the sign of slideOffset,
     * so slides always head towards the anchored edge.
     */
    private static int getGravity() {
        int gravity;
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            gravity = Gravity.LEFT;
        }
        else {
            gravity = Gravity.RIGHT;
        }
        return gravity;
    }

    // keeps the window centred under the finger while it is dragged
    private void moveWindow(final MotionEvent motionEvent) {
        // Only move events reposition the window; down and up events leave it where it is.
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            final int width = this.getWidth();
            final int height = this.getHeight();
            final Resources resources = this.getResources();
            // Raw coordinates are screen-based, so subtracting half the view size centres it on
            // the finger: a 200×100 view with the finger at (500, 300) gets x=400, y=250.
            final int x = (int)motionEvent.getRawX() - width / 2;
            final int y = (int)motionEvent.getRawY() - height / 2;
            final int windowWidth = resources.getDimensionPixelSize(2131166098);
            final int windowHeight = resources.getDimensionPixelSize(2131166097);
            // Fresh params replace the ones the window currently has, so type, flags, size and
            // format are rebuilt here to match createLayoutParams.
            final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.width = windowWidth;
            layoutParams.height = windowHeight;
            layoutParams.x = x;
            layoutParams.y = y;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            }
            else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
            }
            layoutParams.format = PixelFormat.TRANSLUCENT;
            // TOP|LEFT instead of the locale gravity, so x and y count from the screen's left and
            // top edges just like the raw coordinates; every drag applies this gravity.
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            ((WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(this, layoutParams);
        }
    }

    /**
     * Shows three message strings one second apart, then fades the text out over one second and
     * starts the timer, about three seconds after the call. It is reached through startIntroText
     * from RevealDelayTask.
     */
    private void playIntroText() {
        this.messageText.setText(2131952011);
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                FloatingTimerView.this.messageText.setText(2131952012);
                FloatingTimerView.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FloatingTimerView.this.messageText.setText(2131952010);
                        FloatingTimerView.this.messageText.animate().alpha(0.0f).setDuration(1000L).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                FloatingTimerView.this.startTimerUi();
                                FloatingTimerView.this.messageText.clearAnimation();
                            }
                        });
                    }
                }, 1000L);
            }
        }, 1000L);
    }

    /**
     * Switches the view from message mode to timer mode. It is reached from the end of either the
     * intro text or the plain 500 ms fade.
     */
    private void startTimerUi() {
        // The updater starts its stopwatch at once and first writes the text one second later.
        this.timerUpdater = new TimerTextUpdater(this.timerText);
        this.messageText.setVisibility(View.GONE);
        // Installed only after timerUpdater exists, which the timer tap handlers depend on because
        // they call pause on it without a null check.
        this.setupTimerTouch();
        this.callbacks.onStart();
        // With showTip set, the tip layout work is posted to a later pass of the current thread's
        // looper instead of running inside this call.
        if (this.showTip) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    final View inflate = (LinearLayout)((LayoutInflater)FloatingTimerView.this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2131558592, null);
                    ((TextView)inflate.findViewById(R.id.info_text)).setText(FloatingTimerView.this.getResources().getString(2131952134));
                    final Button button = (Button)inflate.findViewById(R.id.done_button);
                    Math.round(TypedValue.applyDimension(1, 10.0f, FloatingTimerView.this.getResources().getDisplayMetrics()));
                    button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(final View view) {
                        }
                    });
                }
            });
        }
        // Without the timer, onPause is reported right away while the updater keeps ticking, and
        // the text stays GONE from the constructor.
        if (this.showTimer) {
            this.timerText.setVisibility(View.VISIBLE);
        }
        else {
            this.callbacks.onPause();
        }
    }

    /**
     * Every attach starts the view one slideOffset away and decelerates it to its resting place
     * over 300 ms. With showTip set, the end action also builds a tip layout with a different
     * string from the one in startTimerUi.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.showTip) {
            this.setTranslationX(this.slideOffset);
            this.animate().translationX(0.0f).setDuration(300L).setInterpolator(new DecelerateInterpolator()).withEndAction(new Runnable() {
                @Override
                public void run() {
                    FloatingTimerView.this.clearAnimation();
                    final View inflate = (LinearLayout)((LayoutInflater)FloatingTimerView.this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2131558592, null);
                    ((TextView)inflate.findViewById(R.id.info_text)).setText(FloatingTimerView.this.getResources().getString(2131952133));
                    final Button button = (Button)inflate.findViewById(R.id.done_button);
                    Math.round(TypedValue.applyDimension(1, 10.0f, FloatingTimerView.this.getResources().getDisplayMetrics()));
                    button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(final View view) {
                        }
                    });
                }
            });
        }
        else {
            this.setTranslationX(this.slideOffset);
            this.animate().translationX(0.0f).setDuration(300L).setInterpolator(new DecelerateInterpolator()).withEndAction(new Runnable() {
                @Override
                public void run() {
                    FloatingTimerView.this.clearAnimation();
                }
            });
        }
    }

    /**
     * Called from startTimerUi. Timer text gestures go to tapDetector, and every event is also
     * passed to moveWindow unless the detector consumes it.
     */
    public void setupTimerTouch() {
        this.timerText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                if (FloatingTimerView.this.tapDetector.onTouchEvent(motionEvent)) {
                    return true;
                }
                FloatingTimerView.this.moveWindow(motionEvent);
                return true;
            }
        });
    }
    /**
     * Field initializers run right after super(context), so getContext() is already valid here.
     * The detector confirms a single tap only after the double-tap timeout passes without a second
     * tap, so a double tap never also triggers onSingleTapConfirmed.
     */
    private GestureDetector tapDetector = new GestureDetector(this.getContext(), new GestureDetector.SimpleOnGestureListener() {
        public boolean onDoubleTap(final MotionEvent motionEvent) {
            if (FloatingTimerView.this.tapMode == 0) {
                Toast.makeText(FloatingTimerView.this.getContext(), FloatingTimerView.this.getContext().getString(2131952122), Toast.LENGTH_SHORT).show();
            }
            else if (FloatingTimerView.this.tapMode != 0) {
                FloatingTimerView.this.callbacks.onDoubleTapped();
                // Paused: the time stands still and the close icon offers to resume.
                FloatingTimerView.this.timerUpdater.pause();
                FloatingTimerView.this.closeIcon.setVisibility(View.VISIBLE);
            }
            return true;
        }

        // A long press reports onDraw and leaves the timer running.
        public void onLongPress(final MotionEvent motionEvent) {
            super.onLongPress(motionEvent);
            FloatingTimerView.this.callbacks.onDraw();
        }

        // A confirmed single tap pauses the timer and reports onTapped; within this class only a
        // tap on the close icon resumes it.
        public boolean onSingleTapConfirmed(final MotionEvent motionEvent) {
            FloatingTimerView.this.timerUpdater.pause();
            FloatingTimerView.this.callbacks.onTapped();
            return true;
        }
    });


    /**
     * Events reported to the owner. onStart comes from startTimerUi, and onPause comes right after
     * it when the timer is hidden. onTapped, onDoubleTapped and onDraw come from single taps,
     * double taps (only when tapMode is not 0) and long presses on the timer text. onFinish and
     * onSwipeDismiss come after the close icon slide and the whole-view slide.
     */
    public interface TimerCallbacks {
        void onDoubleTapped();

        void onDraw();

        void onFinish();

        void onPause();

        void onStart();

        void onSwipeDismiss();

        void onTapped();
    }

    /**
     * Only onSingleTapUp answers true, so swipeDetector signals taps while scrolls and flings
     * return false and fall through to moveWindow.
     */
    private class TapListener extends GestureDetector.SimpleOnGestureListener {
        public boolean onSingleTapUp(final MotionEvent motionEvent) {
            return true;
        }
    }
}
