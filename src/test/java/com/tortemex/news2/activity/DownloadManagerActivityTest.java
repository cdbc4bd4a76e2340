/*
 * Robolectric tests for the app downloads page, run against a local HTTP rule that serves app
 * packages and channel JSON. The first test downloads through DownloadManager directly and waits
 * for its callback. It then opens the page, checks the single row and deletes it through the
 * dialog, and the DAO record must be gone afterwards. The second test builds a channel of two app
 * adverts from app(), taps each row's ProgressButton found by downloadButtonOf and waits until
 * both DAO records reach 100 percent. It then marks one package installed in the shadow package
 * manager and reaches the page through the mine tab. The page controller is shared with tearDown,
 * which destroys it and releases every download of the shared DownloadManager.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.adapter.DownloadListAdapter;
import com.tortemex.news2.bean.download.DownloadCoreBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.fragment.IfengNewsFragment;
import com.tortemex.news2.widget.ProgressButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import unnamed.DatabaseManager;
import unnamed.DownloadBeanDao;
import unnamed.DownloadCallback;
import unnamed.DownloadManager;
import unnamed.NetworkMonitor;

/**
 * The app downloads page: a finished app download is listed by its name, and deleting it (not
 * installed: the confirm dialog's delete) empties the list and forgets the download. Apps downloaded
 * from their rows in a channel are listed finished on the page that the mine tab's entry opens, and
 * an installed one opens from its row.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {
    /**
     * Holds the downloaded package of the first test; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    /**
     * Kept as a field so tearDown can destroy the page even when an assertion fails midway; stays
     * null if a test never opens the page.
     */
    private ActivityController<DownloadManagerActivity> page;

    @Before
    public void setUp() throws Exception {
        // Both shared instances are set up against the Robolectric application before any download
        // or DAO call in the tests.
        NetworkMonitor.get(RuntimeEnvironment.getApplication());
        DatabaseManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (page != null) {
            page.destroy();
        }
        // The DownloadManager comes from getInstance and outlives the test, so its downloads are
        // released here to keep them out of the next test.
        DownloadManager.getInstance().releaseAll();
    }

    @Test
    public void aFinishedAppIsListedAndDeletingItEmptiesThePage() throws Exception {
        server.put("/files/game.apk", "", "an app package");
        // One-element array so the anonymous callback can write to it: null until a callback runs,
        // then the path on success or "error" on failure, so the wait below ends either way.
        String[] done = new String[1];
        DownloadManager.getInstance().startDownload(1, "game-1", server.baseUrl() + "/files/game.apk", "game.apk", 0,
                folder.newFolder("apps").getPath(), new DownloadCallback() {
                    @Override
                    public void onDownloadSuccess(String id, String url, String fileName, String path, long totalSize) {
                        done[0] = path;
                    }

                    @Override
                    public void onError(String id, String url, String fileName) {
                        done[0] = "error";
                    }
                });
        assertTrue(Await.until(Duration.ofMillis(10), () -> done[0] != null));

        // The page is built only after the download finished, so it loads an already finished
        // record.
        page = Robolectric.buildActivity(DownloadManagerActivity.class).setup();
        RecyclerView list = page.get().findViewById(R.id.download_recyclerview);
        // Both counts are awaited because the adapter can hold the item before the RecyclerView
        // has laid out a row for it.
        assertTrue(Await.until(Duration.ofMillis(10), () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1));
        View row = list.getChildAt(0);
        // The expected name is "game", which is neither the file name "game.apk" nor the id
        // "game-1".
        assertEquals("game", ((TextView) row.findViewById(R.id.app_name)).getText().toString());

        row.findViewById(R.id.delete_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.cancel).performClick();
        // Runs the work the dialog click posted to the main looper before the empty view and the
        // DAO are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.emptyView).getVisibility());
        assertNull(new DownloadBeanDao().queryById("game-1"));
    }

    /** The download button of the app row of the item id. */
    private static View downloadButtonOf(View view, String id) {
        // A view matches only as a ProgressButton tagged with a ChannelItemBean of this id;
        // calling id.equals keeps a null bean id from throwing.
        if (view instanceof ProgressButton && view.getTag() instanceof ChannelItemBean
                && id.equals(((ChannelItemBean) view.getTag()).getId())) {
            return view;
        }
        // Depth-first over the children, so the first match in child order wins; a non-ViewGroup
        // view skips the loop and yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = downloadButtonOf(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void tap(View view) {
        // Climbs to the nearest ancestor with a click listener, since a shown text view need not
        // carry the listener itself; the walk relies on some ancestor having one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds one largeapp advert item by string concatenation, so id and title must contain no
     * quotes. For example, app("game", …) gives appdownload "{host}/files/game.apk", which matches
     * the package served in the test, and package_name "com.example.game", which the test
     * installs.
     */
    private static String app(String id, String title) {
        return "{\"documentId\":\"" + id + "\",\"id\":\"" + id + "\",\"pid\":\"p-" + id + "\",\"title\":\"" + title + "\",\"type\":\"advert\","
                + "\"style\":{\"view\":\"largeapp\"},\"h5text\":\"下载\",\"link\":{\"type\":\"web\","
                + "\"url\":\"{host}/app/" + id + "\",\"appdownload\":\"{host}/files/" + id + ".apk\","
                + "\"package_name\":\"com.example." + id + "\"}}";
    }

    @Test
    public void appsDownloadedFromTheirRowsAreListedAndAnInstalledOneOpensFromItsRow() throws Exception {
        server.put("/files/game.apk", "", "a game package");
        server.put("/files/reader.apk", "", "a reader package");
        server.put("/channel_list", "id=ent", "[{\"totalPage\":1,\"currentPage\":1,\"type\":\"list\",\"item\":["
                + app("game", "小游戏") + "," + app("reader", "阅读器") + "]}]");
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        IfengNewsFragment[] news = new IfengNewsFragment[1];
        // The fragment is captured through the array so the lambda can assign it; the wait lasts
        // until the channel menu has more than one tab.
        assertTrue(Await.until(() -> (news[0] = main.getNewsFragment()) != null && news[0].channelMenu != null
                && news[0].channelMenu.tabLayout.tabContainer.getChildCount() > 1));
        // Opens the tab at index 1; the wait below lasts until the reader row's button exists.
        news[0].channelMenu.tabLayout.tabContainer.getChildAt(1).performClick();
        assertTrue(Await.until(Duration.ofMillis(50), () -> downloadButtonOf(main.getWindow().getDecorView(), "reader") != null));

        // The user downloads both apps from their rows; then the game gets installed.
        for (String id : new String[]{"game", "reader"}) {
            downloadButtonOf(main.getWindow().getDecorView(), id).performClick();
            // Idles after each click so the first download's posted work runs before the second
            // tap.
            shadowOf(Looper.getMainLooper()).idle();
        }
        DownloadBeanDao records = new DownloadBeanDao();
        // Both records must exist and both must be finished before installing, so the page later
        // loads two finished rows.
        assertTrue(Await.until(Duration.ofMillis(10), () -> records.queryAll().size() == 2
                && records.queryAll().stream().allMatch(b -> b.getFinishedPercent() == 100)));
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        // Installs the game package and registers a launcher activity for it, so a launch intent
        // for the package resolves to com.example.game.Main.
        shadowOf(main.getPackageManager()).installPackage(game);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.game";
        launcher.activityInfo.name = "com.example.game.Main";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game"), launcher);

        // The mine tab's downloads entry opens the downloads page.
        main.findViewById(R.id.start_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Await.until(() -> ShownTexts.findAmongAll(main.getWindow().getDecorView(), "下载管理") != null));
        // The visible text is tapped through tap(), because the click listener may sit on one of
        // its ancestors.
        tap(ShownTexts.findAmongAll(main.getWindow().getDecorView(), "下载管理"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DownloadManagerActivity.class.getName(), next.getComponent().getClassName());
        // The page is built from the captured intent, so it receives whatever extras the mine tab
        // put there.
        page = Robolectric.buildActivity(DownloadManagerActivity.class, next).setup();
        RecyclerView list = page.get().findViewById(R.id.download_recyclerview);
        assertTrue(Await.until(Duration.ofMillis(10), () -> list.getChildCount() == 2));

        // Both rows are finished; the installed game's row opens the game.
        List<DownloadCoreBean> rows = ((DownloadListAdapter) list.getAdapter()).items;
        // Stays null if no row's id is the package name, and then the click below throws.
        View gameButton = null;
        for (int i = 0; i < 2; i++) {
            ProgressButton button = list.getChildAt(i).findViewById(R.id.download_icon);
            // Pairs child i with adapter item i; the assertion message is the row's id.
            assertEquals(rows.get(i).getId(), ProgressButton.FinishState, button.getCurrentState());
            // Here a row's id equals the package name, unlike the explicit id "game-1" given to
            // startDownload in the first test.
            if ("com.example.game".equals(rows.get(i).getId())) {
                gameButton = button;
            }
        }
        gameButton.performClick();
        // The launch is started from the page, so it is read from the page's shadow and not from
        // the main activity's.
        Intent opened = shadowOf(page.get()).getNextStartedActivity();
        assertEquals("com.example.game", opened.getComponent().getPackageName());
    }
}
