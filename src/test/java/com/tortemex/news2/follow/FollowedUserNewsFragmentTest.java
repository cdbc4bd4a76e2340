package com.tortemex.news2.follow;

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
        server.put("/channel_list", "id=u001&page=1", "[{\"type\":\"list\",\"item\":[{\"documentId\":\"u001n1\","
                + "\"id\":\"u001n1\",\"title\":\"新款折叠屏手机发布\",\"type\":\"doc\",\"style\":{\"view\":\"titleimg\"}}]}]");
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
    public void anotherUsersPageLoadsThatUsersNews() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowedUsersActivity.class);
        intent.putExtra("extra.com.ifeng.news2.url", server.baseUrl() + "/followed_users");
        intent.putExtra("follow_users_selected_id", "u002");
        intent.putExtra("follow_users_selected_position", 0);
        FollowedUsersActivity activity =
                Robolectric.buildActivity(FollowedUsersActivity.class, intent).setup().get();
        View pages = activity.binding.contentPager;
        for (int i = 0; i < 300 && activity.binding.contentPager.getCurrentItem() != 1; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        activity.binding.contentPager.setCurrentItem(0, false);
        for (int i = 0; i < 300 && !shows(pages, "新款折叠屏手机发布"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("the user's news is listed", shows(pages, "新款折叠屏手机发布"));
    }
}
