/*
 * Builds a bottom action bar for detail pages. It inflates one of two layouts, chosen by the
 * styled mode attribute, binds the child views into public fields, then sets which buttons show
 * for that mode. The constructor runs initViews and then applyMode, and applyMode needs the mode
 * string and the views that initViews leaves behind. After the per-mode settings, applyMode hands
 * the comment hint and share views to BottomToolbarBinder and lets the global Config switches
 * override share and comment-count visibility. In mode_doc, a delayed message on the shared
 * handler later swaps the share animation for the plain share button.
 */
package com.tortemex.news2.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.Config;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.view.commentlike.IfengLikeView;
import com.ifext.newvideo.R;

import unnamed.ThemeUtil;
import unnamed.BottomToolbarBinder;
import unnamed.IntentRouter;

public class IfengBottomToolbar extends RelativeLayout {
    public View shareButton;
    public ImageView downloadButton;
    /**
     * Animated share view. Only the full layout looks it up, so it stays null in mode_slide and
     * mode_light_box, which is why setSharewxVisiableOrGone checks for null.
     */
    public LottieAnimationView shareWxView;
    public ImageView backButton;
    public IfengLikeView likeView;
    public GalleryListRecyclingImageView shareCashImage;
    public View commentNumWrapper;
    public TextView commentNum;
    public TextView writerComment;
    public RelativeLayout writerCommentRlv;
    public ImageView collectionButton;
    /**
     * Holds the bar's background; mode_slide and mode_light_box remove its drawable.
     */
    public View bottomModule;
    /**
     * Raw value of the styled attribute read in initViews. It is null when the attribute is not
     * set, and that case inflates the full layout.
     */
    public String mode;
    /**
     * Placeholder for the write-comment box. It is Config.defaultCommentHint when that is
     * non-empty, else the write_comment string. setDefaultCommentTips replaces it and refreshViews
     * rebinds it.
     */
    public String commentHint;

    /**
     * Created in the field initializer, which runs before the constructor body, so it already
     * exists when applyMode queues message 1 for mode_doc. ToolbarHandler handles the messages and
     * keeps a reference to this toolbar.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new ToolbarHandler(this);

    public IfengBottomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
        applyMode();
    }

    /**
     * Lets ToolbarHandler reach the private share-animation setter.
     */
    public static void applyShareWxVisibility(IfengBottomToolbar toolbar, boolean visible) {
        toolbar.setSharewxVisiableOrGone(visible);
    }
    public static RelativeLayout getWriterCommentRlv(IfengBottomToolbar toolbar) {
        return toolbar.writerCommentRlv;
    }

