/*
 * Binds a collapsing-header screen rooted at a CoordinatorLayout, with an app bar, toolbar, tab
 * layout and view pager. The static bind method finds twelve views by id in a fixed order and
 * stops at the first one that returns null. It then throws a NullPointerException that names that
 * id's resource. Once all twelve are present, it casts the root and hands the views to the
 * constructor, which stores eleven of them in public final fields under names that differ from
 * their ids.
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

public final class LayoutAudioHotRankLayoutBinding implements ViewBinding {

    /**
     * The root is typed as CoordinatorLayout, so bind must be given a view of exactly that kind or
     * a subclass.
     */
    @NonNull
    public final CoordinatorLayout root;
    @NonNull
    public final AppBarLayout appbar;
    @NonNull
    public final CollapsingToolbarLayout ctToolbar;
    @NonNull
    public final ImageView backIv;
    @NonNull
    public final LinearLayout headerView;
    /**
     * Held as a plain View, so bind accepts any widget type under the overlay id.
     */
    @NonNull
    public final View overlay;
    @NonNull
    public final RelativeLayout flToolbar;
    @NonNull
    public final ChannelTabLayout tabLayout;
    @NonNull
    public final Toolbar ltToolbar;
    @NonNull
    public final TextView backTv;
    /**
     * Holds the UniversalViewPager found under the viewpager id.
     */
    @NonNull
    public final UniversalViewPager vp;

    /**
     * Parameters map to fields under new names: image_back becomes backIv, linear_content becomes
     * headerView, rl_top_bar becomes flToolbar, top_bar becomes ltToolbar, txt_title becomes
     * backTv and viewpager becomes vp.
     */
    public LayoutAudioHotRankLayoutBinding(@NonNull CoordinatorLayout root,
            @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collaspToolbar,
            @NonNull ImageView backButton, @NonNull GalleryListRecyclingImageView imgCenterSmallThumbnail,
            @NonNull GalleryListRecyclingImageView imgHeadbg, @NonNull LinearLayout linearContent,
            @NonNull View overlay, @NonNull RelativeLayout topBarLayout,
            @NonNull ChannelTabLayout tabLayout, @NonNull Toolbar topBar,
            @NonNull TextView titleText, @NonNull UniversalViewPager viewPager) {
        this.root = root;
        this.appbar = appBarLayout;
        this.ctToolbar = collaspToolbar;
        this.backIv = backButton;
        this.headerView = linearContent;
        this.overlay = overlay;
        this.flToolbar = topBarLayout;
        this.tabLayout = tabLayout;
        this.ltToolbar = topBar;
        this.backTv = titleText;
        this.vp = viewPager;
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static LayoutAudioHotRankLayoutBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view for the error message.
        int id;
        missingId: {
            // Each lookup casts its result. A view that has the right id but the wrong type throws
            // ClassCastException at that cast, not the missing-view exception.
            id = R.id.appbarlayout;
            AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.collaps_toolbar;
            CollapsingToolbarLayout collaspToolbar = (CollapsingToolbarLayout) rootView.findViewById(id);
            if (collaspToolbar == null) {
                break missingId;
            }

            id = R.id.image_back;
            ImageView backButton = (ImageView) rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.img_center_small_thumbnail;
            // Both GalleryListRecyclingImageView lookups are required. A layout lacking
            // img_center_small_thumbnail or img_headbg makes bind throw.
            GalleryListRecyclingImageView imgCenterSmallThumbnail = (GalleryListRecyclingImageView) rootView.findViewById(id);
            if (imgCenterSmallThumbnail == null) {
                break missingId;
            }

            id = R.id.img_headbg;
            GalleryListRecyclingImageView imgHeadbg = (GalleryListRecyclingImageView) rootView.findViewById(id);
            if (imgHeadbg == null) {
                break missingId;
            }

            id = R.id.linear_content;
            LinearLayout linearContent = (LinearLayout) rootView.findViewById(id);
            if (linearContent == null) {
                break missingId;
            }

            id = R.id.overlay;
            // No cast here, so overlay can never fail on type, only on absence.
            View overlay = rootView.findViewById(id);
            if (overlay == null) {
                break missingId;
            }

            id = R.id.rl_top_bar;
            RelativeLayout topBarLayout = (RelativeLayout) rootView.findViewById(id);
            if (topBarLayout == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            ChannelTabLayout tabLayout = (ChannelTabLayout) rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.top_bar;
            Toolbar topBar = (Toolbar) rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.txt_title;
            TextView titleText = (TextView) rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.viewpager;
            UniversalViewPager viewPager = (UniversalViewPager) rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // The root is cast only after all twelve lookups succeed. A non-CoordinatorLayout root
            // therefore surfaces as ClassCastException only when no view is missing.
            return new LayoutAudioHotRankLayoutBinding((CoordinatorLayout) rootView, appBarLayout,
                    collaspToolbar, backButton, imgCenterSmallThumbnail, imgHeadbg, linearContent,
                    overlay, topBarLayout, tabLayout, topBar, titleText, viewPager);
        }
        // The id still holds the first failed lookup. For example, if the first five views are
        // found but linear_content is missing, the message names linear_content and the later ids
        // are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
