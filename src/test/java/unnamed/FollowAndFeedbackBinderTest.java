package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The follow button and the dislike icon of a list row, bound again for each item the row shows.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowAndFeedbackBinderTest {

    @Test
    public void anItemWithoutSubscribeInfoStillHasItsFeedbackBound() {
        Context context = RuntimeEnvironment.getApplication();
        TextView follow = new TextView(context);
        follow.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        ImageView dislike = new ImageView(context);
        // The channel of the list shows no negative feedback.
        BaseChannelPresenter presenter = new BaseChannelPresenter() { };

        FollowAndFeedbackBinder.bind(context, new ChannelItemBean(), follow, dislike, new View(context),
                "c", 0, presenter);

        assertEquals(View.GONE, follow.getVisibility());
        assertEquals(View.GONE, dislike.getVisibility());
        assertEquals(ScreenUtil.dip2px(context, 15.0F),
                ((LinearLayout.LayoutParams) follow.getLayoutParams()).rightMargin);
    }
}
