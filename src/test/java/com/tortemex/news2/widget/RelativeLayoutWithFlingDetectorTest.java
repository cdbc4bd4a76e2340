/*
 * Checks which touch gestures make RelativeLayoutWithFlingDetector call its DragListener. swipe()
 * feeds the page a down event, four evenly spaced moves and an up event along a straight line.
 * Fast horizontal swipes must report a direction to onFling, or to onSwipe when only that method
 * is overridden. Slow, short or mostly vertical moves must report nothing.
 */
package com.tortemex.news2.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.DragListener;

/**
 * A settings page built on RelativeLayoutWithFlingDetector goes back when swiped to the right; a
 * slow, short or mostly vertical move does not.
 */
@RunWith(RobolectricTestRunner.class)
public class RelativeLayoutWithFlingDetectorTest {

    private RelativeLayoutWithFlingDetector page;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new RelativeLayoutWithFlingDetector(activity, null);
    }

    /** A straight move from (x0, y0) to (x1, y1) taking durationMs, as touch events on the page. */
    private void swipe(float x0, float y0, float x1, float y1, long durationMs) {
        // A fixed base time; only the differences between event times matter.
        long start = 1000;
        page.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Moves are placed at fifths of both the path and the duration. For example, swipe(100,
        // 500, 600, 520, 100) moves to x 200, 300, 400 and 500 at times 1020 to 1080, then lifts
        // at x 600 at time 1100.
        for (int step = 1; step <= 4; step++) {
            float f = step / 5f;
            page.dispatchTouchEvent(MotionEvent.obtain(start, start + (long) (durationMs * f), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(start, start + durationMs, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void aQuickRightSwipeAsksThePageToGoBack() {
        List<Integer> flings = new ArrayList<>();
        page.setOnFlingListener(new DragListener() {
            @Override
            public void onFling(int direction) {
                flings.add(direction);
            }
        });

        // 500 px right against 20 px down in 100 ms, about 5000 px/s, reported as DIRECTION_RIGHT.
        swipe(100, 500, 600, 520, 100);
        // The mirror swipe, 500 px left in 100 ms, reported as DIRECTION_LEFT.
        swipe(600, 500, 100, 480, 100);

        assertEquals(2, flings.size());
        assertEquals(DragListener.DIRECTION_RIGHT, (int) flings.get(0));
        assertEquals(DragListener.DIRECTION_LEFT, (int) flings.get(1));
    }

    @Test
    public void slowShortOrVerticalMovesAreNoFling() {
        List<Integer> flings = new ArrayList<>();
        page.setOnFlingListener(new DragListener() {
            @Override
            public void onFling(int direction) {
                flings.add(direction);
            }
        });

        // The same 500 px spread over 2000 ms, about 250 px/s: too slow to count.
        swipe(100, 500, 600, 500, 2000);
        // Fast, but only 50 px long: too short to count.
        swipe(100, 500, 150, 500, 30);
        // 200 px across against 600 px down: mostly vertical, so no fling.
        swipe(100, 100, 300, 700, 100);

        assertTrue(flings.isEmpty());
    }

    @Test
    public void pagesThatAnswerToOnSwipeHearTheFlingToo() {
        List<Integer> swipes = new ArrayList<>();
        // Only onSwipe is overridden, yet a right fling must still reach it with the direction.
        page.setOnFlingListener(new DragListener() {
            @Override
            public void onSwipe(int direction) {
                swipes.add(direction);
            }
        });

        swipe(100, 500, 600, 510, 100);

        assertEquals(1, swipes.size());
        assertEquals(DragListener.DIRECTION_RIGHT, (int) swipes.get(0));
    }
}
