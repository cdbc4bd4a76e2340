/*
 * Opens the subscriptions editor the way a user does, from the main screen's mine tab. setUp signs
 * in a user, and LocalApiRule serves the answers, each keyed by path and query. Tests wait for
 * either the rows or the fragment's retry view, which serves both the failure and the empty
 * states. They then act through touches or clicks: a pull to refresh, a tap on the failure
 * picture, a follow made through FollowUtil, or an unfollow. shownNow idles the main looper before
 * reading the texts so that posted UI work is visible. Await.until repeats each check until the
 * worker-thread requests have settled.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.fragment.MySubscriptFragment;
import com.tortemex.news2.widget.MySubscripWrapper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import unnamed.FollowUtil;
import unnamed.UserManager;

/**
 * The subscriptions editor, opened from the mine tab's follow count: the user's subscriptions of
 * each tab come from the server, and unfollowing one tells the server and takes its row out.
 */
@RunWith(RobolectricTestRunner.class)
public class MyRecSubscriptionActivityTest {
    /**
     * put registers an answer for a path and query. The failure tests rely on a path with no
     * registered answer failing.
     */
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    @Before
    public void setUp() throws Exception {
        UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        // Clearing first leaves uid and token as the only stored values. The uid g9 is the guid
        // the list query must carry.
        user.clear();
        user.putString("uid", "g9");
        user.putString("token", "t9");
    }

    private static List<String> shownNow(Activity page) {
        // Idling first lets posted layout and adapter updates land before the texts are collected.
        shadowOf(Looper.getMainLooper()).idle();
        return ShownTexts.of(page.getWindow().getDecorView());
    }

    /** My subscriptions, opened as the user does: the mine tab's follow count. */
    private static ActivityController<MyRecSubscriptionActivity> openFromTheMineTab() {
        // The main activity is built and the mine tab selected. A click on the follow count then
        // records the editor's intent, from which the controller is built.
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        main.findViewById(R.id.start_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.txt_follow_num).performClick();
        return Robolectric.buildActivity(MyRecSubscriptionActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** The page's subscription list, once its retry view (failure or empty state) shows. */
    private static MySubscriptFragment awaitRetryShown(MyRecSubscriptionActivity page) throws InterruptedException {
        // The one-element array lets the lambda store the fragment it finds between polls.
        MySubscriptFragment[] list = new MySubscriptFragment[1];
        assertTrue(Await.until(() -> {
            shownNow(page);
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                // Keeps the last MySubscriptFragment found, or the earlier value when this
                // fragment is not one.
                list[0] = f instanceof MySubscriptFragment ? (MySubscriptFragment) f : list[0];
            }
            // The retry view may not exist yet, so both null and isShown are checked.
            return list[0] != null && list[0].subscripWrapper.getRetryView() != null && list[0].subscripWrapper.getRetryView().isShown();
        }));
        return list[0];
    }

    @Test
    public void aTapOnTheFailurePictureAsksForTheListAgain() throws Exception {
        // Only the tab list is answered. The mine_list request gets no answer, so the fragment's
        // first load fails.
        server.put("/subscription/mine", "page=0",
                "{\"data\":{\"tabList\":[{\"name\":\"作者\",\"tabType\":\"author\"}]}}");
        MyRecSubscriptionActivity page = openFromTheMineTab().get();
        MySubscriptFragment[] list = new MySubscriptFragment[1];
        assertTrue(Await.until(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                list[0] = f instanceof MySubscriptFragment ? (MySubscriptFragment) f : list[0];
            }
            return list[0] != null && list[0].listView != null && list[0].listView.isShown();
        }));

