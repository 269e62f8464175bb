/*
 * Checks the six-pane tutorial screen through its buttons, the back key and direct pager moves.
 * Each test builds a fresh activity in open(). tap() and frame() advance the main looper and draw
 * a frame so page scrolls settle. assertPane() then checks the current page, which dot is
 * selected, the pager's background colour and which buttons are shown.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.blogspot.velvovel.lollipopscreenrecorder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {
    private TutorialActivity tutorial;
    private ViewPager pager;

    @Before
    public void open() {
        // setup() takes the activity through create, start and resume, so the pager and buttons
        // are laid out before any test taps them.
        tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        pager = tutorial.findViewById(R.id.view_pager);
    }

    private void tap(int id) {
        tutorial.findViewById(id).performClick();
        frame();
    }

    /** Lets the page scroll run and draws a frame, as the screen does. */
    private void frame() {
        // The main looper is paused under Robolectric, so nothing posted by a click or a smooth
        // scroll runs until it is idled; one second of idling covers the scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Drawing the whole window into a 1x1 bitmap runs a draw pass, which is where scrolling
        // views advance their scroll, as on a real screen.
        tutorial.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
    }

    private void assertPane(int position, int color) {
        assertEquals(position, pager.getCurrentItem());
        ViewGroup dots = tutorial.findViewById(R.id.indicatorLayout);
        // There is one dot per pane, and dot i stands for pane i.
        assertEquals(6, dots.getChildCount());
        for (int i = 0; i < 6; i++) {
            // Dots are compared by the resource their drawable was created from: only the dot at
            // the current position uses the selected drawable.
            assertEquals(i == position ? R.drawable.tutorial_dot_selected : R.drawable.tutorial_dot,
                    shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(tutorial.getColor(color), ((ColorDrawable) pager.getBackground()).getColor());
        // Only pane 5, the last, shows Done, and there Skip and Next are hidden; every other pane
        // is the reverse.
        boolean last = position == 5;
        assertEquals(last, tutorial.findViewById(R.id.doneButton).isShown());
        assertEquals(!last, tutorial.findViewById(R.id.skipButton).isShown());
        assertEquals(!last, tutorial.findViewById(R.id.nextButton).isShown());
    }

    @Test
    public void nextPagesWithDotsAndColoursUntilDone() {
        int[] colors = {R.color.tutorial_page_1, R.color.tutorial_page_2, R.color.tutorial_page_3,
                R.color.tutorial_page_4, R.color.tutorial_page_5, R.color.tutorial_page_6};
        assertPane(0, colors[0]);
        // Five taps on Next walk panes 1 to 5, and each pane must have its own colour.
        for (int i = 1; i <= 5; i++) {
            tap(R.id.nextButton);
            assertPane(i, colors[i]);
        }
        tap(R.id.doneButton);
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void backStepsBackAndSkipCloses() {
        tap(R.id.nextButton);
        // Back on pane 1 returns to pane 0 instead of finishing the activity.
        tutorial.onBackPressed();
        frame();
        assertPane(0, R.color.tutorial_page_1);
        assertFalse(tutorial.isFinishing());
        tap(R.id.skipButton);
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void swipingPastTheLastColouredPaneCloses() {
        // Index 5 is the last coloured pane and leaves the activity open; moving on to index 6
        // must finish it.
        pager.setCurrentItem(5);
        assertFalse(tutorial.isFinishing());
        pager.setCurrentItem(6);
        assertTrue(tutorial.isFinishing());
    }
}
