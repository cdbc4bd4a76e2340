package com.tortemex.news2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.ifext.newvideo.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortemex.news2.Config;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.ClientBaseConfigBean;
import com.tortemex.news2.bean.SearchKeyWord;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.widget.SquareSearchLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** The square tab job: the recommend zone shows its zones, news and hot words, and the original zone its own once the user turns to it. */
@RunWith(RobolectricTestRunner.class)
public class SquareFragmentTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private ActivityController<IfengTabMainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The recommend zone pages up and down (action=default first) and brings its zones and hot words with its rows.
        String rows = list("s1", "广场推荐的新闻");
        server.put("/square_rcmd", "action=default", rows.substring(0, rows.length() - 1)
                + ",{\"type\":\"channel\",\"item\":[{\"id\":\"z1\",\"title\":\"财经分区\"}]}"
                + ",{\"type\":\"hotword\",\"item\":[{\"id\":\"h1\",\"title\":\"今日热词甲\"}]}]");
        server.put("/square_original", "page=1", list("s2", "网友原创的故事"));
    }

    private static String list(String id, String title) {
        return "[{\"type\":\"list\",\"currentPage\":1,\"totalPage\":1,\"item\":[{\"documentId\":\"" + id + "\",\"id\":\""
                + id + "\",\"title\":\"" + title + "\",\"type\":\"doc\",\"style\":{\"view\":\"titleimg\"},\"link\":{\"type\":\"doc\",\"url\":\""
                + id + "\"}}]}]";
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        Config.clientConfig = null;
    }

    @Test
    public void theSearchBoxTurnsThroughHotWordsThatCameAfterItStarted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SquareSearchLayout box = new SquareSearchLayout(activity);
        activity.setContentView(box);
        // The recommend zone starts the box on resume; its hot words may come a turn later.
        box.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SquareSearchLayout.ROTATE_MS));
        box.setSearchContent(new Gson().fromJson("[{\"keyWord\":\"春运\"},{\"keyWord\":\"天气预报\"}]",
                new TypeToken<List<SearchKeyWord>>() {}.getType()));
        assertEquals("春运", box.hintView.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SquareSearchLayout.ROTATE_MS));
        assertEquals("天气预报", box.hintView.getText().toString());
    }

    @Test
    public void theRecommendZoneShowsItsHotWordsThenTheOriginalZone() throws Exception {
        // The main screen shows the square tab when the client config names it.
        Config.clientConfig = new Gson().fromJson("{\"tabs\":[\"bottomNavSquare\"]}", ClientBaseConfigBean.class);
        controller = Robolectric.buildActivity(IfengTabMainActivity.class).setup();
        IfengTabMainActivity host = controller.get();
        host.findViewById(R.id.start_tab_square).performClick();
        SquareFragment square = (SquareFragment) host.getCurrentFragment();

        List<String> shown = ShownTexts.await(host, "广场推荐的新闻", Duration.ofMillis(50));
        assertTrue(shown.toString(), shown.contains("广场推荐的新闻") && shown.contains("原创说"));
        assertTrue(shown.toString(), shown.contains("今日热词甲"));
        // the zone grid shows the zones; the rows are in the list once
        assertTrue(shown.toString(), shown.contains("财经分区") && shown.indexOf("广场推荐的新闻") == shown.lastIndexOf("广场推荐的新闻"));

        ((ViewPager) square.getView().findViewById(R.id.home_video_viewpager)).setCurrentItem(1);
        shown = ShownTexts.await(host, "网友原创的故事", Duration.ofMillis(50));
        assertTrue(shown.toString(), shown.contains("网友原创的故事"));
    }
}
