/*
 * Each test stubs the first channel with a single item, starts the main tab activity through
 * channelShowing and waits until the current channel page shows an expected text. It then checks
 * texts, ids or measured sizes on that page and fires a click. started() reads the Intent that
 * Robolectric records for the next started activity. tapTarget climbs from a text to the view that
 * actually receives a tap. The LocalApiRule server holds the stubs for one test, so each test's
 * put comes before the activity is built.
 */
package com.tortemex.news2.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.activity.IfengTabMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * The rows of the news tab's first channel, each as the server's list carries an item of its
 * style: the row draws with its words, and a tap on it goes where the row's code sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedRowsTest {
    /**
     * Public, as JUnit requires of rule fields.
     */
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    /** The channel's page once it shows wanted, its list being the one item. */
    private View channelShowing(String item, String wanted) throws InterruptedException {
        // Wraps the one item in a one-page list answered for the query id=sy; it is registered
        // before the activity is built so that the first request finds it.
        server.put("/channel_list", "id=sy", "[{\"totalPage\":1,\"currentPage\":1,\"type\":\"list\",\"item\":[" + item + "]}]");
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        // A one-element array lets the lambda below hand the page out, since lambdas can only
        // capture effectively final locals.
        View[] page = new View[1];
        Await.until(() -> {
            // The news fragment and its current channel may not exist yet while the activity
            // starts, so each poll rechecks both and keeps waiting on null.
            Fragment channel = main.getNewsFragment() == null ? null : main.getNewsFragment().getCurrentFragment();
            page[0] = channel == null ? null : channel.getView();
            return page[0] != null && ShownTexts.of(page[0]).contains(wanted);
        });
        // The wait's result is not checked, so this reads the page again and fails with every
        // shown text if wanted never appeared.
        List<String> shown = ShownTexts.of(page[0]);
        assertTrue(shown.toString(), shown.contains(wanted));
        return page[0];
    }

    /** The view a tap on text reaches: the text's first clickable view, itself or around it. */
    private static View tapTarget(View page, String text) {
        View view = ShownTexts.find(page, text);
        // Climbs parent by parent to the first clickable view, since a tap on the text lands on
        // the first clickable view around it.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static Intent started() {
        // Takes the next Intent the shadow application recorded as started; null means no tap
        // opened anything.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was opened", next);
        return next;
    }

    @Test
    public void aGalleryRowShowsItsThumbnailsAndOpensTheTappedOne() throws Exception {
        View page = channelShowing("{\"documentId\":\"g1\",\"id\":\"g1\",\"title\":\"航拍秋色\",\"source\":\"图片频道\","
                + "\"style\":{\"view\":\"slideimg\",\"images\":[\"http://img/1.jpg\",\"http://img/2.jpg\"]},"
                + "\"link\":{\"type\":\"slide\",\"url\":\"g1\"}}", "航拍秋色");
        assertTrue(ShownTexts.of(page).contains("图片频道"));
        ViewGroup strip = page.findViewById(R.id.image_container);
        assertEquals(3, strip.getChildCount()); // two thumbnails and the closing space
        // A positive width shows the thumbnail was laid out, not just added.
        assertTrue(strip.getChildAt(1).getWidth() > 0);

        strip.getChildAt(1).performClick();
        // Index 1 is the second thumbnail, and the extra, spelled "curerntPosition", carries that
        // zero-based index.
        assertEquals(1, started().getIntExtra("curerntPosition", -1));
    }

    @Test
    public void aPostRowShowsItsAuthorAndGridAndOpensTheTappedPicture() throws Exception {
        // The item has no title, so the wait uses the author's catename; its four images go into
        // the grid.
        View page = channelShowing("{\"documentId\":\"w1\",\"id\":\"w1\",\"intro\":\"周末去爬山\","
                + "\"subscribe\":{\"catename\":\"旅行达人\",\"followId\":\"f9\"},\"style\":{\"view\":\"wbnineblock\",\"imageList\":["
                + "{\"url\":\"http://img/a.jpg\"},{\"url\":\"http://img/b.jpg\"},{\"url\":\"http://img/c.jpg\"},{\"url\":\"http://img/d.jpg\"}]},"
                + "\"link\":{\"type\":\"doc\",\"url\":\"w1\"}}", "旅行达人");
        List<String> shown = ShownTexts.of(page);
        // Neither word is in the stub, so the row draws them itself.
        assertTrue(shown.toString(), shown.contains("关注") && shown.contains("分享"));
        ViewGroup grid = page.findViewById(R.id.nine_block_grid);
        assertEquals(4, grid.getChildCount());
        // The fourth picture has a width, so the whole grid was laid out.
        assertTrue(grid.getChildAt(3).getWidth() > 0);

        grid.getChildAt(1).performClick();
        // Tapping the second picture passes position 1, as in the gallery row.
        assertEquals(1, started().getIntExtra("curerntPosition", -1));
    }

    @Test
    public void aPostRowShowsItsTitledThemeLabelAndATapOpensThatLabel() throws Exception {
        // The first label has an empty title and the second is titled "登山"; the row is expected to
        // show only the titled label in front of the intro.
        View page = channelShowing("{\"documentId\":\"w2\",\"id\":\"w2\",\"intro\":\"秋天的山\",\"subscribe\":{\"catename\":\"登山社\"},"
                + "\"themeLabels\":[{\"title\":\"\",\"link\":{\"type\":\"doc\",\"url\":\"x\"}},"
                + "{\"title\":\"登山\",\"link\":{\"type\":\"subject_detail\",\"url\":\"t2\"}}],"
                + "\"style\":{\"view\":\"wbsingletext\"},\"link\":{\"type\":\"doc\",\"url\":\"w2\"}}", "登山社");
        TextView intro = page.findViewById(R.id.intro_text);
        // The label is wrapped in # signs and followed by a space; the click below goes to the
        // first ClickableSpan in that text.
        assertEquals("#登山# 秋天的山", intro.getText().toString());

        ((Spanned) intro.getText()).getSpans(0, intro.length(), ClickableSpan.class)[0].onClick(intro);
        // A subject_detail link opens SubjectActivity.
        assertEquals("com.tortemex.news2.activity.SubjectActivity", started().getComponent().getClassName());
    }

    @Test
    public void aVideoPostRowShowsItsCoverAndOpensTheVideoItCannotPlay() throws Exception {
        View page = channelShowing("{\"documentId\":\"v1\",\"id\":\"v1\",\"intro\":\"街头表演\",\"subscribe\":{\"catename\":\"街拍\"},"
                + "\"thumbnail\":\"http://img/v.jpg\",\"phvideo\":{\"length\":\"75\"},\"style\":{\"view\":\"wbcommitvideobigimg\"},"
                + "\"link\":{\"type\":\"doc\",\"url\":\"v1\"}}", "街拍");
        View cover = page.findViewById(R.id.video_cover);
        // isShown needs the cover and all its ancestors to be visible, and a positive height shows
        // it was laid out.
        assertTrue(cover.isShown() && cover.getHeight() > 0);

        cover.performClick();
        // With a link of type doc, the tap ends on the detail screen.
        assertEquals("com.tortemex.news2.activity.DocDetailActivity", started().getComponent().getClassName());
    }

    @Test
    public void aVideoPostRowShowsItsTitledThemeLabelAndATapOpensThatLabel() throws Exception {
        // The video post style with its cover is held to the same label rule as the post row.
        View page = channelShowing("{\"documentId\":\"v2\",\"id\":\"v2\",\"intro\":\"街头表演\",\"subscribe\":{\"catename\":\"街拍\"},"
                + "\"themeLabels\":[{\"title\":\"\",\"link\":{\"type\":\"doc\",\"url\":\"x\"}},"
                + "{\"title\":\"街头\",\"link\":{\"type\":\"subject_detail\",\"url\":\"t3\"}}],"
                + "\"thumbnail\":\"http://img/v.jpg\",\"phvideo\":{\"length\":\"75\"},\"style\":{\"view\":\"wbcommitvideobigimg\"},"
                + "\"link\":{\"type\":\"doc\",\"url\":\"v2\"}}", "街拍");
        TextView intro = page.findViewById(R.id.intro_text);
        // Again only the titled label, "街头", is put in front of the intro.
        assertEquals("#街头# 街头表演", intro.getText().toString());

        ((Spanned) intro.getText()).getSpans(0, intro.length(), ClickableSpan.class)[0].onClick(intro);
        assertEquals("com.tortemex.news2.activity.SubjectActivity", started().getComponent().getClassName());
    }

    @Test
    public void aVideoCardShowsItsTitleAndCountsALike() throws Exception {
        // The like count 5 comes from link.praisecount.
        View page = channelShowing("{\"documentId\":\"c1\",\"id\":\"c1\",\"title\":\"海边日落\",\"intro\":\"拍摄于三亚\","
                + "\"thumbnail\":\"http://img/c.jpg\",\"phvideo\":{\"length\":\"60\"},\"style\":{\"view\":\"cardvideoimg\"},"
                + "\"link\":{\"type\":\"phvideo\",\"url\":\"c1\",\"praisecount\":\"5\"}}", "海边日落");
        assertTrue(ShownTexts.of(page).containsAll(List.of("拍摄于三亚", "5")));

        page.findViewById(R.id.like_icon).performClick();
        // One tap on the like icon moves the shown count from 5 to 6.
        assertTrue(ShownTexts.of(page).contains("6"));
    }

    @Test
    public void aFollowedVideoRowOpensTheVideoItCannotPlay() throws Exception {
        View page = channelShowing("{\"documentId\":\"f1\",\"id\":\"f1\",\"title\":\"纪录片长江\",\"thumbnail\":\"http://img/f.jpg\","
                + "\"subscribe\":{\"catename\":\"纪录频道\"},\"phvideo\":{\"length\":\"120\"},\"style\":{\"view\":\"followvideobigimg\"},"
                + "\"link\":{\"type\":\"phvideo\",\"url\":\"f1\"}}", "纪录片长江");
        // Both the catename and the share word, which the stub lacks, are drawn.
        assertTrue(ShownTexts.of(page).containsAll(List.of("纪录频道", "分享")));

        page.findViewById(R.id.play_cover_view).performClick();
        // Only checks that some screen was opened, not which one.
        assertNotNull(started().getComponent());
    }

    @Test
    public void aBigPictureVideoRowWithoutItsVideoOpensTheItem() throws Exception {
        // The item has no phvideo; a tap on its title's clickable view opens the doc detail
        // screen.
        View page = channelShowing("{\"documentId\":\"b1\",\"id\":\"b1\",\"title\":\"江上晨雾\",\"thumbnail\":\"http://img/b.jpg\","
                + "\"style\":{\"view\":\"bigimg\"},\"link\":{\"type\":\"doc\",\"url\":\"b1\"}}", "江上晨雾");

        tapTarget(page, "江上晨雾").performClick();
        assertEquals("com.tortemex.news2.activity.DocDetailActivity", started().getComponent().getClassName());
    }

    @Test
    public void aMovingPictureAdRowShowsItsSourceAndOpensItsLink() throws Exception {
        View page = channelShowing("{\"documentId\":\"a1\",\"id\":\"a1\",\"title\":\"新车上市\",\"source\":\"汽车广告\","
                + "\"thumbnail\":\"http://img/a.jpg\",\"thumbnailDynamic\":\"http://img/a.gif\",\"style\":{\"view\":\"bigimganimadv\"},"
                + "\"link\":{\"type\":\"doc\",\"url\":\"a1\"}}", "新车上市");
        // "播放动图" is not in the stub, so the row draws it itself.
        assertTrue(ShownTexts.of(page).containsAll(List.of("汽车广告", "播放动图")));

        tapTarget(page, "新车上市").performClick();
        assertEquals("com.tortemex.news2.activity.DocDetailActivity", started().getComponent().getClassName());
    }

    @Test
    public void aColumnCardSizesItsPictureToHalfTheScreen() throws Exception {
        View page = channelShowing("{\"documentId\":\"m1\",\"id\":\"m1\",\"title\":\"城市记忆\",\"thumbnail\":\"http://img/m.jpg\","
                + "\"playtimeTag\":{\"text\":\"每周五更新\"},\"style\":{\"view\":\"wemediacentercolumn\"},"
                + "\"link\":{\"type\":\"phvideo\",\"url\":\"m1\"}}", "城市记忆");
        // The text of playtimeTag is drawn on the card.
        assertTrue(ShownTexts.of(page).contains("每周五更新"));
        float dp = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        int screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        // The expected width is half of the screen width less twice 15 dp and once 9 dp, each
        // rounded to pixels, within 2 px; at density 1 and 320 px wide that is (320 - 30 - 9) / 2
        // = 140 with integer division.
        assertEquals((screen - 2 * Math.round(15 * dp) - Math.round(9 * dp)) / 2, page.findViewById(R.id.column_item_thumbnail).getWidth(), 2);
    }

    @Test
    public void aTopicsMoreWordsOpenTheTopic() throws Exception {
        // Sets showMore to "1" and gives a one-doc newsList; the topic's own link is
        // subject_detail.
        View page = channelShowing("{\"documentId\":\"t1\",\"id\":\"t1\",\"title\":\"两会专题\",\"style\":{\"view\":\"bigtopic\",\"showMore\":\"1\"},"
                + "\"newsList\":[{\"documentId\":\"t1a\",\"id\":\"t1a\",\"title\":\"代表委员热议民生\",\"style\":{\"view\":\"titleimg\"},"
                + "\"link\":{\"type\":\"doc\",\"url\":\"t1a\"}}],\"link\":{\"type\":\"subject_detail\",\"url\":\"t1\"}}", "两会专题");

        // The user taps the words of the more bar: the tap goes to the clickable view around them.
        View more = tapTarget(page, "查看更多");
        // The clickable view around the words must be the more bar itself, not the whole row.
        assertEquals(R.id.big_topic_more, more.getId());
        more.performClick();
        // The more bar follows the topic's subject_detail link.
        assertEquals("com.tortemex.news2.activity.SubjectActivity", started().getComponent().getClassName());
    }

    @Test
    public void aSidewaysListShowsItsColumnAndSelfMediaCardsAndOpensATappedOne() throws Exception {
        // A recommendlist whose marqueeList holds a column card and a wemedia card with an intro.
        View page = channelShowing("{\"documentId\":\"h1\",\"id\":\"h1\",\"title\":\"推荐栏目\",\"style\":{\"view\":\"recommendlist\"},"
                + "\"link\":{\"type\":\"subject_detail\",\"url\":\"h1\"},\"marqueeList\":["
                + "{\"documentId\":\"s1\",\"id\":\"s1\",\"title\":\"纪录片栏目\",\"style\":{\"view\":\"soleMarqueeListColumn\"},\"link\":{\"type\":\"doc\",\"url\":\"s1\"}},"
                + "{\"documentId\":\"m1\",\"id\":\"m1\",\"title\":\"科技博主\",\"intro\":\"每日科技\",\"style\":{\"view\":\"wemedia\"},"
                + "\"link\":{\"type\":\"doc\",\"url\":\"m1\"}}]}", "推荐栏目");
        // "更多" is the row's own more word, not stub text.
        assertTrue(ShownTexts.of(page).containsAll(List.of("更多", "纪录片栏目", "科技博主", "每日科技")));

        tapTarget(page, "纪录片栏目").performClick();
        // The column card opens its own doc link, not the row's subject_detail link.
        assertEquals("com.tortemex.news2.activity.DocDetailActivity", started().getComponent().getClassName());
    }

    @Test
    public void aSoleMarqueeListNamesItsMoreWordAllAndOpensItsLink() throws Exception {
        View page = channelShowing("{\"documentId\":\"q1\",\"id\":\"q1\",\"title\":\"独家栏目\",\"style\":{\"view\":\"soleMarqueeList\"},"
                + "\"link\":{\"type\":\"subject_detail\",\"url\":\"q1\"},\"marqueeList\":["
                + "{\"documentId\":\"s2\",\"id\":\"s2\",\"title\":\"人物栏目\",\"style\":{\"view\":\"soleMarqueeListColumn\"},\"link\":{\"type\":\"doc\",\"url\":\"s2\"}}]}", "独家栏目");
        // This style uses "全部" as its more word where recommendlist uses "更多".
        assertTrue(ShownTexts.of(page).containsAll(List.of("全部", "人物栏目")));

        tapTarget(page, "全部").performClick();
        // Tapping "全部" follows the row's subject_detail link.
        assertEquals("com.tortemex.news2.activity.SubjectActivity", started().getComponent().getClassName());
    }

    @Test
    public void aTvLiveRowShowsItsColumnsAndCollapsesToItsLiveBar() throws Exception {
        // Two live channels, each with a title and a program; the wait uses the second channel's
        // title.
        View page = channelShowing("{\"documentId\":\"tv1\",\"id\":\"tv1\",\"title\":\"电视直播\",\"style\":{\"view\":\"tv_live\"},"
                + "\"liveInfo\":[{\"id\":\"l1\",\"title\":\"资讯台\",\"program\":\"午间新闻\"},{\"id\":\"l2\",\"title\":\"中文台\",\"program\":\"纪录片\"}],"
                + "\"link\":{\"type\":\"doc\",\"url\":\"tv1\"}}", "中文台");
        assertTrue(ShownTexts.of(page).contains("资讯台"));

        page.findViewById(R.id.scroll_to_position).performClick();
        // Advances the main looper by 400 ms so that posted or delayed work after the tap runs
        // before the texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The live bar joins a prefix, two spaces and the first channel's program.
        assertTrue(ShownTexts.of(page).toString(), ShownTexts.of(page).contains("正在直播  午间新闻"));
    }
}
