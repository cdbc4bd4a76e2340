/*
 * Binds the audio_float_view_layout tree, whose children include a CircleProgressBar, a
 * LottieAnimationView, a MarqueeTextView, a GalleryListRecyclingImageView, image views and text
 * views. inflate creates the layout, attaches it to a parent if asked, and passes it to bind. bind
 * finds thirteen children by id in a fixed order and throws at the first one that is absent. On
 * success the constructor keeps those thirteen children plus the RelativeLayout root in final
 * fields. Only the three-argument inflate exists, so callers always state the parent and the
 * attach flag.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.view.CircleProgressBar;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.MarqueeTextView;
import com.ifext.newvideo.R;

public final class AudioFloatViewLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final GalleryListRecyclingImageView coverImage;

  @NonNull
  public final ImageView nextButton;

  @NonNull
  public final ImageView playOrPauseButton;

  @NonNull
  public final CircleProgressBar progressBar;

  @NonNull
  public final LottieAnimationView progressCenterAnimation;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final MarqueeTextView titleText;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final LinearLayout centerLayout;

  @NonNull
  public final ImageView circleLeftImage;

  @NonNull
  public final ImageView circleRightImage;

  /**
   * Fourteen views follow the root. The last one, rlContainer, is the same object as rootView when
   * built by bind, and it gets no field; the other thirteen map to fields by position.
   */
  public AudioFloatViewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView audioFloatClose, @NonNull GalleryListRecyclingImageView audioFloatImg,
      @NonNull ImageView audioFloatNext, @NonNull ImageView audioFloatPlayOrPause,
      @NonNull CircleProgressBar audioFloatProgressBar,
      @NonNull LottieAnimationView audioFloatProgressCenter,
      @NonNull RelativeLayout audioFloatProgressLayout, @NonNull TextView audioFloatTime,
      @NonNull MarqueeTextView audioFloatTitle, @NonNull LinearLayout audioFloatTitleLayout,
      @NonNull LinearLayout center, @NonNull ImageView circleLeft, @NonNull ImageView circleRight,
      @NonNull RelativeLayout rlContainer) {
    this.rootView = rootView;
    this.closeButton = audioFloatClose;
    this.coverImage = audioFloatImg;
    this.nextButton = audioFloatNext;
    this.playOrPauseButton = audioFloatPlayOrPause;
    this.progressBar = audioFloatProgressBar;
    this.progressCenterAnimation = audioFloatProgressCenter;
    this.progressLayout = audioFloatProgressLayout;
    this.timeText = audioFloatTime;
    this.titleText = audioFloatTitle;
    this.titleLayout = audioFloatTitleLayout;
    this.centerLayout = center;
    this.circleLeftImage = circleLeft;
    this.circleRightImage = circleRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioFloatViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. The parent is passed only so the root receives
    // LayoutParams of that parent's type.
    View root = inflater.inflate(R.layout.audio_float_view_layout, parent, false);
    // This branch needs a non-null parent, or addView throws NullPointerException. The view is
    // added before bind, so it stays in the parent even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioFloatViewLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // A break from this block skips the return and reaches the throw after it, with id naming the
    // failed lookup. A complete pass returns from inside the block.
    missingId: {
      id = R.id.audio_float_close;
      ImageView audioFloatClose = rootView.findViewById(id);
      if (audioFloatClose == null) {
        break missingId;
      }

      id = R.id.audio_float_img;
      GalleryListRecyclingImageView audioFloatImg = rootView.findViewById(id);
      if (audioFloatImg == null) {
        break missingId;
      }

      id = R.id.audio_float_next;
      ImageView audioFloatNext = rootView.findViewById(id);
      if (audioFloatNext == null) {
        break missingId;
      }

      id = R.id.audio_float_play_or_pause;
      ImageView audioFloatPlayOrPause = rootView.findViewById(id);
      if (audioFloatPlayOrPause == null) {
        break missingId;
      }

      id = R.id.audio_float_progress_bar;
      CircleProgressBar audioFloatProgressBar = rootView.findViewById(id);
      if (audioFloatProgressBar == null) {
        break missingId;
      }

      id = R.id.audio_float_progress_center;
      LottieAnimationView audioFloatProgressCenter = rootView.findViewById(id);
      if (audioFloatProgressCenter == null) {
        break missingId;
      }

      id = R.id.audio_float_progress_layout;
      RelativeLayout audioFloatProgressLayout = rootView.findViewById(id);
      if (audioFloatProgressLayout == null) {
        break missingId;
      }

      id = R.id.audio_float_time;
      TextView audioFloatTime = rootView.findViewById(id);
      if (audioFloatTime == null) {
        break missingId;
      }

      id = R.id.audio_float_title;
      MarqueeTextView audioFloatTitle = rootView.findViewById(id);
      if (audioFloatTitle == null) {
        break missingId;
      }

      id = R.id.audio_float_title_layout;
      LinearLayout audioFloatTitleLayout = rootView.findViewById(id);
      if (audioFloatTitleLayout == null) {
        break missingId;
      }

      // center, circle_left and circle_right are short, generic ids. findViewById returns the
      // first match it reaches while walking the tree, so a repeated id deeper in the layout would
      // not be the one bound.
      id = R.id.center;
      LinearLayout center = rootView.findViewById(id);
      if (center == null) {
        break missingId;
      }

      id = R.id.circle_left;
      ImageView circleLeft = rootView.findViewById(id);
      if (circleLeft == null) {
        break missingId;
      }

      id = R.id.circle_right;
      ImageView circleRight = rootView.findViewById(id);
      if (circleRight == null) {
        break missingId;
      }

      // The cast runs only after all thirteen lookups succeed. A root that has every id but is not
      // a RelativeLayout therefore fails with ClassCastException instead of the missing-view
      // exception.
      RelativeLayout rlContainer = (RelativeLayout) rootView;

      // The root is cast again for the first argument, so rootView and rlContainer refer to the
      // same object.
      return new AudioFloatViewLayoutBinding((RelativeLayout) rootView, audioFloatClose,
          audioFloatImg, audioFloatNext, audioFloatPlayOrPause, audioFloatProgressBar,
          audioFloatProgressCenter, audioFloatProgressLayout, audioFloatTime, audioFloatTitle,
          audioFloatTitleLayout, center, circleLeft, circleRight, rlContainer);
    }
    // getResourceName yields the package:type/entry name of the id that failed. That name is
    // appended to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
