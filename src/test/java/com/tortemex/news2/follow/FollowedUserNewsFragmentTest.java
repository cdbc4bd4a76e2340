/*
 * Opens FollowedUsersActivity the way a "followlist" link does, by routing through IntentRouter
 * and building the intent that routing started, against LocalApiRule. It then checks a followed
 * user's news page. The /channel_list responses are keyed by user id and page: setUp serves u002
 * for the page-turn test, while the card and follow tests register u001. newsList finds the
 * ChannelRecyclerAdapter list inside the pager so rows can be created and bound by hand.
 * cancelDialog finds the confirmation dialog among the activity's fragments.
 */
package com.tortemex.news2.follow;

import static com.tortemex.news2.ShownTexts.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.channel.holder.FollowCardBottomTextAdvViewHolder;
import com.tortemex.news2.channel.holder.FollowCardBottomTextViewHolder;
import com.tortemex.news2.channel.holder.FollowCardThreeImgNewAdvViewHolder;
import com.tortemex.news2.channel.holder.FollowHotspotCardViewHolder;
import com.tortemex.news2.channel.holder.FollowLeftTextRightImgAdHolder;
import com.tortemex.news2.channel.holder.FollowSingleTitleViewHolder;
import com.tortemex.news2.channel.holder.FollowSlideViewHolder;
import com.tortemex.news2.channel.holder.FollowVideoShortPlayViewHolder;
import com.tortemex.news2.channel.holder.FollowWBStyleItemHolder;
import com.tortemex.news2.channel.holder.FollowWBVideoBigImgHolder;
import com.tortemex.news2.widget.CancelFollowDialogFragment;
import com.ifext.newvideo.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import unnamed.ClickGuard;
import unnamed.FollowUtil;
import unnamed.IntentRouter;
import unnamed.UserManager;

