package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;

/**
 * The pull-down decoration of a channel list: a channel's first page may name a picture
 * ("icon down particle") that drops over the list's head each time the user refreshes it. A
 * channel without such a picture plays the list's own refresh animation instead (the action
 * given to startRefreshAnim, e.g. the emoji rain ad).
 */
public class ItemMetricsHolder {

    /**
     * The list's own refresh animation; true when it played.
     */
    public interface RefreshAnim {
        boolean play();
    }

    private String channelId;
    private String particleUrl;
    private ObjectAnimator running;

    /**
     * Remembers the channel's picture from its first page (none when particle has no thumbnail).
     */
    public void prepare(Channel channel, ChannelItemBean particle, Activity activity) {
        channelId = channel == null ? null : channel.getId();
        particleUrl = particle == null ? null : particle.getThumbnail();
        if (!TextUtils.isEmpty(particleUrl)) {
            ImageLoader2.preload(particleUrl);
        }
    }

    public void startRefreshAnim(Context context, String channelId, View anchor, Channel channel, RefreshAnim fallback) {
        cancel();
        if (context == null || anchor == null || TextUtils.isEmpty(particleUrl) || !TextUtils.equals(channelId, this.channelId)
                || !(anchor.getRootView() instanceof ViewGroup)) {
            if (fallback != null) {
                fallback.play();
            }
            return;
        }
        final ViewGroup root = (ViewGroup) anchor.getRootView();
        final ImageView image = new ImageView(context);
        int size = DensityUtil.dpToPx(40f);
        root.addView(image, new FrameLayout.LayoutParams(size, size));
        ImageLoader2.load(new ImageRequest.Builder(context, particleUrl).setImageView(image).build());
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        image.setX(at[0] + (anchor.getWidth() - size) / 2f);
        running = ObjectAnimator.ofFloat(image, View.TRANSLATION_Y, at[1] - size, at[1] + anchor.getHeight());
        running.setDuration(1200);
        running.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                root.removeView(image);
            }
        });
        running.start();
    }

    public void cancel() {
        if (running != null) {
            running.cancel();
            running = null;
        }
    }
}
