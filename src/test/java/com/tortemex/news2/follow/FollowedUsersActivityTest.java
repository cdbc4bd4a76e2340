package com.tortemex.news2.follow;

import static com.tortemex.news2.ShownTexts.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.IntentRouter;

/**
 * The "Followed users" job: the screen loads the users the reader follows from its address, lists
 * them, and shows the news of the first one, loaded from that user's link.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowedUsersActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    @Test
    public void listsFollowedUsersAndTheNewsOfTheFirst() throws Exception {
        server.put("/channel_list", "id=u001&page=1", "[{\"type\":\"list\",\"item\":[{\"documentId\":\"u001n1\","
                + "\"id\":\"u001n1\",\"title\":\"新款折叠屏手机发布\",\"type\":\"doc\",\"style\":{\"view\":\"titleimg\"}}]}]");
        // A link to the followed users opens the screen on the first of them.
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("followlist", server.baseUrl() + "/followed_users"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FollowedUsersActivity activity =
                Robolectric.buildActivity(FollowedUsersActivity.class, intent).setup().get();
        View users = activity.binding.followedUsersList;
        View pages = activity.binding.contentPager;
        Await.until(() -> shows(users, "城市生活") && shows(pages, "新款折叠屏手机发布"));
        assertTrue("the followed user is listed", shows(users, "城市生活"));
        assertTrue("the first user's news is shown", shows(pages, "新款折叠屏手机发布"));
        assertEquals(0, activity.binding.contentPager.getCurrentItem());
    }
}
