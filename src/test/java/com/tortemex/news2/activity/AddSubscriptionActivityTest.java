package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.Config;
import com.tortemex.news2.ShownTexts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import localapi.LocalApiServer;
import unnamed.FollowUtil;

/**
 * Adding subscriptions, opened from the own empty follow list: the subscribable sources of each
 * tab and category come from the server, and following one tells the server and keeps it here.
 */
@RunWith(RobolectricTestRunner.class)
public class AddSubscriptionActivityTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(new File("stubs/localapi/data"));
        Config.setHost(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aSourceOfTheFirstTabIsShownAndFollowed() throws Exception {
        server.put("/subscription/recommend", "page=1&pagesize=20",
                "{\"data\":{\"tab\":[{\"name\":\"媒体号\",\"type\":\"weMedia\",\"list\":[{\"id\":\"c1\",\"name\":\"财经\"},"
                        + "{\"id\":\"c2\",\"name\":\"体育\"}]},{\"name\":\"栏目\",\"type\":\"column\"}]}}");
        server.put("/subscription/recommend", "sbType=weMedia&pid=c1&page=1",
                "{\"data\":{\"pageSum\":1,\"list\":[{\"id\":\"w1\",\"followid\":\"sub_w1\",\"name\":\"财经观察\","
                        + "\"desc\":\"每日财经\",\"type\":\"wemedia\",\"fans_num\":\"12\",\"follow_status\":\"0\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddSubscriptionActivity.class);
        AddSubscriptionActivity page = Robolectric.buildActivity(AddSubscriptionActivity.class, intent).setup().get();

        List<String> shown = ShownTexts.await(page, "财经观察");
        assertTrue(shown.toString(), shown.contains("媒体号") && shown.contains("财经") && shown.contains("每日财经"));

        ImageView follow = page.findViewById(R.id.add_subscript_wemedia_follow);
        follow.performClick();
        assertTrue(Await.until(() -> FollowUtil.isFollowed("sub_w1")));
        assertEquals("sub_w1", server.posted("/add_follow").get(0).get("followid"));
        assertTrue(Await.until(() -> shadowOf(((ImageView) page.findViewById(R.id.add_subscript_wemedia_follow))
                .getDrawable()).getCreatedFromResId() == R.drawable.iv_followed_top));
    }
}
