/*
 * Robolectric tests for the follows-and-fans screen of a user whose uid, token and nickname are
 * stored in UserManager before each test. openFansFromTheMineTab clicks the mine tab and then the
 * fans count, captures the started intent and builds FollowAndFansActivity from it. The paging
 * tests loop: they request a layout of the list, pause 50 ms, collect the shown texts and stop
 * once a target text appears. They then assert on the texts and on which page requests reached the
 * local server. Other tests cover the follow mark with its cancel dialog, and the follows tab
 * opened through FollowAndFansActivity.open.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.fragment.FollowListFragment;
import com.tortemex.news2.widget.CancelFollowDialogFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import unnamed.ClickGuard;
import unnamed.FollowUtil;
import unnamed.UserManager;

/**
 * The fans list of a signed-in user, opened from the mine tab's fans count: the server's fans of
 * the user are listed by name, page after page, each once; an empty list shows its empty state.
 * The two-tab screen opens on the follows tab, which lists whom the user follows.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowAndFansActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    @Before
    public void setUp() throws Exception {
        UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        // Cleared first so values written by earlier tests don't remain; the fans answers below
        // are keyed on guid=user_g9 for this uid g9.
        user.clear();
        user.putString("uid", "g9");
        user.putString("token", "t9");
        user.putString("nickname", "Zhao");
    }

    private FollowAndFansActivity openFansFromTheMineTab() {
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        main.findViewById(R.id.start_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the started activity instead of launching it, so the intent is read
        // from the shadow and built by hand.
        main.findViewById(R.id.txt_fans_num).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(FollowAndFansActivity.class, intent).setup().get();
    }

    @Test
    public void theFansCountOpensTheUsersFansPageByPage() throws Exception {
        server.put("/user/fans", "guid=user_g9&page=1",
                "{\"data\":[{\"id\":\"f1\",\"name\":\"Li Si\",\"desc\":\"爱看新闻\",\"followid\":\"user_f1\"}]}");
        // Only the second page carries the remain text, so seeing it means that page was loaded
        // and bound.
        server.put("/user/fans", "guid=user_g9&page=2", "{\"remain\":\"仅显示最近的粉丝\","
                + "\"data\":[{\"id\":\"f2\",\"name\":\"Zhou Liu\",\"followid\":\"user_f2\"}]}");
        FollowAndFansActivity page = openFansFromTheMineTab();

        // The list is laid out again while each page is on its way (as when a row's picture arrives).
        ListView list = page.followListFragment.channelList;
        List<String> shown = new ArrayList<>();
        // The boolean result is ignored; the assertions below report the collected texts if the
        // wait ran out.
        Await.until(() -> {
            list.requestLayout();
            // This read's result is discarded; only the read after the pause and the second layout
            // is kept.
            ShownTexts.of(page.getWindow().getDecorView());
            // Pauses 50 ms so the server's answer can arrive between the two layouts.
            LockSupport.parkNanos(50_000_000L);
            list.requestLayout();
            // Cleared on each attempt so the list holds only the latest snapshot.
            shown.clear();
            shown.addAll(ShownTexts.of(page.getWindow().getDecorView()));
            return shown.contains("仅显示最近的粉丝");
        });
        assertTrue(shown.toString(), shown.contains("爱看新闻") && shown.contains("仅显示最近的粉丝"));
        // Each fan must appear exactly once; rows added twice during the repeated layouts would
        // give a count of 2.
        assertEquals(shown.toString(), 1, Collections.frequency(shown, "Li Si"));
        assertEquals(shown.toString(), 1, Collections.frequency(shown, "Zhou Liu"));
    }

    @Test
    public void aPageWithoutFansEndsTheList() throws Exception {
        // The answer registered without a page value is empty and page 1 has Li Si, so loading
        // stops after an empty page.
        server.put("/user/fans", "guid=user_g9", "{\"data\":[]}");
        server.put("/user/fans", "guid=user_g9&page=1",
                "{\"data\":[{\"id\":\"f1\",\"name\":\"Li Si\",\"followid\":\"user_f1\"}]}");
        FollowAndFansActivity page = openFansFromTheMineTab();

        ListView list = page.followListFragment.channelList;
        List<String> shown = new ArrayList<>();
        Await.until(() -> {
            list.requestLayout();
            LockSupport.parkNanos(50_000_000L);
            shown.clear();
            shown.addAll(ShownTexts.of(page.getWindow().getDecorView()));
            return shown.contains("没有更多了");
        });
        assertTrue(shown.toString(), shown.contains("Li Si") && shown.contains("没有更多了"));
        // No request for page 3 may appear once the empty page has ended the list; the trailing &
        // keeps page=30 and the like from matching.
        assertFalse(server.requests.toString(), server.requests.stream().anyMatch(r -> r.contains("/user/fans") && r.contains("page=3&")));
    }

    @Test
    public void aFailedNextPageKeepsTheFansShownAndSaysSoBelowThem() throws Exception {
        // only the first page is answered: the next one fails
        server.put("/user/fans", "guid=user_g9&page=1",
                "{\"data\":[{\"id\":\"f1\",\"name\":\"Li Si\",\"followid\":\"user_f1\"}]}");
        FollowAndFansActivity page = openFansFromTheMineTab();

        List<String> shown = new ArrayList<>();
        Await.until(() -> {
            page.followListFragment.channelList.requestLayout();
            LockSupport.parkNanos(50_000_000L);
            shown.clear();
            shown.addAll(ShownTexts.of(page.getWindow().getDecorView()));
            return shown.contains("加载失败，上滑重试");
        });
        assertTrue(shown.toString(), shown.contains("Li Si") && shown.contains("加载失败，上滑重试"));
        // The full-screen retry view stays hidden because one fan is shown; the failure text sits
        // below the rows instead.
        assertFalse(page.followListFragment.loadableWrapper.getRetryView().isShown());
        // the failed page is asked for again only when the user swipes, not on each layout
        long asked = server.requests.stream().filter(r -> r.contains("/user/fans") && r.contains("page=2&")).count();
        // Ten layouts with 50 ms pauses, about half a second, during which the count must not
        // change.
        for (int i = 0; i < 10; i++) {
            page.followListFragment.channelList.requestLayout();
            ShownTexts.of(page.getWindow().getDecorView());
            LockSupport.parkNanos(50_000_000L);
        }
        assertEquals(asked, server.requests.stream().filter(r -> r.contains("/user/fans") && r.contains("page=2&")).count());
    }

    @Test
    public void anEmptyFansListShowsItsEmptyState() throws Exception {
        // the server's answer for a user nobody follows: an empty first page
        server.put("/user/fans", "guid=user_g9", "{\"data\":[]}");
        FollowAndFansActivity page = openFansFromTheMineTab();
        FollowListFragment fans = page.followListFragment;

        // Waits for the retry view; the result is ignored and the assertion below checks it.
        Await.until(Duration.ofMillis(20), () -> fans.loadableWrapper.getRetryView().isShown());
        List<String> shown = ShownTexts.of(page.getWindow().getDecorView());
        assertTrue(fans.loadableWrapper.getRetryView().isShown());
        // Neither the loading footer nor the end-of-list footer may show over the empty state.
        assertFalse(shown.toString(), shown.contains("正在加载...") || shown.contains("没有更多了"));
    }

    /**
     * A fan's row carries the reader's follow mark: a tap follows the fan back; the followed mark
     * then asks through the cancel-follow dialog, whose confirmation unfollows again.
     */
    @Test
    public void aFansRowFollowsBackAndUnfollowsThroughTheCancelDialog() throws Exception {
        // Clears the follow cache so state from other tests can't already mark user_f1 as
        // followed.
        FollowUtil.clearCache();
        server.put("/user/fans", "guid=user_g9", "{\"data\":[]}");
        server.put("/user/fans", "guid=user_g9&page=1",
                "{\"data\":[{\"id\":\"f1\",\"name\":\"Li Si\",\"followid\":\"user_f1\"}]}");
        FollowAndFansActivity page = openFansFromTheMineTab();
        ShownTexts.await(page, "Li Si");

        // The static field is set to 0 before the first tap.
        ClickGuard.lastClickTime = 0;
        mark(page).performClick();
        // The drawable's resource id tells the followed mark apart from the unfollowed one.
        assertTrue(Await.until(() -> shadowOf(mark(page).getDrawable()).getCreatedFromResId() == R.drawable.icon_followed_normal));
        assertEquals("user_f1", server.posted("/add_follow").get(0).get("followid"));
        assertTrue(mark(page).isShown());

        // The mark now shows as followed, so this tap opens the cancel dialog instead of posting
        // at once.
        mark(page).performClick();
        Await.until(() -> cancelDialog(page) != null);
        // The click lands on the dialog's content_container view inside its window, which is how
        // this test confirms.
        cancelDialog(page).getDialog().getWindow().getDecorView().findViewById(R.id.content_container).performClick();
        assertTrue(Await.until(() -> shadowOf(mark(page).getDrawable()).getCreatedFromResId() == R.drawable.icon_follow_normal));
        assertEquals("user_f1", server.posted("/cancel_follow").get(0).get("followid"));
        assertTrue(mark(page).isShown() && !FollowUtil.isFollowed("user_f1"));
    }

    private static ImageView mark(FollowAndFansActivity page) {
        // A layout is requested first so the current row is bound; findViewById then returns the
        // first view with this id, the only fan's mark here.
        page.followListFragment.channelList.requestLayout();
        return page.findViewById(R.id.check_box_content);
    }

    private static CancelFollowDialogFragment cancelDialog(FollowAndFansActivity page) {
        // Returns the first CancelFollowDialogFragment among the fragment manager's fragments, or
        // null until the dialog is added.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof CancelFollowDialogFragment) {
                return (CancelFollowDialogFragment) f;
            }
        }
        return null;
    }

    @Test
    public void theFollowsTabListsWhomTheUserFollows() throws Exception {
        server.put("/user/follows", "guid=user_g9&page=1",
                "{\"data\":[{\"id\":\"w1\",\"name\":\"Wang Wu\",\"desc\":\"财经评论\",\"followid\":\"user_w1\"}]}");
        // A plain activity serves as the starting point so open's started intent can be read from
        // its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FollowAndFansActivity.open(from, "user_g9", "user_g9", "mine", false, 0);
        Intent intent = shadowOf(from).getNextStartedActivity();

        FollowAndFansActivity page = Robolectric.buildActivity(FollowAndFansActivity.class, intent).setup().get();
        List<String> shown = ShownTexts.await(page, "Wang Wu");
        // The tab titles show alongside the followed user's name and description.
        assertTrue(shown.toString(), shown.contains("Wang Wu") && shown.contains("财经评论")
                && shown.contains("关注") && shown.contains("粉丝"));
        // The screen must open on the first page, the follows tab.
        assertEquals(0, page.viewPager.getCurrentItem());
    }
}
