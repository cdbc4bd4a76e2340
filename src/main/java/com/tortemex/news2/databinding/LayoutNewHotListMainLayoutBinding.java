/*
 * Binds the hot-list screen layout, whose top view is a CoordinatorLayout. bind takes an already
 * inflated root, looks up thirteen children by id in turn and passes them to the constructor,
 * which keeps them in final public fields. The getters return those same field values under role
 * names, so a caller using either form reaches the same views.
 */
package com.tortemex.news2.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UniversalViewPager;
import com.tortemex.news2.widget.tablayout.ChannelTabLayout;
import com.ifext.newvideo.R;

public final class LayoutNewHotListMainLayoutBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final ImageView imageBack;

  /**
   * Holds img_center_small_thumbnail, which getTitleImage returns.
   */
  @NonNull
  public final GalleryListRecyclingImageView imgCenterSmallThumbnail;

  /**
   * Holds img_headbg, which getBannerImage returns.
   */
  @NonNull
  public final GalleryListRecyclingImageView imgHeadbg;

  @NonNull
  public final ImageView imgShare;

  /**
   * Holds linear_content; getTabContainer returns it.
   */
  @NonNull
  public final LinearLayout linearContent;

  /**
   * Holds rl_top_bar; getToolbarContainer returns it.
   */
  @NonNull
  public final RelativeLayout rlTopBar;

  @NonNull
  public final ChannelTabLayout tabLayout;

  /**
   * Holds top_bar, the Toolbar that getCollapsedBar returns.
   */
  @NonNull
  public final Toolbar topBar;

  @NonNull
  public final TextView txtTitle;

  /**
   * Holds view_tab_bg; no getter returns it, so callers reach it only through this field.
   */
  @NonNull
  public final View viewTabBg;

  @NonNull
  public final UniversalViewPager viewpager;

  /**
   * Parameters follow bind's lookup order, and each stored one goes into the field of the same
   * name.
   */
  public LayoutNewHotListMainLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarlayout, @NonNull CollapsingToolbarLayout collapsToolbar,
      @NonNull ImageView imageBack, @NonNull GalleryListRecyclingImageView imgCenterSmallThumbnail,
      @NonNull GalleryListRecyclingImageView imgHeadbg, @NonNull ImageView imgShare,
      @NonNull LinearLayout linearContent, @NonNull RelativeLayout rlTopBar,
      @NonNull ChannelTabLayout tabLayout, @NonNull Toolbar topBar, @NonNull TextView txtTitle,
      @NonNull View viewTabBg, @NonNull UniversalViewPager viewpager) {
    // Fields are final and set only here, so a binding's views never change after bind returns.
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.imageBack = imageBack;
    this.imgCenterSmallThumbnail = imgCenterSmallThumbnail;
    this.imgHeadbg = imgHeadbg;
    this.imgShare = imgShare;
    this.linearContent = linearContent;
    this.rlTopBar = rlTopBar;
    this.tabLayout = tabLayout;
    this.topBar = topBar;
    this.txtTitle = txtTitle;
    this.viewTabBg = viewTabBg;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the CoordinatorLayout that was passed to bind.
    return rootView;
  }

  // The views under the names NewHotListActivity reads them by. The banner title is the one title
  // view; it shows in the collapsed bar.

  @NonNull
  public AppBarLayout getAppBarLayout() {
    // Each getter reads a field set once in the constructor, so repeated calls give the same view.
    return appbarlayout;
  }

  @NonNull
  public ChannelTabLayout getTabBar() {
    // Returns tab_layout, the ChannelTabLayout held in tabLayout.
    return tabLayout;
  }

  @NonNull
  public UniversalViewPager getViewPager() {
    return viewpager;
  }

  @NonNull
  public GalleryListRecyclingImageView getBannerImage() {
    return imgHeadbg;
  }

  @NonNull
  public GalleryListRecyclingImageView getTitleImage() {
    return imgCenterSmallThumbnail;
  }

  @NonNull
  public TextView getBannerTitle() {
    return txtTitle;
  }

  @NonNull
  public TextView getCollapsedTitle() {
    // This is the same object getBannerTitle returns, so setting text through either getter
    // changes the one view.
    return txtTitle;
  }

  @NonNull
  public Toolbar getCollapsedBar() {
    return topBar;
  }

  @NonNull
  public RelativeLayout getToolbarContainer() {
    return rlTopBar;
  }

  @NonNull
  public LinearLayout getTabContainer() {
    return linearContent;
  }

  @NonNull
  public static LayoutNewHotListMainLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is named in the exception.
    int id;
    // A break leaves the block with id still set to the lookup that failed; the return inside runs
    // only if every lookup found a view.
    missingId: {
      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = rootView.findViewById(id);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.collaps_toolbar;
      CollapsingToolbarLayout collapsToolbar = rootView.findViewById(id);
      if (collapsToolbar == null) {
        break missingId;
      }

      id = R.id.image_back;
      ImageView imageBack = rootView.findViewById(id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.img_center_small_thumbnail;
      GalleryListRecyclingImageView imgCenterSmallThumbnail = rootView.findViewById(id);
      if (imgCenterSmallThumbnail == null) {
        break missingId;
      }

      id = R.id.img_headbg;
      GalleryListRecyclingImageView imgHeadbg = rootView.findViewById(id);
      if (imgHeadbg == null) {
        break missingId;
      }

      id = R.id.img_share;
      ImageView imgShare = rootView.findViewById(id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.linear_content;
      LinearLayout linearContent = rootView.findViewById(id);
      if (linearContent == null) {
        break missingId;
      }

      id = R.id.rl_top_bar;
      RelativeLayout rlTopBar = rootView.findViewById(id);
      if (rlTopBar == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      ChannelTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.top_bar;
      Toolbar topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.view_tab_bg;
      View viewTabBg = rootView.findViewById(id);
      if (viewTabBg == null) {
        break missingId;
      }

      id = R.id.viewpager;
      UniversalViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast holds only when the layout's top view is a CoordinatorLayout; any other root
      // raises ClassCastException.
      return new LayoutNewHotListMainLayoutBinding((CoordinatorLayout) rootView, appbarlayout,
          collapsToolbar, imageBack, imgCenterSmallThumbnail, imgHeadbg, imgShare, linearContent,
          rlTopBar, tabLayout, topBar, txtTitle, viewTabBg, viewpager);
    }
    // This line is reached only through a break, so id is the first failed lookup: if tab_layout
    // and viewpager are both absent, only tab_layout is named, because the search stops there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
