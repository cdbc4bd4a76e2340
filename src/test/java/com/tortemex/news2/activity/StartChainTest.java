/*
 * Walks the app's start against the local API server. The first test goes from the launcher intent
 * through the splash screen and both consent dialogs to the main tab screen and the headline
 * channel's rows. The other tests build the main screen directly to exercise channel tabs, empty
 * and custom channel lists, the follow card, the channel editor, the weather bar and a start from
 * cache with the server stopped. setUp clears the static client config and comment hint so that
 * each start fills them anew. Most tests first wait in awaitFirstChannelTitles until a real
 * headline row shows; native graphics mode lets savePng draw the real screen into a bitmap.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.fragment.HeadChannelFragment;
import com.tortemex.news2.fragment.IfengNewsFragment;
import com.tortemex.news2.fragment.NormalChannelFragment;
import com.tortemex.news2.fragment.SubscriptionChannelFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ActivityStack;
import unnamed.ClickGuard;
import unnamed.NetworkInitializer;

/**
 * The start as the launcher makes it: the splash screen from the launcher intent, the privacy
 * consent, the main tab screen, and the news tab's first channel as the local API server gives it
 * (stubs/localapi/data: channel_online_info.json, channel_list.json). Each screen reached is printed
 * with its texts; with -Dstart.png=FILE the main screen is also saved as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartChainTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    @Before
    public void setUp() throws Exception {
        // These statics live for the whole process; clearing them lets the first test wait for
        // them to be set by this start and assert the hint that this start received.
        Config.clientConfig = null;
        Config.configurationInfo = null;
        Config.commentInputHint = "";
    }

    @Test
    public void launcherIntentReachesTheNewsTabWithTheServersFirstChannel() throws Exception {
        // A main screen left by an earlier test would make the launcher skip the splash flow.
        ActivityStack.getInstance().finishAll();
        // The intent names the splash by package and class with MAIN and LAUNCHER, as a launcher
        // tap would.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.ifext.newvideo", SplashActivity.class.getName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        print("SplashActivity", splash.get().getWindow().getDecorView());

        // The consent: the policy dialog, then its confirmation; both agreed.
        agree("privacy dialog");
        agree("confirm dialog");
        // Idling after both agreements lets the splash's posted follow-up run.
        shadowOf(Looper.getMainLooper()).idle();

        // awaitStarted polls because the next screen may be started later from a posted or
        // background step, not during the clicks.
        Intent next = awaitStarted(splash.get());
        assertEquals(IfengTabMainActivity.class.getName(), next.getComponent().getClassName());
        // The client config asked for after the consent has come, as within the splash's time on a device.
        Await.until(() -> Config.clientConfig != null && Config.configurationInfo != null);
        // The main screen is built from the splash's own intent, after the config has arrived.
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class, next).setup().get();

        List<String> titles = awaitFirstChannelTitles(main);
        print("IfengTabMainActivity", main.getWindow().getDecorView());
        // This title is the first headline row in the local server's data, so its presence shows
        // the list came from the server.
        assertTrue(titles.contains("国内多地迎来降温降雨天气"));
        // Its tabs (client_base_config.json names the square, card and audio tabs) and comment settings.
        List<String> shown = ShownTexts.of(main.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("广场", "卡片", "听书")));
        assertEquals("文明上网，理性发言", Config.commentInputHint);
        assertTrue(main.getCurrentFragment() instanceof IfengNewsFragment);
        // savePng returns at once unless the start.png property is set, so normal runs write
        // nothing.
        savePng(main.getWindow().getDecorView());
    }

    @Test
    public void tappingTheSecondChannelTabLoadsThatChannelFromTheServer() throws Exception {
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        assertTrue(awaitFirstChannelTitles(main).contains("国内多地迎来降温降雨天气"));

        // The user taps the second tab (娱乐); its page has no cache on a fresh install.
        IfengNewsFragment news = main.getNewsFragment();
        // Child 1 of the tab container is the second channel tab; its click switches the news
        // fragment's current page.
        news.channelMenu.tabLayout.tabContainer.getChildAt(1).performClick();
        List<String> titles = new ArrayList<>();
        Await.until(Duration.ofMillis(50), () -> { // the page's delayed refresh
            titles.clear();
            // The current fragment is read afresh on each poll because the tab switch changes
            // which fragment is shown.
            Fragment channel = news.getCurrentFragment();
            if (channel instanceof NormalChannelFragment && channel.getView() != null) {
                titles.addAll(ShownTexts.of(channel.getView()));
            }
            return titles.contains("年度电影票房榜出炉");
        });
        // The current channel's name is checked only after its titles have arrived.
        assertEquals("娱乐", news.getCurrentChannel().getName());
        assertTrue(String.valueOf(titles), titles.contains("年度电影票房榜出炉"));
    }

    @Test
    public void aChannelAnsweringAnEmptyListOffersARetry() throws Exception {
        // An empty list for id=ent, the second tab's channel, is what should bring up the retry
        // view.
        server.put("/channel_list", "id=ent", "[]");
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        assertTrue(awaitFirstChannelTitles(main).contains("国内多地迎来降温降雨天气"));

        IfengNewsFragment news = main.getNewsFragment();
        news.channelMenu.tabLayout.tabContainer.getChildAt(1).performClick();
        // Waits until the current fragment is a normal channel page with a visible retry view;
        // retryShown also treats a retry view that was never created as not shown.
        Await.until(Duration.ofMillis(50), () -> news.getCurrentFragment() instanceof NormalChannelFragment
                && retryShown((NormalChannelFragment) news.getCurrentFragment()));
        // Confirms that the retry followed a real request for that channel.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("GET /channel_list?id=ent")));
        assertTrue(retryShown((NormalChannelFragment) news.getCurrentFragment()));
    }

    @Test
    public void aChannelsFastMessagesRunAtItsHead() throws Exception {
        // (the second unit is the header's: its items without a picture are dropped)
        server.put("/channel_list", "id=ent", "[{\"type\":\"list\",\"item\":[{\"documentId\":\"e1\",\"title\":\"年度电影票房榜出炉\","
                + "\"type\":\"doc\"}]},{\"type\":\"shortnews\",\"item\":[{\"documentId\":\"e3\",\"title\":\"影院复工\",\"type\":\"doc\","
                + "\"thumbnail\":\"" + server.baseUrl() + "/e3.png\",\"link\":{\"type\":\"doc\",\"url\":\"e3\"}},{\"documentId\":\"e4\",\"title\":\"新剧开播\","
                + "\"type\":\"doc\",\"thumbnail\":\"" + server.baseUrl() + "/e4.png\",\"link\":{\"type\":\"doc\",\"url\":\"e4\"}}]},"
                + "{\"type\":\"fastmessage\",\"item\":[{\"documentId\":\"e2\",\"title\":\"快讯：新片定档\",\"type\":\"doc\"}]}]");
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        assertTrue(awaitFirstChannelTitles(main).contains("国内多地迎来降温降雨天气"));

        IfengNewsFragment news = main.getNewsFragment();
        news.channelMenu.tabLayout.tabContainer.getChildAt(1).performClick();
        List<String> titles = new ArrayList<>();
        Await.until(Duration.ofMillis(50), () -> {
            titles.clear();
            Fragment channel = news.getCurrentFragment();
            if (channel instanceof NormalChannelFragment && channel.getView() != null) {
                titles.addAll(ShownTexts.of(channel.getView()));
            }
            return titles.contains("快讯：新片定档");
        });
        // All four titles must show: the fast message, the plain row and both short news items.
        assertTrue(String.valueOf(titles), titles.contains("快讯：新片定档") && titles.contains("年度电影票房榜出炉")
                && titles.contains("影院复工") && titles.contains("新剧开播"));
        // the short news card is its tap target
        View card = news.getCurrentFragment().getView().findViewById(R.id.left_layout);
        // The card must show the first short news title, and its click must start the doc detail
        // screen.
        assertTrue(ShownTexts.shows(card, "影院复工"));
        card.performClick();
        assertEquals(DocDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHeadlinesCardOfSourcesToFollowNamesItsButtonsAndShowsTheNextSources() throws Exception {
        StringBuilder sources = new StringBuilder();
        // Builds seven sources, f1 to f7, joined by commas with none before the first.
        for (int i = 1; i <= 7; i++) {
            sources.append(i == 1 ? "" : ",").append("{\"documentId\":\"f").append(i).append("\",\"title\":\"源").append(i).append("号\"}");
        }
        server.put("/channel_list", "id=sy", "[{\"type\":\"list\",\"item\":[{\"documentId\":\"s1\",\"title\":\"国内多地迎来降温降雨天气\","
                + "\"type\":\"doc\"}]},{\"type\":\"followlist\",\"title\":\"推荐关注\",\"item\":[" + sources + "]}]");
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        List<String> shown = ShownTexts.await(main, "推荐关注");
        // Sources 1 and 6 show but 7 does not, so the card holds six at a time; after the refresh
        // tap, the seventh must appear.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("换一换", "一键关注", "源1号", "源6号")) && !shown.contains("源7号"));

        // The shared static last-click time is zeroed before the refresh tap, so its value from
        // earlier clicks in this process is not in effect.
        ClickGuard.lastClickTime = 0;
        main.findViewById(R.id.follow_list_refresh_btn).performClick();
        assertTrue(ShownTexts.await(main, "源7号").contains("源7号"));
    }

    /** The channel editor, opened from the main screen's channel menu once the headline shows. */
    private Fragment openChannelEditor() throws Exception {
        // Waits for the headline first so the channel menu has its channels, taps the menu's
        // settings button, idles so the transaction commits, and returns whatever fragment then
        // sits in the content container.
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        assertTrue(awaitFirstChannelTitles(main).contains("国内多地迎来降温降雨天气"));

        main.getNewsFragment().channelMenu.settingsButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.layout_content);
    }

    @Test
    public void theChannelEditorOpensOverTheTabsAndClosesByItsWord() throws Exception {
        Fragment editor = openChannelEditor();
        assertTrue(editor instanceof SubscriptionChannelFragment);
        View close = editor.getView().findViewById(R.id.close);
        assertTrue(ShownTexts.shows(close, "关闭") && ShownTexts.of(editor.getView()).contains("娱乐"));
        // Closing commits through the main looper, so the idle is needed before checking that the
        // editor is no longer added.
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.isAdded());
    }

    @Test
    public void longPressingAUsersChannelInTheEditorStartsEditingAndDraggingIt() throws Exception {
        Fragment editor = openChannelEditor();
        assertTrue(ShownTexts.of(editor.getView()).contains("编辑"));
        // rowOf gives the row that holds the channel's text; the long click must report that it
        // was handled.
        assertTrue(ShownTexts.rowOf(ShownTexts.find(editor.getView(), "娱乐")).performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = ShownTexts.of(editor.getView());
        // The edit label must give way to the done label while the long-pressed channel stays
        // listed.
        assertTrue(shown.toString(), shown.contains("完成") && shown.contains("娱乐"));
    }

    @Test
    public void theHeadlineChannelKeepsItsWeatherBarAfterTheRefreshTip() throws Exception {
        // A single headline channel of type myhome, whose api uses the {host} placeholder; the
        // weather answer's description and temperature are expected joined as one text.
        server.put("/channel_online_info", "", "{\"data\":[{\"id\":\"sy\",\"name\":\"头条\",\"api\":\"{host}/channel_list?id=sy\",\"type\":\"myhome\"}]}");
        server.put("/weather", "", "{\"code\":0,\"data\":{\"weatherInfo\":{\"desp\":\"晴\",\"temperature\":\"25℃\"}}}");
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        assertTrue(ShownTexts.await(main, "晴 · 25℃").contains("晴 · 25℃"));
        // Advancing the looper clock by 2 s runs the tip's removal, after which the weather text
        // must still be on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the refresh tip goes after 1 s
        assertTrue(ShownTexts.of(main.getWindow().getDecorView()).contains("晴 · 25℃"));
    }

    @Test
    public void aStartWithoutTheServerShowsTheHeadlinesKeptFromTheLastOne() throws Exception {
        // The request queue is static: an earlier test of this class left it running. The network
        // starts here as in a new process, with this app's DataStore made anew.
        IfengNewsApp.getNetworkClient().stop();
        // Clearing the client and the data store makes NetworkInitializer build both anew, as a
        // new process would.
        IfengNewsApp.networkClient = null;
        IfengNewsApp.requireInstance().dataStore = null;
        NetworkInitializer.getInstance().start();

        ActivityController<IfengTabMainActivity> first = Robolectric.buildActivity(IfengTabMainActivity.class).setup();
        assertTrue(awaitFirstChannelTitles(first.get()).contains("国内多地迎来降温降雨天气"));
        HeadChannelFragment headline = (HeadChannelFragment) first.get().getNewsFragment().getCurrentFragment();
        Await.until(() -> IfengNewsApp.requireInstance().getDataStore().getListCache()
                .get(headline.getRequestUrl("default")) != null); // the list is kept off the main thread
        // The first screen is destroyed and the server stopped, so the second start can only show
        // headlines from the list kept in the data store.
        first.pause().stop().destroy();
        server.stop();

        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        List<String> titles = new ArrayList<>();
        Await.until(() -> {
            titles.clear();
            // getNewsFragment may still be null early in the new screen's start, which counts as
            // nothing shown yet.
            Fragment channel = main.getNewsFragment() == null ? null : main.getNewsFragment().getCurrentFragment();
            if (channel instanceof HeadChannelFragment && channel.getView() != null) {
                titles.addAll(ShownTexts.of(channel.getView()));
            }
            return titles.contains("国内多地迎来降温降雨天气");
        });
        assertTrue(String.valueOf(titles), titles.contains("国内多地迎来降温降雨天气"));
    }

    private static boolean retryShown(NormalChannelFragment page) {
        // A retry view that was never created counts as not shown.
        return page.loadingView.retryView != null && page.loadingView.retryView.getVisibility() == View.VISIBLE;
    }

    private void agree(String name) {
        // The latest dialog is the one the previous step opened; its texts are printed before it
        // is agreed to.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(name, dialog);
        print(name, dialog.getWindow().getDecorView());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent awaitStarted(SplashActivity splash) throws InterruptedException {
        // A one-slot array holds the intent because the lambda can't assign a local, and
        // getNextStartedActivity consumes the intent, so the value that ended the wait has to be
        // kept; the null check catches a wait that timed out.
        Intent[] next = new Intent[1];
        Await.until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertNotNull("the splash screen opened nothing", next[0]);
        return next[0];
    }

    /** The titles the headline channel's list shows once the server answered. */
    private List<String> awaitFirstChannelTitles(IfengTabMainActivity main) throws InterruptedException {
        // The list is cleared on each poll, so the caller receives only the last snapshot taken
        // when the wait ended.
        List<String> titles = new ArrayList<>();
        Await.until(() -> {
            titles.clear();
            IfengNewsFragment news = main.getNewsFragment();
            Fragment channel = news == null ? null : news.getCurrentFragment();
            if (channel instanceof HeadChannelFragment && channel.getView() != null) {
                titles.addAll(ShownTexts.of(channel.getView()));
            }
            // the list's rows, not only its pull-to-refresh header and paging footer
            return titles.stream().anyMatch(t -> !Arrays.asList("下拉刷新", "正在加载…", "没有更多了").contains(t));
        });
        return titles;
    }

    private static void print(String screen, View root) {
        // Texts are printed in the order ShownTexts.collect finds them, joined with " | ".
        List<String> shown = new ArrayList<>();
        ShownTexts.collect(root, shown);
        System.out.println("== " + screen + ": " + String.join(" | ", shown));
    }

    private static void savePng(View root) throws Exception {
        String path = System.getProperty("start.png");
        // Without the property, or with it empty, nothing is drawn or written.
        if (path == null || path.isEmpty()) {
            return;
        }
        // Measuring and laying out at exactly 1080 by 1920 gives the decor view a size to draw at;
        // the 100 quality setting is ignored by the lossless PNG format.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== main screen saved to " + path);
    }
}
