package com.tortemex.news2.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortemex.news2.Config;

import localapi.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * The "Followed users" job: the screen loads the users the reader follows from its address, lists
 * them, and shows the news of the user it was opened on.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowedUsersActivityTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(new File("stubs/localapi/data"));
        Config.setHost(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        Config.setHost(null);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void listsFollowedUsersAndTheNewsOfTheChosenOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowedUsersActivity.class);
        intent.putExtra("extra.com.ifeng.news2.url", server.baseUrl() + "/followed_users");
        intent.putExtra("follow_users_selected_id", "u002");
        intent.putExtra("follow_users_selected_position", 0);
        FollowedUsersActivity activity =
                Robolectric.buildActivity(FollowedUsersActivity.class, intent).setup().get();
        View users = activity.binding.followedUsersList;
        View pages = activity.binding.contentPager;
        for (int i = 0; i < 300 && !(shows(users, "城市生活") && shows(pages, "城市公园周末开放夜场")); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("the followed user is listed", shows(users, "城市生活"));
        assertTrue("the chosen user's news is shown", shows(pages, "城市公园周末开放夜场"));
        // The page of the user opened on is the current one, found by id.
        assertEquals(1, activity.binding.contentPager.getCurrentItem());
    }
}
