/*
 * Controls a video card in a feed: a mini progress bar, an end-of-play layout with a replay
 * button, an error view with retry, and, for the "cardvideoshortimg" show type, a title with
 * tappable theme labels. setVideoInfo prepares the title and labels before handing the video to
 * the base class. A label tap builds a ChannelItemBean, and openCardLink fills its page statistics
 * and routes the link through IntentRouter. When playback resets, short-image cards go back to the
 * start while other cards show the end layout; taps on the card, title, retry and replay are
 * reported through controllerListener.
 */
package com.tortemex.news2.widget.controller;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ReadCardTitleTextView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickGuard;
import unnamed.ViewUtils;
import unnamed.EncodeUtil;
import unnamed.EmptyUtils;
import unnamed.IntentRouter;

@NBSInstrumented
public class VideoCardController extends BaseMediaController implements View.OnClickListener {

    public ConstraintLayout playEndLayout;
    public ReadCardTitleTextView leftTitleText;

    public TextView replyView;
    public View retryView;

    public VideoCardController(Context context, AttributeSet attrs) {
        // Without explicit flags, gestures and rotation are both on.
        this(context, attrs, true, true);
    }

    public VideoCardController(Context context, boolean hasGesture, boolean hasRotation) {
        this(context, null, hasGesture, hasRotation);
    }

    public VideoCardController(Context context, AttributeSet attrs, boolean hasGesture, boolean hasRotation) {
        super(context, attrs, hasGesture, hasRotation);
    }

    @Override
    public View getNormalLayout() {
        return layoutInflater.inflate(R.layout.controller_card_video_normal_layout, null);
    }

    @Override
    public View getBottomLayout() {
        return layoutInflater.inflate(R.layout.controller_card_video_bottom_layout, null);
    }

    @Override
    public View getLoadingLayout() {
        // Cards use no loading view and no top view.
        return null;
    }

    @Override
    public View getErrorLayout() {
        return  layoutInflater.inflate(R.layout.controller_error_layout, null);
    }

    @Override
    public View getTopLayout() {
        return null;
    }

    @Override
    public void initLayouts() {
        super.initLayouts();
        playEndLayout = findViewById(R.id.playend_layout);
        replyView = findViewById(R.id.reply);
        TextView errorCodeView = findViewById(R.id.err_code);
        TextView errorTextView = findViewById(R.id.error_text);
        retryView = findViewById(R.id.error_retry);
        leftTitleText = findViewById(R.id.channel_left_text);
    }

