/*
 * Binds the TV header layout: inflate builds the view tree from layout_ifeng_tv_header and hands
 * its root to bind. bind finds each required child by id and passes them to the constructor, which
 * keeps them in final public fields. A binding is built only when the root is a RelativeLayout and
 * all fourteen looked-up ids resolve; otherwise bind throws before any object exists. Callers then
 * reach the header's views through the fields, and the root through getRoot.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

public final class LayoutIfengTvHeaderBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Holds the view found under horizon_scroll; the field name differs from the id.
   */
  @NonNull
  public final HorizontalScrollView timeLayout;

  /**
   * Holds the view found under img_bg.
   */
  @NonNull
  public final GalleryListRecyclingImageView imgBackground;

  @NonNull
  public final ImageView imgExpand;

  /**
   * The expand control under the name the header's screen also uses; the same view as imgExpand.
   */
  @NonNull
  public final ImageView tvExpand;

  @NonNull
  public final ImageView imgFollow;

  @NonNull
  public final ImageView imgStart;

  /**
   * Holds the view found under rl_desc_container; videoContainer below likewise holds
   * rl_video_container.
   */
  @NonNull
  public final RelativeLayout descContainer;

  @NonNull
  public final RelativeLayout videoContainer;

  @NonNull
  public final GalleryListRecyclingImageView thumb;

  @NonNull
  public final LinearLayout timeContainer;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtTitle;

  /**
   * Parameters follow bind's lookup order, and each kept view is stored under its field name, so
   * horizonScroll becomes timeLayout and imgBg becomes imgBackground.
   */
  public LayoutIfengTvHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull HorizontalScrollView horizonScroll, @NonNull GalleryListRecyclingImageView imgBg,
      @NonNull ImageView imgExpand, @NonNull ImageView imgFollow, @NonNull ImageView imgStart,
      @NonNull LinearLayout llTop, @NonNull RelativeLayout rlAuthor,
      @NonNull RelativeLayout rlDescContainer, @NonNull RelativeLayout rlVideoContainer,
      @NonNull GalleryListRecyclingImageView thumb, @NonNull LinearLayout timeContainer,
      @NonNull TextView txtDesc, @NonNull TextView txtTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.timeLayout = horizonScroll;
    this.imgBackground = imgBg;
    this.imgExpand = imgExpand;
    // Because both names refer to one object, a change made through either field is seen through
    // the other.
    this.tvExpand = imgExpand;
    this.imgFollow = imgFollow;
    this.imgStart = imgStart;
    this.descContainer = rlDescContainer;
    this.videoContainer = rlVideoContainer;
    this.thumb = thumb;
    this.timeContainer = timeContainer;
    this.txtDesc = txtDesc;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIfengTvHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // which is what bind needs; passing parent still lets the inflater build layout params from
    // it.
    View root = inflater.inflate(R.layout.layout_ifeng_tv_header, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIfengTvHeaderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is named in the exception.
    int id;
    missingId: {
      id = R.id.horizon_scroll;
      HorizontalScrollView horizonScroll = rootView.findViewById(id);
      if (horizonScroll == null) {
        break missingId;
      }

      id = R.id.img_bg;
      GalleryListRecyclingImageView imgBg = rootView.findViewById(id);
      if (imgBg == null) {
        break missingId;
      }

      id = R.id.img_expand;
      ImageView imgExpand = rootView.findViewById(id);
      if (imgExpand == null) {
        break missingId;
      }

      id = R.id.img_follow;
      ImageView imgFollow = rootView.findViewById(id);
      if (imgFollow == null) {
        break missingId;
      }

      id = R.id.img_start;
      ImageView imgStart = rootView.findViewById(id);
      if (imgStart == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = rootView.findViewById(id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.rl_author;
      RelativeLayout rlAuthor = rootView.findViewById(id);
      if (rlAuthor == null) {
        break missingId;
      }

      id = R.id.rl_desc_container;
      RelativeLayout rlDescContainer = rootView.findViewById(id);
      if (rlDescContainer == null) {
        break missingId;
      }

      id = R.id.rl_video_container;
      RelativeLayout rlVideoContainer = rootView.findViewById(id);
      if (rlVideoContainer == null) {
        break missingId;
      }

      id = R.id.thumb;
      GalleryListRecyclingImageView thumb = rootView.findViewById(id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.time_container;
      LinearLayout timeContainer = rootView.findViewById(id);
      if (timeContainer == null) {
        break missingId;
      }

      id = R.id.txt_desc;
      TextView txtDesc = rootView.findViewById(id);
      if (txtDesc == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // The cast holds only if the layout's top view is a RelativeLayout; any other root type
      // raises ClassCastException here.
      return new LayoutIfengTvHeaderBinding((RelativeLayout) rootView, horizonScroll, imgBg,
          imgExpand, imgFollow, imgStart, llTop, rlAuthor, rlDescContainer, rlVideoContainer, thumb,
          timeContainer, txtDesc, txtTitle, viewLine);
    }
    // This line is reached only by a break, so id holds the first lookup that failed: if
    // horizon_scroll resolves but img_bg does not, the message ends with img_bg's resource name in
    // package:id/img_bg form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
