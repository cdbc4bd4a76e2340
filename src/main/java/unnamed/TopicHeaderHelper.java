/*
 * Reserves space above the topic's first row and paints the loaded banner drawable there, so the
 * banner scrolls with the list. bind chooses the banner address and starts a Glide load; bannerUrl
 * decides whether space is reserved, and banner, set when the load arrives, decides whether
 * anything is painted. The activity must add getDecoration to its list for either to happen.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tortemex.news2.activity.TopicDetailActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.new_topic.NewTopicMeta;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.jaltavia.view.recyclerview.UniversalRecyclerView;

/**
 * The head of a topic page: its banner (the topic's big banner, else the banner ad's picture) drawn
 * above the first row of the list, as the list's decoration. A topic with neither has the simple head:
 * no banner, the top bar always solid.
 */
public class TopicHeaderHelper {

    public final TopicDetailActivity activity;
    public final int bannerHeight;
    public String bannerUrl;
    public Drawable banner;

    public final RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            // Only the first topic row gets the top offset; the gap stays empty until the drawable
            // arrives.
            if (!isSimpleHeader() && parent.getChildAdapterPosition(view) == firstRow(parent)) {
                outRect.top = bannerHeight;
            }
        }

        @Override
        public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (isSimpleHeader() || banner == null) {
                return;
            }
            // Scans the children on screen for the first topic row; once it scrolls out of view
            // nothing is drawn.
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (parent.getChildAdapterPosition(child) == firstRow(parent)) {
                    int bottom = child.getTop();
                    // The banner fills the full width of the gap and ends at the row's top edge.
                    banner.setBounds(0, bottom - bannerHeight, parent.getWidth(), bottom);
                    banner.draw(canvas);
                    return;
                }
            }
        }
    };

    public TopicHeaderHelper(TopicDetailActivity activity) {
        this.activity = activity;
        // 16:9 of the screen width: 1080 px wide gives 1080 × 9 / 16 = 607 px after integer
        // division.
        this.bannerHeight = activity.getResources().getDisplayMetrics().widthPixels * 9 / 16;
    }

    /** The first row of the topic's own rows, after the list's header views. */
    public static int firstRow(RecyclerView parent) {
        // Skips the header views of a UniversalRecyclerView; any other list starts at 0.
        return parent instanceof UniversalRecyclerView ? ((UniversalRecyclerView) parent).getHeaderViewsCount() : 0;
    }

    public RecyclerView.ItemDecoration getDecoration() {
        return decoration;
    }

    public boolean isSimpleHeader() {
        return TextUtils.isEmpty(bannerUrl);
    }

    public void bind(NewTopicMeta meta, ChannelItemBean bannerAd, Channel channel) {
        String url = null;
        // A big topic banner wins over the ad picture; with neither, the url stays null and the
        // head is simple.
        if (meta != null && ViewUtils.isBigBanner(meta)) {
            url = meta.getBannerImg();
        } else if (bannerAd != null && !TextUtils.isEmpty(bannerAd.getThumbnail())) {
            url = bannerAd.getThumbnail();
        }
        bannerUrl = url;
        // Dropped before the new load so the previous banner is not painted for the new url.
        banner = null;
        RecyclerView list = activity.mRecyclerView;
        if (list != null) {
            // Makes the list rerun getItemOffsets so the gap opens or closes with the new url.
            list.invalidateItemDecorations();
        }
        if (TextUtils.isEmpty(url) || ViewUtils.isActivityDestroyed(activity)) {
            return;
        }
        final String loadUrl = url;
        Glide.with(activity).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // A later bind changed the url, so this stale image is dropped.
                if (!TextUtils.equals(loadUrl, bannerUrl)) {
                    return;
                }
                banner = resource;
                if (activity.mRecyclerView != null) {
                    // Redraws so onDraw paints the newly set drawable.
                    activity.mRecyclerView.invalidate();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                banner = null;
            }
        });
    }
}
