/*
 * Holds the views of a feed card: an author header, a title, image areas (single image, gif,
 * nine-cell grid) and a like/comment/share row. It also holds an optional ItemPlayer. The player
 * is set from outside with setPlayer and is attached and detached together with the holder in
 * onAttach and onDetach. activityCallbacks pauses or resumes it while they are registered on the
 * Application. Registration is added in onAttach and removed in onDetach, and again in recycle.
 * recycle also clears image loads and click listeners and drops the player, so a reused holder
 * starts without one.
 */
package com.tortemex.news2.channel.holder;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.LikeHeartView;
import com.tortemex.news2.widget.UserHeadLayout;
import com.tortemex.news2.widget.WBCommitTitleTextView;
import com.ifext.newvideo.R;

import unnamed.ImageLoader2;
import unnamed.ItemPlayer;

public class FollowWBStyleItemHolder extends BaseChannelViewHolder {

    // Forwards pause/resume of the activity hosting this item to the player.
    public Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The identity test makes the callback act only for the activity object that is this
            // item's view context, so other activities of the app resuming are ignored. The null
            // check covers a holder that has no player yet or has been recycled.
            if (itemView.getContext() == activity && getPlayer(FollowWBStyleItemHolder.this) != null) {
                getPlayer(FollowWBStyleItemHolder.this).onResume();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Same filter as on resume, so only pausing the hosting activity pauses this item's
            // player.
            if (itemView.getContext() == activity && getPlayer(FollowWBStyleItemHolder.this) != null) {
                getPlayer(FollowWBStyleItemHolder.this).onPause();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public UserHeadLayout headerView;
    public TextView wemediaName;
    public TextView time;
    public TextView wemediaIntro;
    public TextView wemediaTag;
    public TextView dafenghaoTag;
    public WBCommitTitleTextView titleView;
    public GalleryListRecyclingImageView singleImage;
    public GalleryListRecyclingImageView gifImage;
    public RelativeLayout singleImageLayout;
    public RelativeLayout freshNewsWrapper;
    public LinearLayout toolsLayout;
    public LikeHeartView likeHeart;
    public View commentLayout;
    public View shareLayout;
    public TextView commentCount;
    public TextView shareCount;
    public TextView imageLabel;
    public GridLayout nineBlockGrid;
    public GalleryListRecyclingImageView nineBlockGif;
    public View deleteButton;
    public View addSubButton;
    public View cancelSubButton;
    public View bottomSpace;

    /**
     * Static accessor used by activityCallbacks. It returns null when no player was set, or after
     * recycle.
     */
    public static ItemPlayer getPlayer(FollowWBStyleItemHolder holder) {
        return holder.player;
    }

    /**
     * Setting the player does not attach it. Attaching only happens on the next onAttach, so set
     * it before the holder is attached if it should follow the view.
     */
    public void setPlayer(ItemPlayer player) {
        this.player = player;
    }

    public ItemPlayer player;

    public FollowWBStyleItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        // Looks up each child view by id once and keeps it in a field. findViewById gives null for
        // an id absent from the inflated layout.
        headerView = (UserHeadLayout) itemView.findViewById(R.id.headerview_card_wemedia);
        wemediaName = (TextView) itemView.findViewById(R.id.tv_card_wemedia_name);
        time = (TextView) itemView.findViewById(androidx.room.R.id.time);
        wemediaIntro = (TextView) itemView.findViewById(R.id.tv_card_wemedia_intro);
        titleView = (WBCommitTitleTextView) itemView.findViewById(R.id.fresh_news_title);
        singleImage = (GalleryListRecyclingImageView) itemView.findViewById(R.id.single_img);
        gifImage = (GalleryListRecyclingImageView) itemView.findViewById(R.id.gif_img);
        singleImageLayout = (RelativeLayout) itemView.findViewById(R.id.single_img_layout);
        freshNewsWrapper = (RelativeLayout) itemView.findViewById(R.id.fresh_news_wrapper);
        toolsLayout = (LinearLayout) itemView.findViewById(R.id.layout_tools);
        likeHeart = (LikeHeartView) itemView.findViewById(R.id.tools_layout_praise_trample);
        commentLayout = itemView.findViewById(R.id.tools_layout_comment);
        shareLayout = itemView.findViewById(R.id.tools_layout_share);
        commentCount = (TextView) itemView.findViewById(R.id.tools_txt_comment_count);
        shareCount = (TextView) itemView.findViewById(R.id.tools_txt_share_count);
        imageLabel = (TextView) itemView.findViewById(R.id.txt_image_lable);
        wemediaTag = (TextView) itemView.findViewById(R.id.tv_card_wemedia_tag);
        dafenghaoTag = (TextView) itemView.findViewById(R.id.tv_we_media_dafenghao_tag);
        nineBlockGrid = (GridLayout) itemView.findViewById(R.id.gl_nine_block);
        deleteButton = itemView.findViewById(R.id.del_click);
        cancelSubButton = itemView.findViewById(R.id.iv_card_wemedia_cancel_sub);
        addSubButton = itemView.findViewById(R.id.tv_card_wemedia_add_sub);
        bottomSpace = itemView.findViewById(R.id.bottom_space);
        nineBlockGif = (GalleryListRecyclingImageView) itemView.findViewById(R.id.gl_nine_block_gif);
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // The player is optional. When present it is attached before the lifecycle callbacks are
        // registered, so a resume that arrives afterwards finds it attached.
        if (player != null) {
            player.attach();
        }
        // Activity lifecycle events are delivered through the Application for every activity. The
        // identity filter in activityCallbacks narrows them to this item's activity.
        final Application application = (Application) itemView.getContext().getApplicationContext();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(activityCallbacks);
        }
    }

    @Override
    public void onDetach() {
        // Reverse of onAttach: detaches the player and unregisters the callbacks, so an off-screen
        // item no longer reacts to pause or resume.
        super.onDetach();
        if (player != null) {
            player.detach();
        }
        Application application = (Application) itemView.getContext().getApplicationContext();
        if (player != null) {
            player.detach();
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(activityCallbacks);
        }
    }

    @Override
    public void recycle() {
        // Clears the single image, then every child of the nine-cell grid (for a full grid,
        // children 0 to 8). It removes each child's click listener, so the reused holder keeps no
        // handler from its previous item.
        ImageLoader2.clear(singleImage.getContext(),singleImage);
        if (nineBlockGrid != null) {
            for (int i = 0; i < nineBlockGrid.getChildCount(); i++) {
                View imageView = nineBlockGrid.getChildAt(i);
                if (imageView != null) {
                    ImageLoader2.clear(imageView.getContext(), imageView);
                    imageView.setOnClickListener(null);
                }
            }
        }
        this.itemView.setOnClickListener(null);
        super.recycle();
        // Unregisters the same callbacks object through the app instance, then nulls the player.
        // After that, getPlayer returns null and later callbacks and onAttach skip it.
        IfengNewsApp.requireInstance().unregisterActivityLifecycleCallbacks(activityCallbacks);
        player = null;
    }

}
