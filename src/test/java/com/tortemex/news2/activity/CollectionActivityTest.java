/*
 * Checks that items collected through UserDataManager appear in the collection screen newest
 * first, and that tapping one opens its article. setUp initialises DatabaseManager and clears the
 * user, so the items are collected with no one signed in. collect() adds one FlutterItemBean and
 * waits with Await.until until the add's callback has run, so the two adds finish in order. The
 * test routes a collection Extension from a plain Activity, builds CollectionActivity from the
 * captured Intent, and reads the ListView's adapter once it is set.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.bean.FlutterItemBean;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DatabaseManager;
import unnamed.IntentRouter;
import unnamed.UserDataManager;
import unnamed.UserManager;

/**
 * "My collection" (route "collection", from the user centre) lists what the user collected, the
 * latest first, and opens an item on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    @Before
    public void setUp() {
        // Initialised before any test calls collect(), which writes through UserDataManager.
        DatabaseManager.init(RuntimeEnvironment.getApplication());
        UserManager.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    private static void collect(String docId) throws InterruptedException {
        FlutterItemBean item = new FlutterItemBean();
        item.setDocid(docId);
        item.setTitle("title " + docId);
        item.setType("doc");
        // A one-slot array lets the lambda set the flag, because a lambda can only capture
        // effectively final locals.
        boolean[] added = new boolean[1];
        UserDataManager.getInstance().addCollection(RuntimeEnvironment.getApplication(), item, null, () -> added[0] = true);
        // Waiting on the callback finishes d1's add before d2's starts; the newest-first check
        // below relies on that order.
        Await.until(() -> added[0]);
    }

    @Test
    public void collectedArticlesAreListedAndOpened() throws Exception {
        collect("d1");
        collect("d2");
        // openExtension gets a plain Activity, so shadowOf(center) catches the Intent it starts.
        Activity center = Robolectric.buildActivity(Activity.class).setup().get();
        Extension link = new Extension();
        link.setType("collection");
        IntentRouter.openExtension(center, link, 7);
        Intent opened = shadowOf(center).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), opened.getComponent().getClassName());

        CollectionActivity page = Robolectric.buildActivity(CollectionActivity.class, opened).setup().get();
        ListView list = page.findViewById(R.id.collection_list);
        Await.until(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Index 0 is title d2: d2 was collected last, and the list puts the latest first.
        assertEquals("title d2", list.getAdapter().getItem(0));

        // Position 1 is d1, the older item; the click passes no view and id 1.
        list.performItemClick(null, 1, 1);
        Intent doc = shadowOf(page).getNextStartedActivity();
        assertEquals(DocDetailActivity.class.getName(), doc.getComponent().getClassName());
        // The opened article's id travels in the EXTRA_ID extra.
        assertEquals("d1", doc.getStringExtra(IntentRouter.EXTRA_ID));
    }
}
