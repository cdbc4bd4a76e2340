/*
 * Wires a ChannelTabLayout to a ViewPager with three empty pages and checks that both taps on tabs
 * and page changes made on the pager move the selection and recolour the titles. Taps also reach
 * the OnItemSelectedListener. The first test attaches both views to an activity and builds the
 * tabs from a TabItem list. The second calls only setViewPager and expects the tabs to come from
 * the adapter's page titles.
 */
package com.tortemex.news2.widget.tablayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import unnamed.TabItem;

/**
 * The channel tabs over a channel pager: a tap on a tab turns the pager to it, marks it and tells
 * the listener; a tap on the tab already shown only reports it again. Native graphics, so that the
 * selected tab's bold paint is kept.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ChannelTabLayoutTest {
    private static final String[] TITLES = {"Headlines", "Sports", "Finance"};

    /** One empty page a title. */
    private static class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The second test relies on these titles, since it gives the tabs no list of its own.
            return TITLES[position];
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = new View(container.getContext());
            // instantiateItem must add the page to the container itself, and it returns the view
            // as its own key, which is why isViewFromObject compares by identity.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    @Test
    public void tapSelectsTheTabAndTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        pager.setAdapter(new Pages());
        ChannelTabLayout tabs = new ChannelTabLayout(activity, null);
        tabs.setTabColors(0xFFF54343, 0xFF212223, 0xFFF54343);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // The tab strip gets a fixed 120 px height and the pager the rest through weight 1, so
        // both are measured once the content view is set.
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        activity.setContentView(root);

        List<TabItem> items = new ArrayList<>();
        for (String title : TITLES) {
            items.add(TabItem.builder().title(title).build());
        }
        // The tabs come from the TabItem list, whose titles match the adapter's.
        tabs.setViewPagerAndTabs(pager, items);
        List<String> told = new ArrayList<>();
        tabs.setOnItemSelectedListener(new ChannelTabLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                told.add("selected " + position);
            }

            @Override
            public void onItemReselected(int position) {
                told.add("reselected " + position);
            }
        });
        // Idling the main looper runs any queued work before the first tap.
        ShadowLooper.idleMainLooper();

        // Tab 0 is already current, so this tap is reported as reselected 0; the tap on tab 2 is a
        // real change and gives selected 2.
        tabs.tabContainer.getChildAt(0).performClick();
        tabs.tabContainer.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("reselected 0", "selected 2"), told);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, tabs.getCurrentTab());
        assertEquals("Finance", tabs.getTabTitle(tabs.getCurrentTab()));
        // Each tab child is a MenuItem whose titleView carries the colour and the bold paint.
        MenuItem shown = (MenuItem) tabs.tabContainer.getChildAt(2);
        MenuItem left = (MenuItem) tabs.tabContainer.getChildAt(0);
        // The shown tab takes 0xFFF54343 and bold text, and the tab that was left takes
        // 0xFF212223.
        assertEquals(0xFFF54343, shown.titleView.getCurrentTextColor());
        assertTrue(shown.titleView.getPaint().isFakeBoldText());
        assertEquals(0xFF212223, left.titleView.getCurrentTextColor());
    }

    @Test
    public void swipingThePagerMarksItsTab() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new Pages());
        ChannelTabLayout tabs = new ChannelTabLayout(activity, null);
        tabs.setTabColors(0xFFF54343, 0xFF212223, 0xFFF54343);
        // setViewPager gets no tab list, so the three tabs and the title Sports checked below have
        // only the adapter as their source.
        tabs.setViewPager(pager);

        // false turns the page without animation, and the checks follow at once, with no looper
        // idling.
        pager.setCurrentItem(1, false);

        assertEquals(3, tabs.tabContainer.getChildCount());
        assertEquals("Sports", tabs.getTabTitle(1));
        assertEquals(0xFFF54343, ((MenuItem) tabs.tabContainer.getChildAt(1)).titleView.getCurrentTextColor());
        assertEquals(0xFF212223, ((MenuItem) tabs.tabContainer.getChildAt(0)).titleView.getCurrentTextColor());
    }
}