    /**
     * 页面淡出动效
     */
    public void hideWithAnimation() {
        // Fades the writer box and both comment-count views from alpha 1 to 0 over 200 ms,
        // checking each view for null on every frame.
        ValueAnimator animatorAlpha = ValueAnimator.ofFloat(1f, 0f);
        animatorAlpha.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            if (getWriterCommentRlv(this) != null) {
                getWriterCommentRlv(this).setAlpha(alpha);
            }
            if (commentNumWrapper != null) {
                commentNumWrapper.setAlpha(alpha);
            }
            if (commentNum != null) {
                commentNum.setAlpha(alpha);
            }
        });
        animatorAlpha.setDuration(200);
        animatorAlpha.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // The views only leave the layout after the fade ends, so their space stays reserved
            // while they fade.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getWriterCommentRlv(IfengBottomToolbar.this) != null) {
                    getWriterCommentRlv(IfengBottomToolbar.this).setVisibility(GONE);
                }
                if (commentNumWrapper != null) {
                    commentNumWrapper.setVisibility(GONE);
                }
                if (commentNum != null) {
                    commentNum.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorAlpha.start();
    }

    /**
     * mode_slide and mode_light_box inflate slide_bottom_tool_tabbar; any other value, or none,
     * inflates bottom_tool_tabbar. Both branches fill the same fields, but the slide branch never
     * assigns shareWxView.
     */
    public final void initViews(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, com.tortemex.news2.R.styleable.IfengBottomToolbarIndicator);
        // Index 0 is the first attribute of the IfengBottomToolbarIndicator styleable; getString
        // returns null when the attribute is absent.
        mode = a.getString(0);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (!"mode_slide".equals(mode) && !"mode_light_box".equals(mode)) {
            inflater.inflate(R.layout.bottom_tool_tabbar, this);
            bottomModule = this.findViewById(R.id.bottom_module);

            commentNumWrapper = this.findViewById(R.id.comment_num_wraper);
            commentNum = this.findViewById(R.id.comment_num);

            writerCommentRlv = findViewById(R.id.bottom_writer_comment_rlv);
            writerComment = this.findViewById(R.id.bottom_writer_comment);
            collectionButton = this.findViewById(R.id.bottom_collection);
            collectionButton.setImageResource(R.drawable.detail_bottom_collection_icon);

            shareButton = this.findViewById(R.id.bottom_share);
            shareWxView = this.findViewById(R.id.bottom_sharewx);
            // Day and night themes load separate Lottie image folders and animation files. The
            // choice is made once, at inflation.
            shareWxView.setImageAssetsFolder(ThemeUtil.isNightMode() ? "lottie/video_share_night/images" : "lottie/video_share/images");
            shareWxView.setAnimation(ThemeUtil.isNightMode() ? "lottie/video_share_night/sharewx_night.json" : "lottie/video_share/sharewx_day.json");

            shareCashImage = this.findViewById(R.id.event_share_cash);
            downloadButton = this.findViewById(R.id.bottom_download);
            backButton =  this.findViewById(R.id.bottom_back);
            likeView = this.findViewById(R.id.bottom_like);
            ImageView ivComment = this.findViewById(R.id.iv_comment);
            ImageView ivShare = this.findViewById(R.id.img_share);

        } else {
            inflater.inflate(R.layout.slide_bottom_tool_tabbar, this);

            backButton = this.findViewById(R.id.slide_bottom_back);
            bottomModule = this.findViewById(R.id.slide_bottom_module);

            commentNumWrapper = this.findViewById(R.id.slide_comment_num_wraper);
            commentNum = this.findViewById(R.id.slide_comment_num);

            // Both layouts use the same id for the writer comment container.
            writerCommentRlv = findViewById(R.id.bottom_writer_comment_rlv);
            writerComment = this.findViewById(R.id.slide_bottom_writer_comment);
            collectionButton = this.findViewById(R.id.slide_bottom_collection);
            shareButton = this.findViewById(R.id.slide_bottom_share);
            shareCashImage = this.findViewById(R.id.slide_share_cash);
            downloadButton = this.findViewById(R.id.slide_bottom_download);
            likeView = this.findViewById(R.id.slide_bottom_like);
        }

        // The TypedArray is no longer needed once mode is read, and recycling returns it for
        // reuse.
        a.recycle();
        // For example, a null or empty Config.defaultCommentHint gives the write_comment resource
        // text; any other value is used as it is.
        if (TextUtils.isEmpty(Config.defaultCommentHint)) {
            commentHint = getResources().getString(R.string.write_comment);
        } else {
            commentHint = Config.defaultCommentHint;
        }
        writerComment.setText(commentHint);
        // The listener returns true, so touches that reach the toolbar itself, and that no child
        // takes, stop here instead of passing to views behind it.
        this.setOnTouchListener((v, event) -> true);
    }

    public View getBottomShare() {
        return shareButton;
    }

    public TextView getBottomWriterComment() {
        return writerComment;
    }

    public TextView getCommentNum() {
        return commentNum;
    }

    public View getCommentNumWraper() {
        return commentNumWrapper;
    }

    /**
     * Cancels a pending mode_doc swap, so the share animation stays shown and the plain share
     * button stays hidden.
     */
    public void removeHideMessage() {
        handler.removeMessages(1);
    }

    /**
     * Each case sets the visibilities for one page type. A view that a case does not touch keeps
     * its state from the inflated layout. Unknown modes fall to default, change nothing here, and
     * still run the shared steps below.
     */
    public final void applyMode() {
        switch (mode) {
            case "mode_comment":
                backButton.setVisibility(GONE);
                commentNumWrapper.setVisibility(View.GONE);
                commentNum.setVisibility(View.GONE);
                writerComment.setVisibility(View.VISIBLE);
                collectionButton.setVisibility(GONE);
                setSharewxVisiableOrGone(false);
                shareButton.setVisibility(GONE);
                downloadButton.setVisibility(GONE);
                break;
            case "mode_detail":
                commentNum.setVisibility(View.GONE);
                writerComment.setVisibility(View.VISIBLE);
                collectionButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                setSharewxVisiableOrGone(false);
                downloadButton.setVisibility(GONE);
                backButton.setVisibility(GONE);
                break;
            // This is the only case that shows the share animation while hiding the plain share
            // button, and the only one that queues the delayed swap.
            case "mode_doc"://Doc详情页
                commentNum.setVisibility(View.GONE);
                writerComment.setVisibility(View.VISIBLE);
                collectionButton.setVisibility(View.VISIBLE);
                setSharewxVisiableOrGone(true);
                shareButton.setVisibility(GONE);
                downloadButton.setVisibility(GONE);
                backButton.setVisibility(GONE);
                // After 5 seconds the share animation is swapped back for the share button
                handler.sendEmptyMessageDelayed(1, 5000);
                break;
            case "mode_gallery"://组图详情页
                commentNum.setVisibility(View.GONE);
                writerComment.setVisibility(View.VISIBLE);
                collectionButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.VISIBLE);
                setSharewxVisiableOrGone(false);
                downloadButton.setVisibility(View.VISIBLE);
                break;
            // mode_slide and mode_light_box run against the slide layout, where shareWxView is
            // null, so the setter skips it.
            case "mode_slide":
                commentNum.setVisibility(View.GONE);
                writerComment.setVisibility(View.VISIBLE);
                collectionButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                setSharewxVisiableOrGone(false);
                downloadButton.setVisibility(GONE);
                bottomModule.setBackgroundDrawable(null);
                break;
            case "mode_light_box":
                backButton.setVisibility(GONE);
                commentNumWrapper.setVisibility(View.GONE);
                commentNum.setVisibility(View.GONE);
                writerComment.setVisibility(View.GONE);
                collectionButton.setVisibility(GONE);
                setSharewxVisiableOrGone(false);
                shareButton.setVisibility(GONE);
                downloadButton.setVisibility(View.VISIBLE);
                bottomModule.setBackgroundDrawable(null);
                break;
            case "mode_vote"://vote 状态
            case "mode_survey"://互动 状态
                commentNum.setVisibility(View.GONE);
                writerComment.setVisibility(View.GONE);
                collectionButton.setVisibility(View.GONE);
                setSharewxVisiableOrGone(false);
                shareButton.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
                break;
            case "mode_topic"://专题页
                commentNumWrapper.setVisibility(View.GONE);
                commentNum.setVisibility(View.GONE);
                writerComment.setVisibility(View.VISIBLE);
                collectionButton.setVisibility(View.GONE);
                setSharewxVisiableOrGone(false);
                shareButton.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
                break;
            case "mode_topic_no_back"://无返回按钮的专题页
                backButton.setVisibility(GONE);
                commentNumWrapper.setVisibility(View.GONE);
                commentNum.setVisibility(View.GONE);
                writerComment.setVisibility(View.VISIBLE);
                collectionButton.setVisibility(View.GONE);
                setSharewxVisiableOrGone(false);
                shareButton.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
                break;
            case "mode_video_detail"://视频详情页
                backButton.setVisibility(GONE);
                commentNum.setVisibility(View.GONE);
                writerComment.setVisibility(View.VISIBLE);
                collectionButton.setVisibility(View.VISIBLE);
                setSharewxVisiableOrGone(false);
                shareButton.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
                break;
            // No visibility is set for writerComment or commentNumWrapper, so both keep their
            // layout state.
            case "mode_ifeng_tv_detail":
                collectionButton.setVisibility(GONE);
                setSharewxVisiableOrGone(false);
                backButton.setVisibility(GONE);
                commentNum.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
                break;
            case "mode_video_collection_detail"://专辑视频详情页
                backButton.setVisibility(GONE);
                commentNum.setVisibility(View.GONE);
                writerComment.setVisibility(View.VISIBLE);
                collectionButton.setVisibility(View.VISIBLE);
                setSharewxVisiableOrGone(false);
                shareButton.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
                break;
            case "mode_talk_survey_detail":
                backButton.setVisibility(GONE);
                commentNum.setVisibility(View.VISIBLE);
                writerComment.setVisibility(View.VISIBLE);
                collectionButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                downloadButton.setVisibility(View.GONE);
                setSharewxVisiableOrGone(false);
                break;
            default:
                break;
        }

        // Order matters here. Per-mode visibility comes first, then the bindings, then the global
        // Config switches. Because the switches run last, hideShare hides shareButton whatever the
        // case above set, and they override what it set for the comment count views.
        refreshViews();
        // hideShare only ever hides. When it is false, shareButton keeps the visibility the case
        // above gave it.
        if (Config.hideShare) {
            setShareVisibleOrGone(false);
        }
        // Worked example: mode_comment sets commentNum to GONE, but with hideComment false this
        // call makes commentNumWrapper and commentNum VISIBLE again. With hideComment true, both
        // end up GONE.
        if (Config.hideComment) {
            setCommentVisibleOrGone(false);
        } else {
            setCommentVisibleOrGone(true);
        }
    }

    private void setSharewxVisiableOrGone(boolean visiable){
        if (shareWxView == null){
            return;
        }
        shareWxView.setVisibility(visiable ? VISIBLE :GONE);
    }
    /**
     * Passes the current hint and share views to BottomToolbarBinder. applyMode calls it after the
     * per-mode case, and it can be called again to rebind after commentHint changes.
     */
    public final void refreshViews() {
        BottomToolbarBinder.bindCommentHint(writerComment, commentHint);
        BottomToolbarBinder.bindShareCash(shareButton, shareCashImage);
    }

    public void setBottomLikeVisibility(int v) {
        if (likeView != null) {
            likeView.setVisibility(v);
        }
    }

    /**
     * Shows or hides the count wrapper and the count together. applyMode uses it for
     * Config.hideComment, and closeComment uses it to hide both.
     */
    public void setCommentVisibleOrGone(boolean show) {
        if (commentNumWrapper != null) {
            commentNumWrapper.setVisibility(show ? VISIBLE : GONE);
        }
        if (commentNum != null) {
            commentNum.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * Stores the text as commentHint, so a later refreshViews binds the same text, and also shows
     * it now. It does not re-enable a box that closeComment disabled.
     */
    public void setDefaultCommentTips(String text) {
        this.commentHint = text;
        if(writerComment != null) {
            writerComment.setText(text);
        }
    }

    public void setLikeButtonImageSource(boolean animation) {
        if (likeView != null) {
            likeView.setLikeButtonImageSource(animation);
        }
    }

    public void setLikeClickListener(OnClickListener listener) {
        if (likeView != null) {
            likeView.setLikeClickListener(listener);
        }
    }

    public void setShareVisibleOrGone(boolean show) {
        if (shareButton != null) {
            shareButton.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * The article's comments are closed: the write box says so and takes no taps, and the count
     * is hidden.
     */
    public void closeComment() {
        if (writerComment != null) {
            writerComment.setText(R.string.comment_closed_hint);
            writerComment.setEnabled(false);
        }
        setCommentVisibleOrGone(false);
    }

    /**
     * A comment refused because the sign-in is no longer valid (error 115): asks to sign in again,
     * ref naming the article.
     */
    public static void showCommentErrorGuide(Context context, String ref) {
        openLoginDialog(context, ref);
    }

    /**
     * Opens the login dialog through IntentRouter as an Extension of type login_dialog. The ref is
     * recorded on its page statistics, and a from_comment flag goes in the extras. A null context
     * returns without opening anything.
     */
    public static void openLoginDialog(Context context, String ref) {
        if (context == null) {
            return;
        }
        Extension extension = new Extension();
        extension.setType("login_dialog");
        extension.getPageStatisticBean().setRef(ref);

        Bundle bundle = new Bundle();
        bundle.putBoolean("from_comment", true);
        IntentRouter.openExtension(context, extension, 1, null, 101, bundle, -1, new int[0]);
    }

}
