/*
 * Checks the IfengTop bar built on a plain activity, tapping its back, title and right views with
 * performClick. With no listener, back is expected to finish the activity. Two listener types are
 * set through the same setAllContentClickListener call, and each must hear the taps under its own
 * method names.
 */
package com.tortemex.news2.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ifext.newvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The top bar of the secondary pages: back closes the page unless the page listens, and each
 * page hears the taps under the names its listener uses.
 */
@RunWith(RobolectricTestRunner.class)
public class IfengTopTest {

    private Activity activity;
    private IfengTop top;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built from an empty attribute set, so the bar uses only its defaults.
        top = new IfengTop(activity, Robolectric.buildAttributeSet().build());
        // Each test starts with an image set on the right view.
        top.setRightImageSource(android.R.drawable.ic_menu_add);
    }

    @Test
    public void backClosesThePageWhenNoOneListens() {
        top.findViewById(R.id.back).performClick();

        // With no listener, the back tap falls through to finishing the hosting activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagesHearTapsUnderTheirOwnNames() {
        // OnContentClickListener maps the back, text and right views to onBackClicked,
        // onMiddleClicked and onRightClicked.
        top.setAllContentClickListener(new IfengTop.OnContentClickListener() {
            @Override
            public void onBackClicked() {
                calls.add("back");
            }

            @Override
            public void onMiddleClicked() {
                calls.add("title");
            }

            @Override
            public void onRightClicked() {
                calls.add("right");
            }
        });

        top.findViewById(R.id.back).performClick();
        top.findViewById(R.id.text).performClick();
        top.findViewById(R.id.right).performClick();

        assertEquals(List.of("back", "title", "right"), calls);
        // Once a listener takes the back tap, the activity is no longer finished.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void leftClickPagesGetTheBackTap() {
        // ContentClickListener names the same taps onLeftClick, onTitleClick and onMenuClick; back
        // reaches onLeftClick and the right view reaches onMenuClick.
        top.setAllContentClickListener(new IfengTop.ContentClickListener() {
            @Override
            public void onLeftClick() {
                calls.add("left");
            }

            @Override
            public void onTitleClick() {
            }

            @Override
            public void onMenuClick() {
                calls.add("menu");
            }
        });

        top.findViewById(R.id.back).performClick();
        top.findViewById(R.id.right).performClick();

        assertEquals(List.of("left", "menu"), calls);
    }
}
