/*
 * Follows a signed-in user from the main screen to their homepage. setUp stores the user's uid,
 * token and nickname. The test registers the server's comment list for that uid, taps the mine tab
 * and then the nickname, and builds the homepage from the intent that tap started. It passes only
 * when the comment text and the title of the article it was written on both appear, and the page
 * title equals the stored nickname.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ifext.newvideo.R;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.UserManager;

/**
 * The user homepage of a signed-in user, opened from the mine tab's name: the server's list of
 * the user's comments is shown under the articles they were written on.
 */
@RunWith(RobolectricTestRunner.class)
public class UserMainActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    @Before
    public void setUp() throws Exception {
        // UserManager is one shared instance per application, so it is cleared first; only the
        // three values below are then stored for this test.
        UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        user.clear();
        user.putString("uid", "g9");
        user.putString("token", "t9");
        user.putString("nickname", "Zhao");
    }

    @Test
    public void theNameOpensTheUsersComments() throws Exception {
        // The query guid=g9 matches the uid stored in setUp, so this answer is served only when
        // the page asks for page 1 with the signed-in user's id.
        server.put("/user/main_list", "guid=g9&page=1", "{\"userMainData\":{\"userInfo\":{\"nickname\":\"Zhao\"}},"
                + "\"data\":[{\"docId\":\"sy001\",\"guid\":\"g9\",\"title\":\"国内多地迎来降温降雨天气\",\"comment_id\":\"c1\","
                + "\"comment_contents\":\"出门记得带伞\",\"add_time\":\"1700000000\"}]}");
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        main.findViewById(R.id.start_tab_mine).performClick();
        // Idling the main looper runs the work the tab switch posted, so the nickname view exists
        // and its click is handled.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.user_nick_name).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();

        // The homepage is built from the intent the nickname tap started, so it receives whatever
        // extras the mine tab put there.
        UserMainActivity page = Robolectric.buildActivity(UserMainActivity.class, intent).setup().get();
        List<String> shown = ShownTexts.await(page, "出门记得带伞");
        assertTrue(shown.toString(), shown.contains("出门记得带伞") && shown.contains("国内多地迎来降温降雨天气"));
        assertTrue("Zhao".contentEquals(page.getTitle()));
    }
}
