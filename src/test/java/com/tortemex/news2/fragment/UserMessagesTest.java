package com.tortemex.news2.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ifext.newvideo.R;
import com.tortemex.news2.Config;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.activity.ConversationListActivity;
import com.tortemex.news2.activity.IfengTabMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import localapi.LocalApiServer;
import unnamed.UserManager;

/**
 * The messages of a signed-in user, opened from the mine tab's message entry: the replies to the
 * user's comments come from the server and are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class UserMessagesTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(new File("stubs/localapi/data"));
        Config.setHost(server.baseUrl());
        UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        user.clear();
        user.putString("uid", "g9");
        user.putString("token", "t9");
        user.putString("nickname", "Zhao");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theMessageEntryListsTheRepliesToTheUser() throws Exception {
        server.put("/user_comment_msg", "guid=g9&page=1", "{\"code\":\"200\",\"pageSum\":1,\"data\":[{\"id\":\"m1\","
                + "\"comment_id\":\"c1\",\"guid\":\"g7\",\"nickname\":\"Sun\",\"content\":\"说得对\",\"ctime\":1700000000,"
                + "\"parent_contents\":\"今天天气不错\",\"doc_id\":\"sy001\",\"doc_name\":\"国内多地迎来降温降雨天气\"}]}");
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        main.findViewById(R.id.start_tab_mine).performClick();
        ShownTexts.await(main, main.getString(R.string.message));
        View entry = find(main.getWindow().getDecorView(), main.getString(R.string.message));
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();

        Activity page = Robolectric.buildActivity(ConversationListActivity.class, intent).setup().get();
        List<String> shown = ShownTexts.await(page, "Sun");
        assertTrue(shown.toString(), shown.contains("Sun") && shown.contains("说得对"));
    }
}
