package com.tortemex.news2.follow;

import static com.tortemex.news2.ShownTexts.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.tortemex.news2.Await;
import com.tortemex.news2.Config;

import localapi.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        Await.until(() -> shows(users, "城市生活") && shows(pages, "城市公园周末开放夜场"));
        assertTrue("the followed user is listed", shows(users, "城市生活"));
        assertTrue("the chosen user's news is shown", shows(pages, "城市公园周末开放夜场"));
        // The page of the user opened on is the current one, found by id.
        assertEquals(1, activity.binding.contentPager.getCurrentItem());
    }
}
