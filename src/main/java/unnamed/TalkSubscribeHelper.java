/*
 * Builds a talk page's header in code and keeps its follow button in step with the activity's
 * title bar. The constructor lays out the title and a host row with avatar, name and button.
 * bindData fills these from a TalkDetailBean and reads the stored follow state. A tap goes through
 * setSubscribed, which updates the button and sends the request; the title bar is then told. The
 * subscribed field is the state that both the button text and the title bar follow, and it changes
 * only through showSubscribed.
 */
package unnamed;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.activity.WeMediaTalkActivity;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.TalkDetailBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.UserHeadLayout;
import com.ifext.newvideo.R;

/**
 * The head of a talk page (the list's header view): the talk's title and its host, with the follow
 * button of the host. Following or unfollowing, from here or from the title bar, is sent to the
 * server (FollowUtil) and shown on both.
 */
public class TalkSubscribeHelper {

    public final WeMediaTalkActivity activity;
    public final LinearLayout headerView;
    public final TextView titleView;
    public final UserHeadLayout hostHead;
    public final TextView hostName;
    public final TextView followButton;
    /**
     * Null until bindData finds a host; while it is null, setSubscribed changes only the button.
     */
    public DocBody.Subscribe host;
    public boolean subscribed;

    public TalkSubscribeHelper(WeMediaTalkActivity activity) {
        this.activity = activity;
        int padding = dp(15);
        headerView = new LinearLayout(activity);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setPadding(padding, padding, padding, padding);
        titleView = new TextView(activity);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        headerView.addView(titleView);

        LinearLayout hostRow = new LinearLayout(activity);
        hostRow.setGravity(Gravity.CENTER_VERTICAL);
        hostRow.setPadding(0, dp(10), 0, 0);
        hostHead = new UserHeadLayout(activity);
        hostRow.addView(hostHead, new LinearLayout.LayoutParams(dp(32), dp(32)));
        hostName = new TextView(activity);
        hostName.setSingleLine();
        hostName.setEllipsize(TextUtils.TruncateAt.END);
        hostName.setPadding(dp(8), 0, dp(8), 0);
        // Zero width with weight 1 lets the name take whatever space the avatar and button leave,
        // so a long name is ellipsized instead of pushing the button off the row.
        hostRow.addView(hostName, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        followButton = new TextView(activity);
        // Flips the current state, so each tap alternates between follow and unfollow; the title
        // bar gets the new value after the request has been started.
        followButton.setOnClickListener(v -> {
            setSubscribed(!subscribed);
            activity.titleView.setSubscribed(subscribed, false);
        });
        hostRow.addView(followButton);
        headerView.addView(hostRow);
        // Starts as not followed, so the button has text before any data arrives.
        showSubscribed(false);
    }

    public final int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }

    /**
     * Shows the talk and its host (recomToken: the page's recommendation token, which a follow does
     * not carry).
     */
    public void bindData(TalkDetailBean talkDetail, String recomToken) {
        TalkDetailBean.DataBean data = talkDetail == null ? null : talkDetail.getData();
        titleView.setText(data == null ? "" : data.getTitle());
        host = data == null ? null : data.getSubscribe();
        // Without a host the button is hidden and the name cleared; the title has already been set
        // or cleared above.
        if (host == null) {
            hostName.setText("");
            followButton.setVisibility(View.GONE);
            return;
        }
        hostName.setText(host.getCatename());
        // When the host has no logo, its name is passed to setHeadImage in place of a logo.
        hostHead.setHeadImage(TextUtils.isEmpty(host.getLogo()) ? host.getCatename() : host.getLogo(),
                host.getHonorImg(), host.getHonorImgNight());
        followButton.setVisibility(View.VISIBLE);
        // The follow state comes from FollowUtil's record for the follow id, not from the talk
        // data; it is pushed to the title bar so that both show the same state.
        showSubscribed(FollowUtil.isFollowed(host.getFollowId()));
        activity.titleView.setSubscribed(subscribed, false);
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * The user follows the host (true) or stops following; the request goes to the server, and the
     * button shows the choice at once.
     */
    public void setSubscribed(boolean subscribed) {
        showSubscribed(subscribed);
        // The button changes even when there is no follow id; only the request is skipped.
        if (host == null || TextUtils.isEmpty(host.getFollowId())) {
            return;
        }
        if (subscribed) {
            SubParamsBean params = new SubParamsBean();
            params.setContext(activity);
            params.setFollowId(host.getFollowId());
            params.setType(host.getType());
            // The page type "talk" is sent as the statistic id of the follow.
            params.setStatisticId(StatisticUtil.StatisticPageType.talk.toString());
            FollowUtil.follow(params);
        } else {
            FollowUtil.unfollow(host.getFollowId(), null, true);
        }
    }

    public final void showSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
        followButton.setText(subscribed ? R.string.string_followed : R.string.string_follow);
    }
}
