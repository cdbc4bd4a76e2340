/*
 * Routes Extension links through IntentRouter.startActivity and IntentRouter.openExtension with
 * the Robolectric application as context, then reads the Intent that the application's shadow
 * recorded as started. Extras are checked under their full string keys, the ones the opened
 * screens read. A link whose type has no screen makes startActivity return false and start
 * nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tortemex.news2.activity.DocDetailActivity;
import com.tortemex.news2.activity.PlayVideoActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A link opens the screen of its route type, with the extras that screen reads. */
@RunWith(RobolectricTestRunner.class)
public class IntentRouterTest {

    @Test
    public void aDocLinkOpensTheArticleScreenWithItsIdTypeAndChannel() {
        Application app = RuntimeEnvironment.getApplication();
        // The Extension constructor takes the route type and the link address; the document id and
        // query string are set separately.
        Extension link = new Extension("doc", "http://localhost/doc/123");
        link.setDocumentId("123");
        link.setQueryString("from=list");
        // The channel's id, "SYLB10", is what the opened screen must get back.
        Channel channel = new Channel("news", "http://localhost/list", "SYLB10");

        assertTrue(IntentRouter.startActivity(app, link, 1, channel));

        // getNextStartedActivity returns the next intent the application started and removes it
        // from the shadow's record.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DocDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("123", opened.getStringExtra("extra.com.ifeng.news2.id"));
        assertEquals("doc", opened.getStringExtra("extra.com.ifeng.news2.article_type"));
        assertEquals("from=list", opened.getStringExtra("extra.com.ifeng.news2.queryString"));
        // The channel travels as a Parcelable extra, so only its id is compared.
        assertEquals("SYLB10", ((Channel) opened.getParcelableExtra("extra.com.ifeng.news2.channel")).getId());
    }

    @Test
    public void aVideoLinkOpensThePlayerWithItsIdAndAddress() {
        // As a page's "video" link does: type, address and video id, no extras of its own.
        Application app = RuntimeEnvironment.getApplication();
        Extension link = new Extension("video", "http://localhost/v/9.mp4");
        link.setVid("v9");

        // No channel is passed; the id and address come from the link alone.
        assertTrue(IntentRouter.openExtension(app, link, 1, null));

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("v9", opened.getStringExtra("extra.com.ifeng.news2.video.id"));
        assertEquals("http://localhost/v/9.mp4", opened.getStringExtra("extra.com.ifeng.news2.video.url"));
    }

    @Test
    public void aTypeWithNoScreenOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // A "history" link with no address maps to no screen.
        Extension link = new Extension("history", null);

        assertFalse(IntentRouter.startActivity(app, link, 1, null));
        // Nothing was started, so the shadow has no intent to return.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