/**
 * The news page of a followed user (FollowedUserNewsFragment in FollowedUsersActivity's pager):
 * turning to a user other than the one the screen opened on loads that user's news from the
 * user's link address, page 1, and lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowedUserNewsFragmentTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    @Before
    public void setUp() throws Exception {
        // The test expects the second pager page to be user u002's, and this single doc item is
        // what it waits to see.
        server.put("/channel_list", "id=u002&page=1", "[{\"type\":\"list\",\"item\":[{\"documentId\":\"u001n1\","
                + "\"id\":\"u001n1\",\"title\":\"新款折叠屏手机发布\",\"type\":\"doc\",\"style\":{\"view\":\"titleimg\"}}]}]");
    }

    @Test
    public void anotherUsersPageLoadsThatUsersNews() throws Exception {
        // Routing only records a start request; the intent is taken from the shadow application
        // and built with Robolectric.
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("followlist", server.baseUrl() + "/followed_users"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FollowedUsersActivity activity =
                Robolectric.buildActivity(FollowedUsersActivity.class, intent).setup().get();
        View pages = activity.binding.contentPager;
        // The wait's result is ignored; if the second page never arrives, the later assertion
        // fails.
        Await.until(() -> activity.binding.contentPager.getAdapter().getItemCount() == 2);
        // false turns to the page without a smooth scroll.
        activity.binding.contentPager.setCurrentItem(1, false);
        Await.until(() -> shows(pages, "新款折叠屏手机发布"));
        assertTrue("the user's news is listed", shows(pages, "新款折叠屏手机发布"));
    }

    /**
     * more is spliced inside style before its closing brace, so extra style keys such as images go
     * there; source and commentsall give the author and count texts that the card checks look for.
     */
    private static String news(String id, String title, String type, String view, String more) {
        return "{\"documentId\":\"" + id + "\",\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"type\":\"" + type
                + "\",\"source\":\"作者" + id + "\",\"commentsall\":\"7\",\"updateTime\":\"2026-12-16 09:00:00\","
                + "\"thumbnail\":\"{host}/files/" + id + ".png\",\"style\":{\"view\":\"" + view + "\"" + more + "},"
                + "\"link\":{\"type\":\"doc\",\"url\":\"" + id + "\"}}";
    }

    /** Each of a followed user's news shows as the follow card of its style, adverts as advert cards. */
    @Test
    public void theNewsShowAsFollowCardsOfTheirStyles() throws Exception {
        String threeImages = ",\"images\":[\"{host}/files/a.png\",\"{host}/files/b.png\",\"{host}/files/c.png\"]";
        // Ten items in order, lined up with holders[i] and texts[i] below. In the hotspot item the
        // only "}}" is the end of link plus item, so the replace adds relation as a top-level key
        // of that item.
        server.put("/channel_list", "id=u001&page=1", "[{\"type\":\"list\",\"item\":["
                + news("f1", "只有标题的新闻", "doc", "singletitle", "") + ","
                + news("f2", "带图的新闻", "doc", "titleimg", "") + ","
                + news("f3", "一组图片", "slide", "slideimg", ",\"images\":[\"{host}/files/a.png\",\"{host}/files/b.png\"]") + ","
                + news("f4", "一段短视频", "phvideo", "videoshortimg", "") + ","
                + news("f5", "一条微博", "doc", "wbtextimg", "") + ","
                + news("f6", "一条视频微博", "phvideo", "wbcommitvideobigimg", "") + ","
                + news("f7", "一个热点", "hotspot", "hotspot", "").replace("}}", "},\"relation\":[{\"documentId\":\"r1\","
                        + "\"title\":\"热点里的新闻\",\"link\":{\"type\":\"doc\",\"url\":\"r1\"}}]}") + ","
                + news("f8", "文字广告", "advert", "titleimg", "") + ","
                + news("f9", "三图广告", "advert", "bigimg", threeImages) + ","
                + news("f10", "大图广告", "advert", "bigimg", "") + "]}]");
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("followlist", server.baseUrl() + "/followed_users"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FollowedUsersActivity activity =
                Robolectric.buildActivity(FollowedUsersActivity.class, intent).setup().get();
        View pages = activity.binding.contentPager;
        // The first item's title showing means the list has loaded.
        Await.until(() -> shows(pages, "只有标题的新闻"));
        // each row as the list draws it: the card of its style, with its texts
        RecyclerView.Adapter adapter = newsList(pages).getAdapter();
        Class<?>[] holders = {FollowSingleTitleViewHolder.class, FollowCardBottomTextViewHolder.class, FollowSlideViewHolder.class,
                FollowVideoShortPlayViewHolder.class, FollowWBStyleItemHolder.class, FollowWBVideoBigImgHolder.class,
                FollowHotspotCardViewHolder.class, FollowLeftTextRightImgAdHolder.class, FollowCardThreeImgNewAdvViewHolder.class,
                FollowCardBottomTextAdvViewHolder.class};
        // The slide card shows "2图" for its two images, and the hotspot card shows its related
        // news title.
        String[][] texts = {{"只有标题的新闻", "作者f1", "7"}, {"带图的新闻", "作者f2"}, {"一组图片", "2图"}, {"一段短视频", "作者f4"},
                {"一条微博", "作者f5", "2026-12-16 09:00:00"}, {"一条视频微博", "作者f6"}, {"一个热点", "热点里的新闻", "查看更多"},
                {"文字广告", "作者f8"}, {"三图广告", "作者f9"}, {"大图广告", "作者f10"}};
        for (int i = 0; i < holders.length; i++) {
            // Each position is created and bound by hand, so all ten are checked whether or not
            // the list has laid them out.
            RecyclerView.ViewHolder row = adapter.createViewHolder(newsList(pages), adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            assertEquals(holders[i], row.getClass());
            ViewGroup screen = activity.findViewById(android.R.id.content);
            // The row is attached to the content view while its texts are read, then removed
            // before the next row.
            screen.addView(row.itemView);
            List<String> shown = ShownTexts.of(row.itemView);
            screen.removeView(row.itemView);
            // The failure message names the index and the texts that were found.
            assertTrue(i + ": " + shown, shown.containsAll(Arrays.asList(texts[i])));
        }
    }

    /**
     * A signed-in reader follows a card's author with its follow button; the followed mark then
     * asks through the cancel-follow dialog, whose confirmation unfollows: the server gets both
     * requests and the card shows the follow button again.
     */
    @Test
    public void aCardsAuthorIsFollowedAndUnfollowedThroughTheCancelDialog() throws Exception {
        // Signed in, with the follow cache and the click guard reset, so no earlier test's follow
        // state or click time affects this one.
        UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        user.clear();
        user.putString("uid", "g9");
        user.putString("token", "t9");
        FollowUtil.clearCache();
        ClickGuard.lastClickTime = 0;
        // The subscribe object with followId au9 is added the same way as the hotspot's relation.
        server.put("/channel_list", "id=u001&page=1", "[{\"type\":\"list\",\"item\":[" + news("f1", "只有标题的新闻", "doc",
                "singletitle", "").replace("}}", "},\"subscribe\":{\"followId\":\"au9\",\"catename\":\"科技观察\"}}") + "]}]");
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("followlist", server.baseUrl() + "/followed_users"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FollowedUsersActivity activity =
                Robolectric.buildActivity(FollowedUsersActivity.class, intent).setup().get();
        View pages = activity.binding.contentPager;
        Await.until(() -> shows(pages, "只有标题的新闻"));
        // Both views are looked up once; the later checks rely on these same views toggling.
        View follow = pages.findViewById(R.id.tv_card_wemedia_add_sub);
        View followed = pages.findViewById(R.id.iv_card_wemedia_cancel_sub);
        assertTrue("the follow button shows", follow.isShown() && shows(follow, "关注"));

        // The click posts add_follow with followid au9, after which the followed mark takes the
        // button's place.
        follow.performClick();
        Await.until(() -> followed.isShown());
        assertEquals("au9", server.posted("/add_follow").get(0).get("followid"));
        assertTrue("the followed mark shows", followed.isShown() && !follow.isShown());

        followed.performClick();
        // Clicking the followed mark opens the cancel dialog instead of unfollowing straight away.
        Await.until(() -> cancelDialog(activity) != null);
        View dialogView = cancelDialog(activity).getDialog().getWindow().getDecorView();
        assertTrue(ShownTexts.of(dialogView).toString(), ShownTexts.of(dialogView).contains("取消关注"));
        // The test confirms through the content_container view, which leads to the cancel_follow
        // post.
        dialogView.findViewById(R.id.content_container).performClick();
        Await.until(() -> follow.isShown());
        assertEquals("au9", server.posted("/cancel_follow").get(0).get("followid"));
        assertTrue("the follow button shows again", follow.isShown() && !followed.isShown());
    }

    /**
     * Gives the first CancelFollowDialogFragment among the activity's fragments, or null while
     * none is showing.
     */
    private static CancelFollowDialogFragment cancelDialog(FollowedUsersActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CancelFollowDialogFragment) {
                return (CancelFollowDialogFragment) f;
            }
        }
        return null;
    }

    /**
     * A depth-first search returning the first RecyclerView whose adapter is a
     * ChannelRecyclerAdapter, or null when there is none; any other RecyclerView, such as the
     * pager's own, is searched through.
     */
    private static RecyclerView newsList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof ChannelRecyclerAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = newsList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
