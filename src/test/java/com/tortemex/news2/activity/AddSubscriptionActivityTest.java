/*
 * Reaches AddSubscriptionActivity by its real path. openFromAddButton signs a user in and stubs my
 * subscriptions' single tab and its page. It routes the mysubscribe link to
 * MyRecSubscriptionActivity, waits for that page to store the tab's more link and clicks its add
 * button. It returns the intent that click started. The test stubs the recommend tabs and the
 * sources of category c1, opens the page, then checks the shown texts, the follow request, the
 * statistic record and the followed icon.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import localapi.LocalApiServer;
import unnamed.FollowUtil;
import unnamed.IntentRouter;
import unnamed.UserManager;

/**
 * Adding subscriptions, opened by the add button of my subscriptions' authors: the subscribable sources of each
 * tab and category come from the server, and following one tells the server and keeps it here.
 */
@RunWith(RobolectricTestRunner.class)
public class AddSubscriptionActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    /**
     * What the add button of my subscriptions opens on the tab of the type: the server's "more"
     * link of that tab, by its type.
     */
    static Intent openFromAddButton(LocalApiServer server, String tabType) throws Exception {
        UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        user.clear();
        user.putString("uid", "g9");
        user.putString("token", "t9");
        // The tab list holds one tab of the given type. Its first page is empty but carries a more
        // link whose type is that same tab type, and its query includes the guid g9 stored above.
        server.put("/subscription/mine", "page=0", "{\"data\":{\"tabList\":[{\"name\":\"我的\",\"tabType\":\"" + tabType + "\"}]}}");
        server.put("/subscription/mine_list", "page=1&guid=g9&tabtype=" + tabType, "{\"data\":{\"list\":{\"pageSum\":1,"
                + "\"data\":[],\"more\":{\"title\":\"添加\",\"link\":{\"type\":\"" + tabType + "\",\"url\":\"more\"}}}}}");
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("mysubscribe", null));
        MyRecSubscriptionActivity mine = Robolectric.buildActivity(MyRecSubscriptionActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Waits until moreBeans holds this tab's more link before the add button is clicked, so
        // the started intent is built after the server's link has arrived.
        Await.until(() -> mine.moreBeans.containsKey(tabType));
        mine.findViewById(R.id.btn_add_sub).performClick();
        return shadowOf(mine).getNextStartedActivity();
    }

    @Test
    public void aSourceOfTheFirstTabIsShownAndFollowed() throws Exception {
        // The first recommend tab, weMedia, has categories c1 and c2. The sources request below is
        // stubbed for c1 only, the first category.
        server.put("/subscription/recommend", "page=1&pagesize=20",
                "{\"data\":{\"tab\":[{\"name\":\"媒体号\",\"type\":\"weMedia\",\"list\":[{\"id\":\"c1\",\"name\":\"财经\"},"
                        + "{\"id\":\"c2\",\"name\":\"体育\"}]},{\"name\":\"栏目\",\"type\":\"column\"}]}}");
        // Its one source, w1, has followid sub_w1 and follow_status 0, so it starts unfollowed.
        server.put("/subscription/recommend", "sbType=weMedia&pid=c1&page=1",
                "{\"data\":{\"pageSum\":1,\"list\":[{\"id\":\"w1\",\"followid\":\"sub_w1\",\"name\":\"财经观察\","
                        + "\"desc\":\"每日财经\",\"type\":\"wemedia\",\"fans_num\":\"12\",\"follow_status\":\"0\"}]}}");
        AddSubscriptionActivity page = Robolectric.buildActivity(AddSubscriptionActivity.class,
                openFromAddButton(server, "author")).setup().get();

        List<String> shown = ShownTexts.await(page, "财经观察");
        assertTrue(shown.toString(), shown.contains("媒体号") && shown.contains("财经") && shown.contains("每日财经"));

        ImageView follow = page.findViewById(R.id.add_subscript_wemedia_follow);
        // Clearing pending records first means any btnsub#id=w1 record found below came from this
        // click.
        StatisticUtil.pendingRecords.clear();
        follow.performClick();
        // The follow is looked up by followid sub_w1, while the statistic record and the source
        // carry the id w1.
        assertTrue(Await.until(() -> FollowUtil.isFollowed("sub_w1")));
        assertTrue(StatisticUtil.pendingRecords.toString(),
                StatisticUtil.pendingRecords.stream().anyMatch(r -> r.startsWith("btnsub#id=w1")));
        assertEquals("sub_w1", server.posted("/add_follow").get(0).get("followid"));
        // The icon view is looked up again on each round, and its drawable must end up created
        // from iv_followed_top.
        assertTrue(Await.until(() -> shadowOf(((ImageView) page.findViewById(R.id.add_subscript_wemedia_follow))
                .getDrawable()).getCreatedFromResId() == R.drawable.iv_followed_top));
        // beside the tabs, the back arrow closes the page
        ImageView back = page.findViewById(R.id.iv_back_add_subscription);
        assertTrue(back.isShown() && back.getDrawable() != null);
        back.performClick();
        assertTrue(page.isFinishing());
    }
}
