/*
 * Builds float windows over a Robolectric activity through EasyFloatApi's builder, records each
 * FloatViewCallback event and the layout's bind step as strings in events, and checks them
 * alongside the FloatView that FloatWindowManager.INSTANCE keeps under each tag. A tag names one
 * window: hide, dismiss and isShowing all address it by tag, and a second window under a taken tag
 * is refused. FOREGROUND windows follow PlaybackManager's pause and resume, while CURRENT_ACTIVITY
 * windows do not. tearDown calls PlaybackManager.release, which the last test shows leaves
 * FloatWindowManager with no windows, so no window is left over for the next test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ifext.newvideo.R;
import com.tortemex.news2.widget.videofloat.easyfloat.enums.ShowPattern;
import com.tortemex.news2.widget.videofloat.easyfloat.enums.SidePattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The float windows of the app (the floating live video, the reward countdown box, the foot ad):
 * made over an activity by EasyFloatApi, hidden, dragged, taken away, and hidden with the app
 * while it is in the background (PlaybackManager).
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
    /**
     * Holds events in the order they happened; the layout's bind step runs before onCreated, so
     * "bound" comes first.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    private final FloatViewCallback callback = new FloatViewCallback() {
        @Override
        public void onCreated(boolean isCreated, String msg, View view) {
            // The failure message is appended only when creation failed, giving strings such as
            // "created:false:Tag exception...".
            events.add("created:" + isCreated + (isCreated ? "" : ":" + msg));
        }

        @Override
        public void onShow(View view) {
            events.add("show");
        }

        @Override
        public void onHide(View view) {
            events.add("hide");
        }

        @Override
        public void dismiss() {
            events.add("dismiss");
        }

        @Override
        public void onDragStart(View view) {
            events.add("dragStart");
        }

        @Override
        public void onDragEnd(View view) {
            events.add("dragEnd");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        PlaybackManager.getInstance().release();
    }

    /**
     * Every window gets the same layout, left side pattern, start position (40, 300) and borders;
     * the drag test relies on 10 and 100 being the left and top limits.
     */
    private void make(String tag, ShowPattern pattern) {
        EasyFloatApi.builder(activity)
                .tag(tag)
                .layout(R.layout.video_float_layout, view -> events.add("bound"))
                .showPattern(pattern)
                .sidePattern(SidePattern.RESULT_LEFT)
                .location(40, 300)
                .border(10, 100, 1000, 1800)
                .callbacks(callback)
                .show();
    }

    @Test
    public void aWindowIsMadeHiddenAndTakenAwayUnderItsTag() {
        make("box", ShowPattern.CURRENT_ACTIVITY);
        // One "bound" and one "created:true": the layout was bound once and the window was made.
        assertEquals(List.of("bound", "created:true"), events);
        assertTrue(EasyFloatApi.isShowing("box"));
        View content = EasyFloatApi.getLayoutView("box");
        assertNotNull(content.findViewById(R.id.video_float_normal));
        // FloatWindowManager.INSTANCE holds the made window under its tag, and its layout params
        // hold the start position.
        FloatView window = FloatWindowManager.INSTANCE.getFloatView("box");
        assertEquals(40, window.getParams().x);
        assertEquals(300, window.getParams().y);

        EasyFloatApi.hide("box");
        assertFalse(EasyFloatApi.isShowing("box"));
        // Hiding keeps the window but sets its frame to GONE.
        assertEquals(View.GONE, window.getFrame().getVisibility());

        EasyFloatApi.dismiss("box");
        assertNull(FloatWindowManager.INSTANCE.getFloatView("box"));
        // Dismissing a hidden window reports "dismiss" and removes it from FloatWindowManager, so
        // the tag lookup gives null.
        assertEquals(List.of("bound", "created:true", "hide", "dismiss"), events);

        // The tag is free again, so the window can be made anew.
        events.clear();
        make("box", ShowPattern.CURRENT_ACTIVITY);
        assertEquals(List.of("bound", "created:true"), events);
    }

    @Test
    public void aTakenTagMakesNoSecondWindow() {
        make("box", ShowPattern.CURRENT_ACTIVITY);
        FloatView first = FloatWindowManager.INSTANCE.getFloatView("box");
        events.clear();
        make("box", ShowPattern.CURRENT_ACTIVITY);
        // The refused second make reports only the failure: no "bound", so no second layout is
        // bound.
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("created:false:Tag exception"));
        // The window already under the tag is the same instance as before.
        assertTrue(first == FloatWindowManager.INSTANCE.getFloatView("box"));
    }

    @Test
    public void aDragMovesTheWindowInsideItsBordersAndEndsAtTheLeftEdge() {
        make("box", ShowPattern.CURRENT_ACTIVITY);
        FloatView window = FloatWindowManager.INSTANCE.getFloatView("box");
        // All three events share the down time t and are 10 ms apart.
        long t = SystemClock.uptimeMillis();
        window.getFrame().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 320, 0));
        // The move is (+200, -300) from the down point: x goes 40 + 200 = 240, while y would be
        // 300 - 300 = 0 but is held at the top border of 100.
        window.getFrame().dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 250, 20, 0));
        // Dragged up past the top border, it stops there.
        assertEquals(240, window.getParams().x);
        assertEquals(100, window.getParams().y);
        window.getFrame().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 250, 20, 0));
        // On release, SidePattern.RESULT_LEFT moves the window to the left border, x = 10.
        assertEquals(10, window.getParams().x);
        assertEquals(List.of("bound", "created:true", "dragStart", "dragEnd"), events);
    }

    @Test
    public void foregroundWindowsGoWithTheAppAndComeBackUnlessHiddenOnPurpose() {
        make("live", ShowPattern.FOREGROUND);
        make("ad", ShowPattern.FOREGROUND);
        make("box", ShowPattern.CURRENT_ACTIVITY);
        // "ad" is hidden before the app goes to the background; events is cleared after it, so
        // that hide is not counted below.
        EasyFloatApi.hide("ad");
        events.clear();

        // Pausing hides only the FOREGROUND window still showing, "live"; "ad" is already hidden
        // and "box" is CURRENT_ACTIVITY, so there is exactly one "hide".
        PlaybackManager.getInstance().pause();
        assertFalse(EasyFloatApi.isShowing("live"));
        assertTrue(EasyFloatApi.isShowing("box"));
        assertEquals(List.of("hide"), events);

        // Resuming shows "live" again but leaves "ad" hidden, because it was hidden on purpose
        // before the pause.
        PlaybackManager.getInstance().resume();
        assertTrue(EasyFloatApi.isShowing("live"));
        assertFalse(EasyFloatApi.isShowing("ad"));
        assertEquals(List.of("hide", "show"), events);

        PlaybackManager.getInstance().release();
        // Release removes every window, the CURRENT_ACTIVITY one included.
        assertTrue(FloatWindowManager.INSTANCE.getFloatViews().isEmpty());
    }
}
