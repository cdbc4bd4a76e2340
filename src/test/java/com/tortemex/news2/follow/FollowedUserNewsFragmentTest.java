package com.tortemex.news2.follow;

import static com.tortemex.news2.ShownTexts.shows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.tortemex.news2.Await;
import com.tortemex.news2.Config;
import com.tortemex.news2.channel.entity.Extension;

import localapi.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import unnamed.IntentRouter;

/**
 * The news page of a followed user (FollowedUserNewsFragment in FollowedUsersActivity's pager):
 * turning to a user other than the one the screen opened on loads that user's news from the
 * user's link address, page 1, and lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowedUserNewsFragmentTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(new File("stubs/localapi/data"));
        server.put("/channel_list", "id=u002&page=1", "[{\"type\":\"list\",\"item\":[{\"documentId\":\"u001n1\","
                + "\"id\":\"u001n1\",\"title\":\"新款折叠屏手机发布\",\"type\":\"doc\",\"style\":{\"view\":\"titleimg\"}}]}]");
        Config.setHost(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        Config.setHost(null);
    }

    @Test
    public void anotherUsersPageLoadsThatUsersNews() throws Exception {
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("followlist", server.baseUrl() + "/followed_users"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FollowedUsersActivity activity =
                Robolectric.buildActivity(FollowedUsersActivity.class, intent).setup().get();
        View pages = activity.binding.contentPager;
        Await.until(() -> activity.binding.contentPager.getAdapter().getItemCount() == 2);
        activity.binding.contentPager.setCurrentItem(1, false);
        Await.until(() -> shows(pages, "新款折叠屏手机发布"));
        assertTrue("the user's news is listed", shows(pages, "新款折叠屏手机发布"));
    }
}
