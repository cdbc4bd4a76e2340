/*
 * Builds PayChannelActivity with two pay-type menu entries, one pointing at a served list and one
 * at a course list. The tests check the tabs, the first channel's news, the split of space between
 * the tab strip and the pager, and that the second channel loads only once its tab is tapped. The
 * first test enters through IntentRouter with the extras a web menu would send; the second builds
 * the intent directly. setUp serves the first channel's list for both tests, and tearDown takes
 * the activity through pause, stop and destroy.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.bean.ConfigurationInfo;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.widget.tablayout.ChannelTabLayout;
import com.ifext.newvideo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.IntentRouter;

/** The paid channel job: the page the web bridge opens shows the menu's channels and the first one's news. */
@RunWith(RobolectricTestRunner.class)
public class PayChannelActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private ActivityController<PayChannelActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The answer is a bare JSON array of units with one list unit, not an object wrapped in
        // data.
        server.put("/pay_list", "page=1", "[{\"type\":\"list\",\"currentPage\":1,\"totalPage\":1,\"item\":["
                + "{\"documentId\":\"p1\",\"id\":\"p1\",\"title\":\"付费深读第一篇\",\"type\":\"doc\",\"style\":{\"view\":\"titleimg\"},"
                + "\"link\":{\"type\":\"doc\",\"url\":\"p1\"}}]}]");
    }

    /**
     * Builds one menu entry of type pay, whose url is the address of that channel's list.
     */
    private static ConfigurationInfo.HeadLeftMenu menu(String id, String title, String url) {
        ConfigurationInfo.HeadLeftMenu menu = new ConfigurationInfo.HeadLeftMenu();
        menu.setChId(id);
        menu.setTitle(title);
        menu.setType("pay");
        menu.setUrl(url);
        return menu;
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theMenuChannelsShowWithTheFirstOnesNews() throws Exception {
        // As JsBridge opens it from a web page's menu.
        ArrayList<ConfigurationInfo.HeadLeftMenu> menus = new ArrayList<>();
        menus.add(menu("pay1", "深读", server.baseUrl() + "/pay_list"));
        // /pay_course is not served in this test; only the first channel's news is expected.
        menus.add(menu("pay2", "课程", server.baseUrl() + "/pay_course"));
        Extension link = new Extension();
        link.setType("pay_channel");
        Bundle extras = new Bundle();
        extras.putSerializable("headLeftMenu", menus);
        // selectedChannelID pay1 makes the first channel the selected one.
        extras.putString("selectedChannelID", "pay1");
        // A true result means the pay_channel route was handled, and its intent was recorded.
        assertTrue(IntentRouter.startActivity(RuntimeEnvironment.getApplication(), link, 1, null, extras));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayChannelActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(PayChannelActivity.class, next).setup();

        List<String> shown = ShownTexts.await(controller.get(), "付费深读第一篇", Duration.ofMillis(50));
        assertTrue(shown.toString(), shown.containsAll(List.of("深读", "课程", "付费深读第一篇")));
        // The tab strip keeps to its bar; the pager below it gets the rest of the screen.
        View tabs = controller.get().findViewById(R.id.slidingTabLayout);
        View pager = controller.get().findViewById(R.id.viewpager);
        // For example, a 50-pixel strip needs a pager taller than 200 pixels. The message gives
        // both heights.
        assertTrue(tabs.getHeight() + " / " + pager.getHeight(), tabs.getHeight() > 0 && pager.getHeight() > 4 * tabs.getHeight());
    }

    @Test
    public void tappingTheSecondTabShowsThatChannelsNews() throws Exception {
        server.put("/pay_course", "page=1", "[{\"type\":\"list\",\"currentPage\":1,\"totalPage\":1,\"item\":["
                + "{\"documentId\":\"c1\",\"id\":\"c1\",\"title\":\"课程第一讲\",\"type\":\"doc\",\"style\":{\"view\":\"titleimg\"},"
                + "\"link\":{\"type\":\"doc\",\"url\":\"c1\"}}]}]");
        ArrayList<ConfigurationInfo.HeadLeftMenu> menus = new ArrayList<>();
        menus.add(menu("pay1", "深读", server.baseUrl() + "/pay_list"));
        menus.add(menu("pay2", "课程", server.baseUrl() + "/pay_course"));
        // This intent is built directly and carries no selectedChannelID, yet the first channel's
        // news is still expected.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayChannelActivity.class);
        intent.putExtra("headLeftMenu", menus);
        controller = Robolectric.buildActivity(PayChannelActivity.class, intent).setup();
        ShownTexts.await(controller.get(), "付费深读第一篇", Duration.ofMillis(50));
        // A paid channel loads only once it is selected.
        assertFalse(server.requests.toString(), server.requests.stream().anyMatch(r -> r.contains("/pay_course")));

        ChannelTabLayout tabs = controller.get().findViewById(R.id.slidingTabLayout);
        // Child 1 of the tab container is the second tab, the course channel.
        tabs.tabContainer.getChildAt(1).performClick();
        ViewPager pager = controller.get().findViewById(R.id.viewpager);
        // The fragment tagged payChannel holds the channel fragments in its child manager, each
        // tagged by its title.
        Fragment pay = controller.get().getSupportFragmentManager().findFragmentByTag("payChannel");
        assertTrue(Await.until(Duration.ofMillis(50), () -> {
            Fragment course = pay.getChildFragmentManager().findFragmentByTag("课程");
            // The course page counts as shown only when the pager is on it and its fragment is
            // resumed and showing its first title.
            return pager.getCurrentItem() == 1 && course != null && course.isResumed()
                    && ShownTexts.shows(course.getView(), "课程第一讲");
        }));
    }
}
