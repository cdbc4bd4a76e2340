/*
 * Exercises the article screen against the LocalApiRule server: loading by link, the comment
 * section and its paging, likes, reading rewards, a short article's pictures, the bar's share
 * animation and button, the share sheet and screenshot card, the title's more sheet, a comment's
 * long-press menu, and view links. openByLink routes a doc Extension through IntentRouter, builds
 * DocDetailActivity from the captured Intent and waits until docUnit is set. Tests that need
 * comments then send NormalDocRenderer.MSG_BODY_SHOWN to the activity's handler and wait for the
 * comment rows. Tests that start from the main screen sign in with signIn() and tap the feed's
 * first article through openFirstArticleOfTheFeed. tearDown resets the user, the cached reading
 * task and the ShareManager singleton.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.ifext.newvideo.R;

import com.tortemex.news2.Await;
import com.tortemex.news2.Config;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.doc_detail.DocDividingLineBean;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.reward_task.RewardTaskDAO;
import com.tortemex.news2.share.EditShareActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import unnamed.IntentRouter;
import unnamed.NormalDocRenderer;
import unnamed.RewardTaskCache;
import unnamed.ShareData;
import unnamed.ShareManager;
import unnamed.ShortDocRenderer;
import unnamed.UserManager;

/**
 * The "Article" job: the page loads its article from the server, draws the body, then shows the
 * comment section with the article's hot comments; a comment written there goes to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class DocDetailActivityTest {
    /**
     * Serves the stock article doc001 and its comments, lets tests replace replies with put(), and
     * records POST bodies for posted().
     */
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    /**
     * Each reset undoes state a test may set on a shared object, so no test sees another's user,
     * reading task or share data.
     */
    @After
    public void tearDown() {
        UserManager.getInstance(RuntimeEnvironment.getApplication()).clear();
        RewardTaskCache.INSTANCE.setReadingTask(null);
        ShareManager.getInstance().release();
    }

    /**
     * Returns true at the first row whose data is a CommentNewItemBean with exactly this text;
     * null rows and other data are skipped, and an empty list gives false.
     */
    private static boolean hasComment(List<ItemData> rows, String text) {
        for (ItemData row : rows) {
            if (row != null && row.getData() instanceof CommentNewItemBean
                    && text.equals(((CommentNewItemBean) row.getData()).getComment_contents())) {
                return true;
            }
        }
        return false;
    }

    /** The article as its link opens it, once loaded. */
    private DocDetailActivity openByLink(String id) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Extension link = new Extension("doc", id);
        link.setDocumentId(id);
        // startActivity reports whether routing started anything; a false fails here rather than
        // at the null Intent below.
        assertTrue(IntentRouter.startActivity(app, link, 1, new Channel("要闻", "", "news")));
        DocDetailActivity activity = Robolectric.buildActivity(DocDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Every caller reads docUnit, so the helper returns only after the article's data has
        // arrived.
        assertTrue(Await.until(() -> activity.docUnit != null));
        return activity;
    }

    @Test
    public void articleShowsItsBodyThenItsHotComments() throws Exception {
        DocDetailActivity activity = openByLink("doc001");
        assertEquals("本地服务的示例文章", activity.docUnit.getBody().getTitle());
        assertNotNull(activity.contentAdapter);

        // The body's page has been drawn.
        activity.handler.sendEmptyMessage(NormalDocRenderer.MSG_BODY_SHOWN);
        // Waits for the hot comment 写得好 to reach the module adapter after the body message.
        assertTrue(Await.until(() -> hasComment(activity.moduleAdapter.getItems(), "写得好")));

        List<ItemData> rows = activity.moduleAdapter.getItems();
        // Stays -1 if no DocDividingLineBean row exists, which the next assert reports.
        int header = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getData() instanceof DocDividingLineBean) {
                header = i;
                break;
            }
        }
        assertTrue("the comment section starts with its header", header >= 0);
        // The row right after the divider must be a comment, so the divider heads the comment
        // section.
        assertTrue(rows.get(header + 1).getData() instanceof CommentNewItemBean);
        // The comment count shown for doc001 must read 5.
        assertEquals("5", activity.commentNumView.getText().toString());
    }

    @Test
    public void theHotCommentsFloatOverTheArticleUntilTheirCloseButtonIsTapped() throws Exception {
        Config.hotCommentTipShowCount = 0;
        // The reading settings' 关闭文章热评提示 switch, unchecked (it starts checked).
        unnamed.SharedPrefs.setDocHotCommentTipClose(false);
        DocDetailActivity activity = openByLink("doc001");
        activity.handler.sendEmptyMessage(NormalDocRenderer.MSG_BODY_SHOWN);
        assertTrue(Await.until(() -> hasComment(activity.moduleAdapter.getItems(), "写得好")));

        // A moment after the comments come, the hot ones float over the article, a page each.
        View bar = activity.findViewById(R.id.layout_comment_float_container);
        // Allows 500 ms for the float; it must both be shown and contain a text that includes 写得好.
        assertTrue(Await.until(Duration.ofMillis(500), () -> bar.isShown()
                && ShownTexts.of(bar).stream().anyMatch(text -> text.contains("写得好"))));
        View close = bar.findViewById(R.id.cancel_iv);
        assertTrue(close.isShown());
        close.performClick();
        // Tapping close must hide the whole bar within 100 ms.
        assertTrue(Await.until(Duration.ofMillis(100), () -> !bar.isShown()));
    }

    @Test
    public void nextCommentPageIsAppendedBelowTheFirst() throws Exception {
        DocDetailActivity activity = openByLink("doc001");
        activity.handler.sendEmptyMessage(NormalDocRenderer.MSG_BODY_SHOWN);
        // Waiting on 同意 ensures the first page is in before page 2 is requested.
        assertTrue(Await.until(() -> hasComment(activity.moduleAdapter.getItems(), "同意")));

        // Page 2 of the hot comments; its comment must be appended and the presenter's loaded page
        // must become 2.
        activity.loadMoreComments(2, "hot");
        assertTrue(Await.until(() -> hasComment(activity.moduleAdapter.getItems(), "第二页的评论")));
        assertEquals(2, activity.getCommentPresenter().getLoadedPage());
    }

    @Test
    public void likeOfTheArticleIsSentAndKept() throws Exception {
        DocDetailActivity activity = openByLink("doc001");
        // 1 likes the article and 0 takes the like back; only the first is checked against the
        // /support_upload body, with id doc001 and type ding.
        activity.handleSupportChange(activity.docUnit, 1);
        assertTrue(Await.until(() -> !server.posted("/support_upload").isEmpty()));
        Map<String, String> vote = server.posted("/support_upload").get(0);
        assertEquals("doc001", vote.get("id"));
        assertEquals("ding", vote.get("type"));

        activity.handleSupportChange(activity.docUnit, 0);
        // After the like is taken back, the state stored for doc001 reads 0.
        assertEquals("0", unnamed.CommentActionUtil.getLikeState("doc001"));
    }

    @Test
    public void aLikeTakenBackInTheArticlesRowKeepsTheShortCount() throws Exception {
        // A praise of 12345 is more than ten thousand, so the row shows it shortened as 1万 rather
        // than as the raw number.
        server.put("/doc/detail", "aid=doc012", "{\"meta\":{\"id\":\"doc012\",\"type\":\"doc\",\"documentId\":\"doc012\"},"
                + "\"body\":{\"documentId\":\"doc012\",\"staticId\":\"doc012\",\"title\":\"热门文章\","
                + "\"text\":\"<p>正文。</p>\",\"praise\":\"12345\",\"notShowDislikeReason\":\"0\"}}");
        DocDetailActivity activity = openByLink("doc012");
        activity.handler.sendEmptyMessage(NormalDocRenderer.MSG_BODY_SHOWN);
        List<String> shown = ShownTexts.await(activity, "1万");
        assertTrue(shown.toString(), shown.contains("1万"));

        View like = activity.findViewById(R.id.support_img);
        // Two taps like and then unlike; afterwards the row must still show 1万 and never the raw
        // 12345.
        like.performClick();
        like.performClick();
        shown = ShownTexts.of(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("1万") && !shown.contains("12345"));
    }

    @Test
    public void backFromAnArticleTheMainScreenAsksForTheDoubleReadingReward() throws Exception {
        signIn();
        // Both values are reset before the main screen is built, so leftovers from another test
        // cannot decide this one.
        Config.backFromDocDetail = false;
        RewardTaskDAO.instance.setTimestamp(0);
        ActivityController<IfengTabMainActivity> main = Robolectric.buildActivity(IfengTabMainActivity.class).setup();
        Intent next = openFirstArticleOfTheFeed(main);
        // The steps follow one visit: main pauses, the article opens, back is pressed and the
        // article is destroyed, then main resumes, after which a POST to /reward/read_double is
        // expected.
        main.pause();
        ActivityController<DocDetailActivity> doc = Robolectric.buildActivity(DocDetailActivity.class, next).setup();
        doc.get().onBackPressed();
        doc.pause().stop().destroy();
        main.resume();

        assertTrue(Await.until(() -> !server.posted("/reward/read_double").isEmpty()));
    }

    @Test
    public void readingAnArticleTheTimerCountsTheReadingTaskAndAsksForItsReward() throws Exception {
        signIn();
        // At start the app asks for the task entrance, whose reading task (30 s) the timer counts for.
        RewardTaskDAO.instance.requestTaskEntrance();
        assertTrue(Await.until(() -> RewardTaskCache.INSTANCE.getReadingTask() != null));
        ActivityController<IfengTabMainActivity> main = Robolectric.buildActivity(IfengTabMainActivity.class).setup();
        Intent next = openFirstArticleOfTheFeed(main);
        DocDetailActivity doc = Robolectric.buildActivity(DocDetailActivity.class, next).setup().get();

        // Allows up to one second for the reward text +10 to appear on the article.
        List<String> shown = ShownTexts.await(doc, "+10", Duration.ofSeconds(1));
        assertTrue(shown.toString(), shown.contains("+10"));
        // The first /reward/update POST must carry the reading task's key as JSON in its bizData
        // field.
        assertEquals("{\"taskKey\":\"read_news\"}", server.posted("/reward/update").get(0).get("bizData"));
    }

    private static void signIn() {
        UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        user.putString("uid", "g9");
        user.putString("token", "t9");
    }

    /** The user taps the feed's first article; the intent it starts. */
    private static Intent openFirstArticleOfTheFeed(ActivityController<IfengTabMainActivity> main) throws Exception {
        // The title must be on screen before its row can be found and tapped.
        List<String> shown = ShownTexts.await(main.get(), "国内多地迎来降温降雨天气");
        assertTrue(shown.toString(), shown.contains("国内多地迎来降温降雨天气"));
        // Taps the row that holds the title rather than the title's text view.
        ShownTexts.rowOf(ShownTexts.find(main.get().getWindow().getDecorView(), "国内多地迎来降温降雨天气")).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DocDetailActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void shortArticleShowsItsPicturesAndATappedOneOpensTheLightboxOnIt() throws Exception {
        // Image addresses point at the local server, so the pictures load from it.
        String img = server.baseUrl() + "/img/";
        // Three pictures, each with a full url and a thumbnailUrl; the lightbox check below uses
        // the second one's full url.
        server.put("/doc/detail", "aid=short002", "{\"meta\":{\"id\":\"short002\",\"type\":\"short\",\"documentId\":\"short002\"},"
                + "\"body\":{\"documentId\":\"short002\",\"title\":\"三张图的短文\",\"text\":\"<p>正文</p>\",\"img\":["
                + "{\"url\":\"" + img + "a.png\",\"thumbnailUrl\":\"" + img + "a_s.png\"},"
                + "{\"url\":\"" + img + "b.png\",\"thumbnailUrl\":\"" + img + "b_s.png\"},"
                + "{\"url\":\"" + img + "c.png\",\"thumbnailUrl\":\"" + img + "c_s.png\"}]}}");
        DocDetailActivity activity = openByLink("short002");
        // A short article's contentAdapter is a ShortDocRenderer; waiting for that type also waits
        // out the load.
        assertTrue(Await.until(() -> activity.contentAdapter instanceof ShortDocRenderer));

        GridView grid = ((ShortDocRenderer) activity.contentAdapter).imageGrid;
        assertEquals(3, grid.getAdapter().getCount());
        // getView for position 1 builds the second picture's view, and clicking its image opens
        // the lightbox.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.doc_short_img).performClick();
        Intent lightbox = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailPopupLightbox.class.getName(), lightbox.getComponent().getClassName());
        // imgUrls lists the full urls in order, so index 1 is b.png; the position extra, under the
        // key curerntPosition as written, must be 1.
        assertEquals(img + "b.png", lightbox.getStringArrayExtra("imgUrls")[1]);
        assertEquals(1, lightbox.getIntExtra("curerntPosition", -1));
    }

    @Test
    public void theBarsShareAnimationShowsAloneUntilItsButtonTakesOver() throws Exception {
        DocDetailActivity activity = openByLink("doc001");
        // idle runs only the tasks due now: the share animation shows and the share button stays
        // hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.bottom_sharewx).isShown());
        assertFalse(activity.findViewById(R.id.bottom_share).isShown());

        // After five seconds of looper time the animation has given way to the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(activity.findViewById(R.id.bottom_sharewx).isShown());
        assertTrue(activity.findViewById(R.id.bottom_share).isShown());
    }

    @Test
    public void theShareButtonOpensTheSheetWhoseCopyTakesTheArticlesLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DocDetailActivity activity = openByLink("doc001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the bar's share animation gives way to its button

        View share = activity.findViewById(R.id.bottom_share);
        assertTrue(ShownTexts.of(activity.getWindow().getDecorView()).contains("分享") && share.isShown());
        share.performClick();
        // getLatestDialog returns the sheet that the click has just shown.
        Dialog sheet = ShadowDialog.getLatestDialog();
        List<String> shown = ShownTexts.of(sheet.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("微信", "朋友圈", "复制链接", "取消")));

        // Copy link must put the article's web address on the clipboard as the first item of the
        // primary clip.
        sheet.getWindow().findViewById(R.id.copy_link_share).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://news-portal.example/doc/doc001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theSheetsScreenshotShareShowsTheArticlesCardWhosePictureGoesToWeibo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DocDetailActivity activity = openByLink("doc001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the bar's share animation gives way to its button
        activity.findViewById(R.id.bottom_share).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.screen_share).performClick(); // 截图分享
        ShareScreenNewActivity card = Robolectric.buildActivity(ShareScreenNewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The card's texts are read from cardView alone, the view whose picture is shared.
        List<String> shown = ShownTexts.of(card.cardView);
        assertTrue(shown.toString(), shown.containsAll(List.of("本地服务的示例文章", "由本地 API 服务提供的文章")));

        // With the Weibo client there, its item hands the card's picture to the share.
        PackageInfo weibo = new PackageInfo();
        // Installing a package under that name makes the share client present, so its item shares
        // the card as an image.
        weibo.packageName = "com.sina.weibo";
        shadowOf(app.getPackageManager()).installPackage(weibo);
        card.findViewById(R.id.weibo_share).performClick();
        ShareData data = ShareManager.getInstance().getShareData();
        assertEquals("image", data.shareType);
        // A bitmap as tall as cardView shows the picture was taken of the card; the card screen
        // then starts EditShareActivity and finishes itself.
        assertEquals(card.cardView.getHeight(), data.getBitmap().getHeight());
        assertEquals(EditShareActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        assertTrue(card.isFinishing());
    }

    @Test
    public void theTitlesMoreButtonOpensTheSheetWithFontSizeAndNightMode() throws Exception {
        DocDetailActivity activity = openByLink("doc001");
        View more = activity.titleView.moreButton;
        assertTrue(more.isShown());
        more.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Checks for null first, so a missing sheet fails with this message instead of a
        // NullPointerException.
        assertTrue("no sheet is showing", sheet != null && sheet.isShowing());
        List<String> shown = ShownTexts.of(sheet.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("字体大小", "夜间模式", "复制链接")));
    }

    @Test
    public void aPressedCommentsMenuCopiesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DocDetailActivity activity = openByLink("doc001");
        activity.handler.sendEmptyMessage(NormalDocRenderer.MSG_BODY_SHOWN);
        View[] comment = new View[1];
        // The assignment inside the condition stores the view for 写得好 in comment[0] once it
        // appears; the one-slot array carries it out of the lambda.
        assertTrue(Await.until(() -> ShownTexts.of(activity.getWindow().getDecorView()) != null
                && (comment[0] = ShownTexts.find(activity.getWindow().getDecorView(), "写得好")) != null));

        comment[0].performLongClick();
        // The long press shows a PopupWindow, and the application's shadow returns the latest one.
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        List<String> shown = ShownTexts.of(menu);
        assertTrue(shown.toString(), shown.containsAll(List.of("分享", "复制")));
        ShownTexts.find(menu, "复制").performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("写得好", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aViewLinkTakesAFullAddressOnlyOnTheAppsOwnHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String own = server.baseUrl() + "/doc/detail?aid=doc001";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://doc/" + Uri.encode(own))).setClass(app, DocDetailActivity.class);
        DocDetailActivity mine = Robolectric.buildActivity(DocDetailActivity.class, link).setup().get();
        assertTrue(Await.until(() -> mine.docUnit != null));

        // A host other than the server's: the page must not take this address, so docUrl2 must
        // still start with the server's base URL.
        String elsewhere = "http://127.0.0.2:1/doc/detail?aid=doc001";
        link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://doc/" + Uri.encode(elsewhere))).setClass(app, DocDetailActivity.class);
        DocDetailActivity other = Robolectric.buildActivity(DocDetailActivity.class, link).setup().get();
        assertTrue(other.docUrl2, other.docUrl2.startsWith(server.baseUrl() + "/"));
    }
}