        // the list has no answer; the user pulls it down, and it fails again
        shownNow(page);
        // A 400-pixel drag from the middle of the list is the pull that asks for a refresh.
        swipe(page, list[0].listView, 400);
        assertTrue(Await.until(() -> list[0].subscripWrapper.getRetryView().isShown()));
        // a tap in the middle of the failure picture asks for the list again
        long asked = server.requests.stream().filter(r -> r.contains("/subscription/mine_list")).count();
        shownNow(page);
        // A swipe with dy 0 sends only down and up at one point, which is a tap.
        swipe(page, list[0].subscripWrapper.getRetryView().findViewById(R.id.eye), 0);
        assertTrue(Await.until(() -> server.requests.stream().filter(r -> r.contains("/subscription/mine_list")).count() > asked));
    }

    /** A finger put down in the middle of view, moved down by dy pixels and lifted. */
    private static void swipe(Activity page, View view, int dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates are used because the events go to the decor view, which spans the
        // window.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = page.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // With dy 400 there are moves at 20, 40, up to 400, which is 20 moves. With dy 0 the loop
        // makes none.
        for (int step = 20; step <= dy; step += 20) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + step, MotionEvent.ACTION_MOVE, x, y + step, 0));
        }
        // The lift comes 50 ms after the last move, at the final position.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + dy + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFollowMadeWhileTheListIsEmptyShowsTheList() throws Exception {
        server.put("/subscription/mine", "page=0",
                "{\"data\":{\"tabList\":[{\"name\":\"作者\",\"tabType\":\"author\"}]}}");
        // An empty data array makes the retry view show as the empty state.
        server.put("/subscription/mine_list", "page=1&guid=g9&tabtype=author",
                "{\"data\":{\"tabList\":[],\"list\":{\"pageSum\":1,\"data\":[]}}}");
        MyRecSubscriptionActivity page = openFromTheMineTab().get();
        MySubscriptFragment list = awaitRetryShown(page);

        // The answer is replaced before the follow, so the reload that the follow change triggers
        // gets the one row.
        server.put("/subscription/mine_list", "page=1&guid=g9&tabtype=author",
                "{\"data\":{\"tabList\":[],\"list\":{\"pageSum\":1,\"data\":[{\"id\":\"a1\",\"followid\":\"sub_a1\","
                        + "\"name\":\"财经观察\",\"desc\":\"每日财经\",\"type\":\"wemedia\"}]}}}");
        // A follow change while the list is empty must reload it. The retry view is then expected
        // to hide.
        FollowUtil.setFollowed("sub_a1", true);
        assertTrue(Await.until(() -> shownNow(page).contains("财经观察")));
        assertFalse(list.subscripWrapper.getRetryView().isShown());
    }

    @Test
    public void anAnswerWithNoSubscriptionsShowsTheEmptyState() throws Exception {
        server.put("/subscription/mine", "page=0",
                "{\"data\":{\"tabList\":[{\"name\":\"作者\",\"tabType\":\"author\"}]}}");
        // the user follows no one: the server's list carries no items at all
        server.put("/subscription/mine_list", "page=1&guid=g9&tabtype=author",
                "{\"data\":{\"tabList\":[],\"list\":{\"pageSum\":1}}}");
        MyRecSubscriptionActivity page = openFromTheMineTab().get();
        awaitRetryShown(page);
        List<String> shown = shownNow(page);
        // The empty state must show its no-subscriptions text.
        assertTrue(shown.toString(), shown.contains("您还没有订阅人"));
    }

    @Test
    public void theEmptyStatesAddButtonShowsItsTitleAndOpensItsLink() throws Exception {
        server.put("/subscription/mine", "page=0",
                "{\"data\":{\"tabList\":[{\"name\":\"作者\",\"tabType\":\"author\"}]}}");
        // The list's more object gives the add button its title and a web link.
        server.put("/subscription/mine_list", "page=1&guid=g9&tabtype=author",
                "{\"data\":{\"tabList\":[],\"list\":{\"pageSum\":1,\"more\":{\"title\":\"去添加作者\","
                        + "\"link\":{\"type\":\"web\",\"url\":\"https://news-portal.example/authors\"}}}}}");
        MyRecSubscriptionActivity page = openFromTheMineTab().get();
        awaitRetryShown(page);
        assertTrue(Await.until(() -> shownNow(page).contains("去添加作者")));

        // A tap on the button's text opens the link, and a web link is expected to start
        // AdDetailActivity.
        swipe(page, ShownTexts.find(page.getWindow().getDecorView(), "去添加作者"), 0);
        assertEquals(AdDetailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnfollowedSourceLeavesTheList() throws Exception {
        server.put("/subscription/mine", "page=0",
                "{\"data\":{\"tabList\":[{\"name\":\"作者\",\"tabType\":\"author\"}]}}");
        server.put("/subscription/mine_list", "page=1&guid=g9&tabtype=author",
                "{\"data\":{\"tabList\":[],\"list\":{\"pageSum\":1,\"data\":[{\"id\":\"a1\",\"followid\":\"sub_a1\","
                        + "\"name\":\"财经观察\",\"desc\":\"每日财经\",\"type\":\"wemedia\"}]}}}");
        // The user followed the source earlier on this device.
        FollowUtil.setFollowed("sub_a1", true);
        // The controller is kept so that the test can destroy the screen at the end.
        ActivityController<MyRecSubscriptionActivity> controller = openFromTheMineTab();
        MyRecSubscriptionActivity page = controller.get();
        List<String> shown = ShownTexts.await(page, "财经观察");
        assertTrue(shown.toString(), shown.contains("作者") && shown.contains("财经观察"));

        // left_action is the row's unfollow control.
        page.findViewById(R.id.left_action).performClick();
        assertTrue(Await.until(() -> !shownNow(page).contains("财经观察")));
        // The first form posted to cancel_follow must carry the row's followid.
        assertEquals("sub_a1", server.posted("/cancel_follow").get(0).get("followid"));
        assertFalse(FollowUtil.isFollowed("sub_a1"));
        // The list hears follow changes until its screen is gone.
        controller.destroy();
    }
}
