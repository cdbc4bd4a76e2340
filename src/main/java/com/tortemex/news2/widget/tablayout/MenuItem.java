/*
 * One tab of the channel strip, inflated from widget_channel_menu_item. It shows a TabItem as
 * text, as a fixed drawable, or as a remote image that replaces the text once loaded.
 * ChannelTabLayout first sets colours and sizes, then calls bindItem, then calls setSelectedState
 * whenever the selection changes. Red-dot badges read the shared Config.redDotChannels collection:
 * binding shows the dot for channels listed there, and selecting a tab removes its channel. A
 * momentsnew tab also listens for a local broadcast to refresh its dot.
 */
package com.tortemex.news2.widget.tablayout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.tortemex.news2.Config;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.channel.manager.ChannelId;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

import unnamed.DensityUtil;
import unnamed.EmptyUtils;
import unnamed.ImageCacheStrategy;
import unnamed.ImageLoader2;
import unnamed.ImageRequest;
import unnamed.ScreenUtil;
import unnamed.TabItem;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class MenuItem extends RelativeLayout {

    /**
     * Holds either the fixed title drawable or the remote title image. It is hidden until a remote
     * image is ready or an image-title tab is selected.
     */
    public GalleryListRecyclingImageView titleImageView;
    public TextView titleView;
    public ImageView titlePointView;
    public ImageView updateDotView;

    /**
     * Pixel sizes; a value of 0 or less leaves the layout's text size in place.
     */
    public float normalTextSize;
    public float selectedTextSize;
    public int normalTextColor;
    public int selectedTextColor;
    /**
     * Created on first use by getTextWidth and reused after that.
     */
    public Paint textPaint;
    /**
     * Id of the bound TabItem. It is removed from Config.redDotChannels when this tab becomes
     * selected.
     */
    public String channelId;
    /**
     * At most one receiver per item; registerRedDotReceiver unregisters the old one before
     * creating another.
     */
    private BroadcastReceiver redDotReceiver;
    /**
     * 名字包裹
     */
    public RelativeLayout nameWrapper;

    public MenuItem(Context context) {
        this(context, null);
    }

    public MenuItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context, attrs, defStyleAttr);
    }

    /**
     * 渲染view
     */
    public final void inflateView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflates into this view, so the child views exist before findViews looks them up.
        inflate(context, R.layout.widget_channel_menu_item, this);
        findViews();
    }

    /**
     * 绑定item数据，渲染tab
     *
     * @param tabItem 数据，描述一个tab的参数
     */
    public boolean bindItem(TabItem tabItem) {
        // Applies the normal size up front; setSelectedState may switch to the selected size
        // afterwards.
        if (normalTextSize > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        }
        if (tabItem != null) {
            this.channelId = tabItem.getId();
            titleView.setVisibility(VISIBLE);

            String title;
            // A positive max length trims the title starting at index 0; otherwise the full title
            // is shown.
            if (tabItem.getTitleMaxLength() > 0) {
                title = StringUtil.subString(tabItem.getTitle(), 0, tabItem.getTitleMaxLength());
            } else {
                title = tabItem.getTitle();
            }
            titleView.setText(title);
            // 设置标题图片显示
            final Context mContext = titleImageView.getContext();
            // A drawable title needs both the image flag and a non-zero resource. Otherwise a
            // non-empty URL loads a remote image. With neither, the image view is hidden and the
            // text stays.
            if (tabItem.isImageTitle() && tabItem.getImageResId() != 0) {
                setImageTitle(tabItem.getImageResId(), mContext);
            } else {
                String url = tabItem.getImageUrl();
                if (mContext != null && !TextUtils.isEmpty(url)) {
                    // Hidden while loading, so the text stays visible until the image arrives and
                    // remains if loading fails.
                    titleImageView.setVisibility(GONE);
                    ChannelItemRenderUtil.prepareImageView(getContext(), titleImageView);
                    ImageRequest.Builder request = new ImageRequest.Builder(mContext, url);
                    request.priority(Priority.IMMEDIATE);
                    request.override(Integer.MIN_VALUE, DensityUtil.dp2px(36));
                    request.imageView(titleImageView);
                    request.cacheStrategy(ImageCacheStrategy.STANDARD);
                    request.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirst) {
                            titleImageView.setVisibility(GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirst) {
                            // Scales the intrinsic size by screen width over 1080, so a 1080 px
                            // wide screen leaves it unchanged. Example: on a 720 px screen a
                            // 120x60 image becomes 80x40. The size is applied only when the scaled
                            // height is under 36 dp; otherwise the view keeps its current layout
                            // size.
                            int w = drawable.getIntrinsicWidth();
                            int h = drawable.getIntrinsicHeight();
                            if (w > 0 && h > 0) {

                                float ratio = 1.0f * ScreenUtil.getScreenWidth(mContext) / 1080;
                                int maxHeight = DensityUtil.dp2px(36);
                                int targetWidth = (int) (w * ratio);
                                int targetHeight = (int) (h * ratio);
                                if (targetHeight < maxHeight) {
                                    ViewGroup.LayoutParams params = titleImageView.getLayoutParams();
                                    params.width = targetWidth;
                                    params.height = targetHeight;
                                    titleImageView.setLayoutParams(params);
                                }

                                // GIF titles are set to loop forever and started only if not
                                // already running.
                                if (drawable instanceof GifDrawable) {
                                    GifDrawable gifDrawable = (GifDrawable) drawable;
                                    if (!gifDrawable.isRunning()) {
                                        gifDrawable.setLoopCount(GifDrawable.LOOP_FOREVER);
                                        gifDrawable.start();
                                    }
                                }
                                // The image replaces the text only when the drawable has a
                                // positive width and height; otherwise the text stays visible.
                                titleView.setVisibility(GONE);
                                titleImageView.setVisibility(VISIBLE);
                                titleImageView.setAdjustViewBounds(true);
                            }
                            // Returning false lets the loader still deliver the image to the
                            // target view.
                            return false;
                        }
                    });

                    ImageLoader2.load(request.build());
                } else {
                    titleImageView.setVisibility(GONE);
                }
            }

            // 红点
            if (tabItem.getPointResId() > 0) {
                // A positive point resource shows the title point; any other value hides it.
                titlePointView.setVisibility(VISIBLE);
                titlePointView.setImageResource(tabItem.getPointResId());
            } else {
                titlePointView.setVisibility(GONE);
            }
            // This registers for the momentsnew channel, replacing any earlier receiver; the receiver
            // stays until a broadcast arrives while redDotChannels is non-empty.
            registerRedDotReceiver(mContext, tabItem.getId());

            // 频道图标上的小红点
            // 根据是否有需要显示小红点的频道决定是否显示小红点
            if (EmptyUtils.isNotEmpty(Config.redDotChannels)) {
                // The dot is updated only when the shared collection is non-empty. An empty
                // collection leaves the dot as the layout or an earlier bind left it.
                updateDotView.setVisibility(Config.redDotChannels.contains(tabItem.getId()) ? VISIBLE : GONE);
            }
            return true;
        }
        // Null items report false, so the caller skips the selected state and click handling.
        return false;
    }

    /**
     * Sizes the image view to 70x22 dp and loads the drawable but keeps it hidden;
     * setTitleAndImageSwitchSelect shows it only while the tab is selected. The name wrapper is
     * stretched to the item's full width with no padding. A null context changes nothing.
     */
    public void setImageTitle(int drawable, Context context) {
        if (context == null) {
            return;
        }
        ViewGroup.LayoutParams params = titleImageView.getLayoutParams();
        params.width = ScreenUtil.dip2px(context, 70);
        params.height = ScreenUtil.dip2px(context, 22);
        titleImageView.setLayoutParams(params);
        titleImageView.setImageResource(drawable);

        titleImageView.setVisibility(GONE);
        nameWrapper.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams render_params = (RelativeLayout.LayoutParams) nameWrapper.getLayoutParams();
        render_params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        nameWrapper.setLayoutParams(render_params);
        nameWrapper.setPadding(0, 0, 0, 0);
    }

    /**
     * 绑定控件
     */
    public final void findViews() {
        titleView = findViewById(R.id.title_text_view);
        titleImageView = findViewById(R.id.title_image_view);
        titlePointView = findViewById(R.id.title_point);
        updateDotView = findViewById(R.id.img_channel_update);
        nameWrapper = findViewById(R.id.name_wrapper);
    }

    /**
     * Measures the current title at the TextView's current size, so the result follows whichever
     * size was last applied. ChannelTabLayout uses it to inset the indicator.
     */
    public float getTextWidth() {
        if (textPaint == null) {
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        textPaint.setTextSize(titleView.getTextSize());
        return textPaint.measureText(titleView.getText().toString());
    }

    /**
     * 仅为momentsnew频道订阅小红点更新的广播，接收广播后更新频道小红点
     *
     * @param channel 频道id
     */
    public final void registerRedDotReceiver(final Context context, final String channel) {
        // Any earlier receiver is dropped first, even when the new channel is not momentsnew.
        if (redDotReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(redDotReceiver);
            redDotReceiver = null;
        }
        if (!ChannelId.momentsnew.toString().equalsIgnoreCase(channel)) {
            return;
        }

        redDotReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // 频道图标上的小红点
                if (EmptyUtils.isNotEmpty(Config.redDotChannels)) {
                    updateDotView.setVisibility(Config.redDotChannels.contains(channel) ? VISIBLE : GONE);
                    // 消耗完毕后解除注册
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(redDotReceiver, new IntentFilter("action_channel_red_dot_update"));
    }

    public void setSelectedState(boolean currentTab, TabItem tabItem) {
        // Image-title tabs swap between image when selected and text when not, instead of
        // restyling the text.
        if (tabItem.isImageTitle() && tabItem.getImageResId() != 0) {
            setTitleAndImageSwitchSelect(currentTab);
        } else if (currentTab) {
            titlePointView.setVisibility(GONE);
            updateDotView.setVisibility(GONE);
            if (EmptyUtils.isNotEmpty(Config.redDotChannels)) {
                Config.redDotChannels.remove(channelId);
            }
            titleView.setTextColor(selectedTextColor);
            if (selectedTextSize > 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
            }
            titleView.getPaint().setFakeBoldText(true);
        } else {
            // The normal branch restores colour, size and boldness but does not bring back the
            // hidden point or dot.
            titleView.setTextColor(normalTextColor);
            if (normalTextSize > 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            }
            titleView.getPaint().setFakeBoldText(false);
        }
    }

    public void setTextColors(int normalTextColor, int selectedTextColor) {
        // Takes effect at the next bindItem or setSelectedState call; nothing is redrawn here.
        this.normalTextColor = normalTextColor;
        this.selectedTextColor = selectedTextColor;
    }

    public void setTextSizes(float normalTextSize, float selectedTextSize) {
        this.normalTextSize = normalTextSize;
        this.selectedTextSize = selectedTextSize;
    }

    /**
     * 切换标题图片与文字的选中状态
     */
    public void setTitleAndImageSwitchSelect(boolean select) {
        if (select) {
            titlePointView.setVisibility(GONE);
            updateDotView.setVisibility(GONE);
            titleView.setVisibility(GONE);
            if (EmptyUtils.isNotEmpty(Config.redDotChannels)) {
                Config.redDotChannels.remove(channelId);
            }
            titleImageView.setVisibility(VISIBLE);
        } else {
            // Returning to normal shows the text in normal style and hides the image view again.
            titleView.setVisibility(VISIBLE);
            titleImageView.setVisibility(GONE);
            titleView.setTextColor(normalTextColor);
            if (normalTextSize > 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            }
            titleView.getPaint().setFakeBoldText(false);
        }
    }
}
