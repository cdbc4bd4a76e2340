package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.util.function.BooleanSupplier;

/**
 * The falling-icons show after a pull-to-refresh. A channel's response may bring an icon
 * (prepare keeps it and fetches its picture); the next pull on that channel then asks the page to
 * show it, shortly after the pull, unless cancelled.
 */
public class PullAnimHelper {
    public static final long SHOW_DELAY_MS = 300;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public String preparedChannelId;
    public ChannelItemBean particle;
    public Runnable pending;

    public void prepare(Channel channel, ChannelItemBean particle, Activity activity) {
        if (channel == null || particle == null || TextUtils.isEmpty(particle.getThumbnail())) {
            this.particle = null;
            this.preparedChannelId = null;
            return;
        }
        this.particle = particle;
        this.preparedChannelId = channel.getId();
        if (activity != null) {
            ImageLoader2.preload(particle.getThumbnail());
        }
    }

    /**
     * After a pull on channelId: asks show to play the icons when one was prepared for it.
     */
    public void start(Context context, String channelId, View anchor, Channel channel, BooleanSupplier show) {
        cancel();
        if (particle == null || channelId == null || !channelId.equals(preparedChannelId) || show == null) {
            return;
        }
        pending = show::getAsBoolean;
        handler.postDelayed(pending, SHOW_DELAY_MS);
    }

    public void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
