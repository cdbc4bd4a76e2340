package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Swiping a page to the right takes the user back; a slow, short or mostly vertical move does
 * not.
 */
@RunWith(RobolectricTestRunner.class)
public class FlingGestureHelperTest {

    private final List<Integer> flings = new ArrayList<>();
    private final FlingGestureHelper helper = FlingGestureHelper.create(new DragListener() {
        @Override
        public void onFling(int direction) {
            flings.add(direction);
        }
    });

    /** Feeds a straight move from (x0, y0) to (x1, y1) taking durationMs; returns the last answer. */
    private boolean move(float x0, float y0, float x1, float y1, long durationMs) {
        long start = 1000;
        helper.onTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int step = 1; step <= 4; step++) {
            float f = step / 5f;
            helper.onTouchEvent(MotionEvent.obtain(start, start + (long) (durationMs * f), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, 0));
        }
        return helper.onTouchEvent(MotionEvent.obtain(start, start + durationMs, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void aQuickRightSwipeIsReportedAsGoingBack() {
        assertTrue(move(100, 500, 600, 520, 100));
        assertEquals(1, flings.size());
        assertEquals(Integer.valueOf(DragListener.DIRECTION_RIGHT), flings.get(0));

        assertTrue(move(600, 500, 100, 480, 100));
        assertEquals(Integer.valueOf(DragListener.DIRECTION_LEFT), flings.get(1));
    }

    @Test
    public void slowShortOrVerticalMovesAreNotFlings() {
        assertFalse(move(100, 500, 600, 500, 2000));
        assertFalse(move(100, 500, 150, 500, 30));
        assertFalse(move(100, 100, 300, 700, 100));
        assertTrue(flings.isEmpty());
    }

    @Test
    public void pagesThatAnswerToOnSwipeHearTheFlingToo() {
        List<Integer> swipes = new ArrayList<>();
        FlingGestureHelper slidePage = FlingGestureHelper.create(new DragListener() {
            @Override
            public void onSwipe(int direction) {
                swipes.add(direction);
            }
        });
        long t = 1000;
        slidePage.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        slidePage.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 350, 505, 0));
        slidePage.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 600, 510, 0));
        assertEquals(1, swipes.size());
        assertEquals(Integer.valueOf(DragListener.DIRECTION_RIGHT), swipes.get(0));
    }
}
