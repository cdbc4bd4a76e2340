/*
 * Collects the views of the activity_phoenix_tv_detail layout. These are the back and share
 * controls, the tab layout and view pager, the thumbnail, the video target, and a nested binding
 * for the bottom column. inflate creates the layout and passes its root to bind. bind looks up
 * each view by ID in a fixed order and binds the bottom-column subtree as soon as it is found. The
 * first missing ID stops bind with a NullPointerException that names it; otherwise the constructor
 * fills the public fields.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.tortemex.news2.widget.UniversalViewPager;
import com.tortemex.news2.widget.tablayout.ChannelTabLayout;
import com.ifext.newvideo.R;
import com.jaltavia.view.recyclerview.PageRecyclerView;

public final class ActivityPhoenixTvDetailBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Wraps the subtree found by R.id.ifeng_tv_live_bottom_column; it is produced by that class's
   * own bind rather than by a plain lookup.
   */
  @NonNull
  public final IfengTvLiveBottomColumnBinding ifengTvLiveBottomColumn;

  @NonNull
  public final LoadingOrRetryView loadStateView;

  @NonNull
  public final RelativeLayout rlReview;

  @NonNull
  public final LottieAnimationView shareWx;

  @NonNull
  public final View statusBarPlaceholder;

  @NonNull
  public final ChannelTabLayout tabLayout;

  @NonNull
  public final GalleryListRecyclingImageView thumb;

  @NonNull
  public final TextView txtBackLive;

  @NonNull
  public final MediaPlayerFrameLayout videoTarget;

  @NonNull
  public final UniversalViewPager viewPager;

  /**
   * The parameters follow bind's lookup order. The sharewx and viewpager arguments are stored in
   * the shareWx and viewPager fields.
   */
  public ActivityPhoenixTvDetailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull View dividerLine, @NonNull IfengTvLiveBottomColumnBinding ifengTvLiveBottomColumn,
      @NonNull LoadingOrRetryView loadStateView, @NonNull PageRecyclerView lvVideoDetailList,
      @NonNull RelativeLayout rlColumn, @NonNull RelativeLayout rlContainer,
      @NonNull RelativeLayout rlReview, @NonNull LottieAnimationView sharewx,
      @NonNull View statusBarPlaceholder, @NonNull ChannelTabLayout tabLayout,
      @NonNull GalleryListRecyclingImageView thumb, @NonNull TextView txtBackLive,
      @NonNull RelativeLayout videoTargetParent, @NonNull RelativeLayout videoPlayerParent,
      @NonNull MediaPlayerFrameLayout videoTarget, @NonNull UniversalViewPager viewpager) {
    this.rootView = rootView;
    this.back = back;
    this.ifengTvLiveBottomColumn = ifengTvLiveBottomColumn;
    this.loadStateView = loadStateView;
    this.rlReview = rlReview;
    this.shareWx = sharewx;
    this.statusBarPlaceholder = statusBarPlaceholder;
    this.tabLayout = tabLayout;
    this.thumb = thumb;
    this.txtBackLive = txtBackLive;
    this.videoTarget = videoTarget;
    this.viewPager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoenixTvDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container layout params are applied and the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoenixTvDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching with attachToParent true requires a
    // non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_phoenix_tv_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoenixTvDetailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID kept for the error below.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      // Required like every other lookup, so its absence stops bind here, before the bottom column
      // is checked.
      id = R.id.divider_line;
      View dividerLine = rootView.findViewById(id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.ifeng_tv_live_bottom_column;
      View ifengTvLiveBottomColumn = rootView.findViewById(id);
      if (ifengTvLiveBottomColumn == null) {
        break missingId;
      }
      // The nested binding is built immediately, before the remaining views are checked. A later
      // missing view still aborts the whole bind.
      IfengTvLiveBottomColumnBinding ifengTvLiveBottomColumnBinding = IfengTvLiveBottomColumnBinding.bind(ifengTvLiveBottomColumn);

      id = R.id.load_state_view;
      LoadingOrRetryView loadStateView = rootView.findViewById(id);
      if (loadStateView == null) {
        break missingId;
      }

      // Found by R.id.lv_video_detail_list and passed to the constructor in this position, between
      // loadStateView and rlColumn.
      id = R.id.lv_video_detail_list;
      PageRecyclerView lvVideoDetailList = rootView.findViewById(id);
      if (lvVideoDetailList == null) {
        break missingId;
      }

      id = R.id.rl_column;
      RelativeLayout rlColumn = rootView.findViewById(id);
      if (rlColumn == null) {
        break missingId;
      }

      id = R.id.rl_container;
      RelativeLayout rlContainer = rootView.findViewById(id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.rl_review;
      RelativeLayout rlReview = rootView.findViewById(id);
      if (rlReview == null) {
        break missingId;
      }

      // Looked up by R.id.sharewx; an absent view leaves id at that value, so the message names
      // sharewx.
      id = R.id.sharewx;
      LottieAnimationView sharewx = rootView.findViewById(id);
      if (sharewx == null) {
        break missingId;
      }

      id = R.id.status_bar_place_holder;
      View statusBarPlaceholder = rootView.findViewById(id);
      if (statusBarPlaceholder == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      ChannelTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.thumb;
      GalleryListRecyclingImageView thumb = rootView.findViewById(id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.txt_back_live;
      TextView txtBackLive = rootView.findViewById(id);
      if (txtBackLive == null) {
        break missingId;
      }

      // Taken from the root itself with no lookup, so no ID is checked for it. The cast requires
      // the root to be a RelativeLayout.
      RelativeLayout videoTargetParent = (RelativeLayout) rootView;

      // Trace: if every earlier view is found but video_player_parent is missing, id holds its ID
      // at the break, so the message names video_player_parent.
      id = R.id.video_player_parent;
      RelativeLayout videoPlayerParent = rootView.findViewById(id);
      if (videoPlayerParent == null) {
        break missingId;
      }

      id = R.id.video_target;
      MediaPlayerFrameLayout videoTarget = rootView.findViewById(id);
      if (videoTarget == null) {
        break missingId;
      }

      // This is the last lookup. Once it passes, every required ID has been found and only the
      // construction below remains.
      id = R.id.viewpager;
      UniversalViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout a second time for the rootView field; it matches the
      // object already held as videoTargetParent.
      return new ActivityPhoenixTvDetailBinding((RelativeLayout) rootView, back, dividerLine,
          ifengTvLiveBottomColumnBinding, loadStateView, lvVideoDetailList, rlColumn, rlContainer,
          rlReview, sharewx, statusBarPlaceholder, tabLayout, thumb, txtBackLive, videoTargetParent,
          videoPlayerParent, videoTarget, viewpager);
    }
    // This is reached only by a break. getResourceName converts the stored numeric ID into a
    // readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
