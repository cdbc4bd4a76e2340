/*
 * bindData copies the non-null items of a channel unit into items, which the pager adapter, the
 * caption and the autoplay runnable all read. The adapter makes one picture per item on demand and
 * returns POSITION_NONE, so each rebind rebuilds the pages. Selecting a page rewrites the title
 * and place through showCaption. startAutoScroll posts next, which re-posts itself while playing
 * is true; stopScrolling, reset and detaching from the window clear the flag and the queued post.
 */
package com.tortemex.news2.widget.parallax_viewpager;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseChannelHeaderView;
import unnamed.IntentRouter;

/**
 * A channel header of pictures that slide by: the items of a channel unit, each a picture with
 * its title and its place ("2/5"), opening its link on a tap; while playing it moves on every
 * PLAY_INTERVAL_MS.
 */
public class SlideHeaderView extends BaseChannelHeaderView {
    public static final long PLAY_INTERVAL_MS = 4000;

    public final ViewPager pager;
    public final TextView titleView;
    public final TextView indexView;
    public final List<ChannelItemBean> items = new ArrayList<>();
    public Channel channel;
    public boolean playing;
    /**
     * Moves one page forward with wrap-around, so with 5 items page index 4 goes to (4 + 1) % 5 =
     * 0; with one item or none it does not move but keeps re-posting, so playing goes on once more
     * items are bound.
     */
    public final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (playing) {
                if (items.size() > 1) {
                    pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size(), true);
                }
                postDelayed(this, PLAY_INTERVAL_MS);
            }
        }
    };

    public SlideHeaderView(Context context) {
        super(context);
        pager = new ViewPager(context);
        // Height is the screen width at 16:9, so a 1080 px wide screen gives 1080 * 9 / 16 =
        // 607.5, cut to 607 px.
        pager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (context.getResources().getDisplayMetrics().widthPixels * 9f / 16f)));
        addView(pager);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine();
        // A translucent black band keeps the white title readable over the picture.
        titleView.setBackgroundColor(0x66000000);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        indexView = new TextView(context);
        indexView.setTextColor(Color.WHITE);
        addView(indexView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCaption(position);
            }
        });
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ChannelItemBean item = items.get(position);
                GalleryListRecyclingImageView image = new GalleryListRecyclingImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageUrl(item.getThumbnail());
                image.setOnClickListener(v -> {
                    // An item without a link shows but does nothing when tapped.
                    if (item.getLink() != null) {
                        IntentRouter.route(v.getContext(), item.getLink(), channel, 1);
                    }
                });
                container.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Reporting every page as changed makes the pager drop and re-create its pages on
                // notifyDataSetChanged, so old pictures do not stay after a rebind.
                return POSITION_NONE;
            }
        });
    }

    /**
     * Shows the unit's items (a ChannelListUnit); anything else empties the header.
     */
    @Override
    public void bindData(Object data, Channel channel, boolean fromCache) {
        this.channel = channel;
        items.clear();
        if (data instanceof ChannelListUnit && ((ChannelListUnit) data).getItem() != null) {
            for (ChannelItemBean item : ((ChannelListUnit) data).getItem()) {
                if (item != null) {
                    items.add(item);
                }
            }
        }
        pager.getAdapter().notifyDataSetChanged();
        // Jumps back to the first page without animation; the caption is set by hand below because
        // the page listener may not fire when the pager is already on page 0.
        pager.setCurrentItem(0, false);
        showCaption(0);
    }

    public final void showCaption(int position) {
        // An empty list, or a position out of range, clears both texts.
        if (position < 0 || position >= items.size()) {
            titleView.setText(null);
            indexView.setText(null);
            return;
        }
        titleView.setText(items.get(position).getTitle());
        // Shows the place counted from one, so position 1 of 5 items reads 2/5.
        indexView.setText((position + 1) + "/" + items.size());
    }

    @Override
    public void startAutoScroll() {
        // The flag keeps repeated calls from starting a second chain of posts.
        if (!playing) {
            playing = true;
            postDelayed(next, PLAY_INTERVAL_MS);
        }
    }

    @Override
    public void stopScrolling() {
        playing = false;
        removeCallbacks(next);
    }

    @Override
    public void reset() {
        stopScrolling();
        pager.setCurrentItem(0, false);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the post chain so it does not keep running for a view that is no longer attached.
        stopScrolling();
        super.onDetachedFromWindow();
    }
}