    @Override
    public void setupClickListener() {
        super.setupClickListener();
        // Base listeners are installed first; a tap on the card itself then goes to
        // notifyCardClick, which the title also uses.
        setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            notifyCardClick();
            NBSActionInstrumentation.onClickEventExit();
        });
        replyView.setOnClickListener(this);
        retryView.setOnClickListener(this);
        leftTitleText.setOnClickListener(this);
    }

    public final void notifyCardClick(){
        // Reports onBackClicked only once a listener and a video are both set.
        if(controllerListener != null && videoInfo != null){
            controllerListener.onBackClicked();
        }
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        // Only the "cardvideoshortimg" type gets a center-cropped thumbnail, the title with labels
        // and the short-video progress drawable; every other type hides the title.
        if(TextUtils.equals(videoInfo.getShowType(), "cardvideoshortimg")) {
            if(thumbView != null) {
                thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (EmptyUtils.isNotEmpty(videoInfo.getTitle())) {
                List<ChannelItemBean> themeLabelList = videoInfo.getThemeLabels();
                // Labels with empty titles are dropped: titles "A", "" and "B" give ["A", "B"],
                // and hasTheme is true when any remain.
                List<String> themeLabels = new ArrayList<>();
                if(themeLabelList!=null && themeLabelList.size()>0){
                    for (int i = 0; i<themeLabelList.size(); i++) {
                        String theme = themeLabelList.get(i).getTitle();
                        if (!TextUtils.isEmpty(theme)) {
                            themeLabels.add(theme);
                        }
                    }
                }
                final boolean hasTheme = !themeLabels.isEmpty();
                leftTitleText.setTitleWithTags(videoInfo.getTitle(), themeLabels, hasTheme);
                leftTitleText.setThemeLabelClickListener(index -> {
                    // 处理标签点击事件 index
                    // The current label list is re-read on click and out-of-range indexes are
                    // ignored.
                    ChannelItemBean itemBean = ChannelItemRenderUtil.titledThemeLabel(videoInfo.getThemeLabels(), index);
                    if (itemBean == null) return;
                    // Each tap builds a fresh item carrying the video's ref type, its wemedia id
                    // as subscription and its show type as style view, which openCardLink reads
                    // for statistics.
                    itemBean.setReftype(videoInfo.getRefType());
                    SubscribeBean subsc = new SubscribeBean();
                    subsc.setCateid(videoInfo.getWemediaId());
                    itemBean.setSubscribe(subsc);
                    ChannelStyle style=new ChannelStyle();
                    style.setView(videoInfo.getShowType());
                    itemBean.setStyle(style);
                    openCardLink(itemBean, videoInfo.getStatictisPosition());
                });
                leftTitleText.setVisibility(View.VISIBLE);
            } else {
                leftTitleText.setVisibility(View.GONE);
            }
            miniSeekBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.svideo_progress));
        }else{
            leftTitleText.setVisibility(View.GONE);
        }
        // super.setVideoInfo runs last, after the title and seek bar are prepared.
        super.setVideoInfo(videoInfo);
    }

    @Override
    public void resetForPlay() {
        super.resetForPlay();
        if (player != null) {
            // A positive duration fills the bar to 100 before the card resets.
            long duration = player.getDuration();
            if (duration > 0) {
                updateProgress(duration, duration);
            }
        }
        // videoInfo must be set here. Short-image cards seek back to 0 and keep the end layout
        // hidden; other cards switch to the normal view and show it.
        if (TextUtils.equals(videoInfo.getShowType(), "cardvideoshortimg")) {
            seekTo(0);
            ViewUtils.setVisibilitySafely(playEndLayout, View.GONE);
        } else{
            showNormalView();
            ViewUtils.setVisibilitySafely(playEndLayout, View.VISIBLE);
        }


    }

    public void updateProgress(long position, long duration) {
        // Percent in long arithmetic: 45000 of 60000 gives 75. duration must be positive, and both
        // callers check that.
        int progress = (int) (position * 100 / duration);
        if (miniSeekBar != null) miniSeekBar.setProgress(progress);
    }

    @Override
    public void onControllerStop() {
        super.onControllerStop();
        if (player != null) {
            // The end layout is hidden whenever a player exists, before the progress is updated.
            ViewUtils.setVisibilitySafely(playEndLayout, View.GONE);
            long currentTime = player.getCurrentPosition();
            long totalTime = player.getDuration();
            if (currentTime > 0 && totalTime > 0) {
                updateProgress(currentTime, totalTime);
            }
        }
    }

    @Override
    public void onPlaybackReset() {
        super.onPlaybackReset();
        // The title's label click dispatcher is reinstalled only when labels exist.
        if (leftTitleText != null && videoInfo != null && videoInfo.getThemeLabels() != null) {
            leftTitleText.installClickDispatcher();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        switch (v.getId()) {
            case R.id.channel_left_text:
                notifyCardClick();
                break;
            case R.id.error_retry:
                if (controllerListener != null) {
                    controllerListener.onControllerShown();
                }
                break;
            case R.id.reply:
                // Replay hides the end layout, restarts from 0 with an empty bar, reports
                // onControllerHidden and restores the default controller view.
                ViewUtils.setVisibilitySafely(playEndLayout, View.GONE);
                seekTo(0);
                if (miniSeekBar != null) {
                    miniSeekBar.setProgress(0);
                }
                if(controllerListener != null) {
                    controllerListener.onControllerHidden();
                }
                showControllerDefault();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void openCardLink(ChannelItemBean channelItemBean, String position) {
        // Cards without a link, and taps that ClickGuard rates as too fast, open nothing.
        if (channelItemBean.getLink() == null)
            return;

        if(ClickGuard.isFastClick())
            return;

        Extension extension = channelItemBean.getLink();
        PageStatisticBean stc = extension.getPageStatisticBean();
        stc.setRef(StatisticUtil.StatisticPageType.newscard.toString());
        stc.setRnum(position);
        stc.setReftype(channelItemBean.getReftype());
        // getStyle() must not return null; the label path always sets one.
        stc.setShowtype(channelItemBean.getStyle().getView());
        Bundle bundle = new Bundle();
        stc.setRnum(position);
        SubscribeBean subscribe = channelItemBean.getSubscribe();
        if (subscribe != null) {
            String subscribeID = subscribe.getCateid();
            if (!TextUtils.isEmpty(subscribeID)) {
                // A non-empty subscription id is encoded with EncodeUtil before going into the
                // statistics src and the bundle; an empty one is passed as is.
                subscribeID = EncodeUtil.encode(subscribeID);
            }
            stc.setSrc(subscribeID);
            bundle.putString("extra.com.ifeng.news2.video.path", subscribeID);
        }
        stc.setRef(StatisticUtil.StatisticPageType.newscard.toString());
        extension.setTitle(channelItemBean.getTitle());
        // An openType of "2" sends the link to the immersion video page, with the item's share
        // info when present.
        if ("2".equals(extension.getOpenType())) {
            extension.setType("videoimmersion");
            if (channelItemBean.getShareInfo() != null)
                extension.setShareInfo(channelItemBean.getShareInfo());
        } else {
            extension.setType(extension.getType());
        }
        // For "videoshortimg" links the item is set as the playing video and loading more is
        // switched off; this is skipped when openType "2" has already changed the type.
        if (TextUtils.equals(extension.getType(), "videoshortimg")) {
            extension.replacePlayingVideoItem(channelItemBean);
            extension.setLoadMore(false);
        }
        IntentRouter.openLink(context, extension, 1, null, bundle);
    }
}
