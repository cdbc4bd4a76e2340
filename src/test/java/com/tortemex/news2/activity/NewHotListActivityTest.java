package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ifext.newvideo.R;

import com.tortemex.news2.Await;
import com.tortemex.news2.Config;
import com.tortemex.news2.channel.entity.Extension;

import localapi.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.IntentRouter;

/**
 * The hot lists screen: it loads its header from the hot list nav address and builds a tab and a
 * page per nav, the one marked default selected, under the banner's title.
 */
@RunWith(RobolectricTestRunner.class)
public class NewHotListActivityTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(null);
        server.put("/hot_list_nav", "", "{\"data\":{\"nav\":["
                + "{\"id\":\"hotspotlist\",\"name\":\"热点榜\",\"url\":\"{host}/hot_rank?id=1\",\"staticId\":\"s1\"},"
                + "{\"id\":\"commentlist\",\"name\":\"评论榜\",\"url\":\"{host}/hot_rank?id=2\",\"staticId\":\"s2\",\"isDefault\":true}],"
                + "\"banner\":{\"title\":\"今日热榜\"}}}");
        Config.setHost(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        Config.setHost(null);
    }

    @Test
    public void buildsATabPerNavFromTheHeader() throws Exception {
        // A feed item's link to the hot lists, with the hot list nav address.
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("hotspotlist", Config.HOT_LIST_NAV_URL));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewHotListActivity activity = Robolectric.buildActivity(NewHotListActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        Await.until(() -> pager.getAdapter() != null);
        assertTrue("the header was asked for", server.requests.stream().anyMatch(r -> r.startsWith("GET /hot_list_nav")));
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("the default nav is selected", 1, pager.getCurrentItem());
        TextView title = activity.findViewById(R.id.txt_title);
        assertEquals("今日热榜", title.getText().toString());
    }
}
