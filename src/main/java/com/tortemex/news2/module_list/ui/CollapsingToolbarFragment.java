/*
 * Shows a module-list page under a collapsing app bar, with a configurable header and an embedded
 * list. The page data is a serialized CustomListRootBean in the arguments. The lifecycle sets the
 * order of work: onCreateView inflates the layout, onViewCreated wires the views and registers the
 * app-bar listener through initViews, and onActivityCreated calls loadRootData. loadRootData binds
 * the banner and top bar, then adds a ModuleListFragment into the list container. While the bar
 * scrolls, the collapse fraction fades the toolbar title, logo and bottom line, and each state
 * change swaps icons between white (expanded) and grey (collapsed) variants; clicks go to the
 * child list or to FollowUtil.
 */
package com.tortemex.news2.module_list.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Priority;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tortemex.news2.bean.module_list.CustomListDataBean;
import com.tortemex.news2.bean.module_list.CustomListRootBean;
import com.tortemex.news2.bean.module_list.ListConfigBean;
import com.tortemex.news2.bean.module_list.ListPageInfoBean;
import com.tortemex.news2.bean.module_list.TopbarBean;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.util.AppBarStateChangeListener;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragment;

import java.util.List;

import unnamed.BackPressListener;
import unnamed.CommonImageConfig;
import unnamed.DeviceUtil;
import unnamed.DensityUtil;
import unnamed.FollowUtil;
import unnamed.HeadImageRequests;
import unnamed.ImageLoader2;
import unnamed.ListTypeUtil;
import unnamed.ScreenUtil;
import unnamed.TextLayoutUtil;
import unnamed.ThemeUtil;
import unnamed.ViewUtils;

/**
 * 包含滑动折叠效果的自定义容器
 */
@NBSInstrumented
public class CollapsingToolbarFragment extends BaseFragment implements View.OnClickListener, BackPressListener {

    /**
     * Overlay over the header image. loadBackground shows it only for a blurred background, and
     * every banner path hides it first.
     */
    public View layerView;
    /**
     * Set in onCreateView and returned as the fragment's view.
     */
    public View rootView;//根View
    public CollapsingToolbarLayout toolbarLayout;
    public AppBarLayout appBarLayout;
    /**
     * Container of the header background image. loadBackground sets its height to the computed
     * image height, and showLogoBanner hides it.
     */
    public View headerImgLayout;

    public TextView firstDescText;
    public TextView secondDescText;
    public TextView titleText;
    public TextView topTitle;
    public TextView columnName;
    public TextView columnDesc;

    public ImageView backImage;
    public ImageView moreImage;
    /**
     * Receives the background image for the three-line and picture banners. onDestroy cancels its
     * request and clears its drawable.
     */
    public ImageView foldThumbnail;
    public ImageView foldSmallThumbnail;
    /**
     * Visible only while the bar is collapsed. Its alpha follows the collapse fraction in
     * updateAlpha.
     */
    public ImageView bottomLine;
    public ImageView followImage;

    public GalleryListRecyclingImageView logoImage;
    public GalleryListRecyclingImageView columnBgImage;//栏目背景
    public GalleryListRecyclingImageView columnLogo;//栏目logo

    public RelativeLayout headerTopLayout;
    /**
     * Header for the logo banner. showLogoBanner shows it, and the other banner types hide it.
     */
    public RelativeLayout headerColumnLayout;//标准栏目顶部布局

    public LinearLayout secondDescContainer;
    public LinearLayout centerContainer;
    /**
     * Host for the child list fragment, which is added under childTag. Its background is reset to
     * a drawable in applyBanner and switched to a solid colour when a second description line is
     * shown.
     */
    public LinearLayout listContainer;//内容区域容器
    /**
     * Its right padding depends on whether the more/share icon is showing (see
     * setRightToolsPadding).
     */
    public LinearLayout toolbarRightTools;

    /**
     * Starts as EXPANDED to match a freshly laid-out bar, and updateState keeps it current. The
     * follow helpers receive it so they pick the icon variant for the current bar state.
     */
    public AppBarStateChangeListener.State currentState = AppBarStateChangeListener.State.EXPANDED;
    /**
     * Stays null until showListFragment runs. getChildListFragment returns null while it is null
     * or empty, so the back, title and more actions then have no child to reach.
     */
    public String childTag = null;
    /**
     * Taken from the top bar's follow config. It stays null or empty when no follow tool is
     * configured, and FollowUtil receives that value as it is.
     */
    public String followId;
    public String staticId;
    /**
     * Starts at -1, so the first title click always gives a large difference and only records the
     * time instead of scrolling.
     */
    public long lastClickTime = -1;

    /**
     * Holds the last "more" or "share" tool seen by bindTopBar. While it is empty, updateMoreIcon
     * keeps the icon hidden on every state change.
     */
    public String topTool = null;

    /**
     * 添加一个offsetChanged监听
     */
    public void addOffsetListener(AppBarStateChangeListener offsetChangeListener) {
        // appBarLayout exists only after initViews, so a listener passed earlier, or a null
        // listener, is dropped rather than stored.
        if (appBarLayout != null && offsetChangeListener != null) {
            appBarLayout.addOnOffsetChangedListener(offsetChangeListener);
        }
    }

    //获取刘海屏高度
    public final int getStatusBarHeight() {
        FragmentActivity activity = getActivity();
        if (null == activity) {
            return 0;
        }
        // Screens without a notch return 0. The logo and picture banner heights therefore grow by
        // the status bar only on notched devices.
        boolean isNotch = ScreenUtil.isNotchScreen(activity);
        if (!isNotch) {
            return 0;
        }
        int height = ScreenUtil.getStatusBarHeight(activity);
        // Falls back to 24dp when the platform reports no positive height for a notched screen.
        if (height <= 0) {
            height = DensityUtil.dp2px(24.0f);
        }
        return height;
    }

    public Fragment getChildListFragment() {
        // getChildFragmentManager needs the fragment to be attached, so detached calls return null
        // first.
        if (!isAdded() || TextUtils.isEmpty(childTag)) {
            return null;
        }
        return getChildFragmentManager().findFragmentByTag(childTag);
    }

    public final CustomListRootBean getRootData() {
        Bundle arguments = getArguments();
        if (null == arguments) {
            return null;
        }
        // Same arguments key that loadRootData reads. The whole bundle is also forwarded to the
        // child list fragment.
        return (CustomListRootBean) arguments.getSerializable("module_list_root_data");
    }

    public final String getSubscribeType(String channelType) {
        // Only the contents page type maps to "subscribe_solo_column". Every other value,
        // including null, maps to "subscribe_hotspot".
        if (TextUtils.equals(StatisticUtil.StatisticPageType.contents.toString(), channelType)) {
            return "subscribe_solo_column";
        }
        return "subscribe_hotspot";
    }

    public final int measureViewHeight(@NonNull TextView view) {
        int visibility = view.getVisibility();
        if (visibility == View.GONE) {
            return 0;
        }
        // Predicts the laid-out height before layout has run. It lays out the text at screen width
        // minus 30dp and adds the vertical margins and padding. Example: margins 8+8, padding 4+4
        // and two 20px lines give 56px. A GONE view adds nothing.
        int viewWidth = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(30.0f);
        int viewHeight = 0;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            viewHeight += ((ViewGroup.MarginLayoutParams) layoutParams).topMargin;
            viewHeight += ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }
        viewHeight += view.getPaddingBottom();
        viewHeight += view.getPaddingTop();
        StaticLayout staticLayout = TextLayoutUtil.createStaticLayout(view, viewWidth);
        // When no layout can be built, only margins and padding are counted.
        if (null != staticLayout) {
            viewHeight += staticLayout.getHeight();
        }
        return viewHeight;
    }


    public final void updateAlpha(float offset) {
        if (titleText == null) {
            return;
        }

        // Snaps values very close to the ends to exactly 0 or 1 so the views become fully
        // transparent or opaque. Example: 0.5 stays 0.5, 0.000005 becomes 0, and 0.999995 becomes
        // 1. The titleText check makes calls before initViews do nothing.
        float alpha = 0;
        //临界范围过滤
        if (offset <= 0.00001) {
            alpha = 0;
        } else if (offset <= 0.99999) {
            //中间段alpha值
            alpha = offset;
        } else {
            alpha = 1;
        }

        logoImage.setAlpha(alpha);
        titleText.setAlpha(alpha);
        if (bottomLine != null) {
            bottomLine.setAlpha(alpha);
        }
    }

    /**
     * 绑定数据
     *
     * @param listData 模块化列表数据
     */
    public void bindData(@NonNull CustomListDataBean listData) {
        ListConfigBean config = listData.getConfig();
        if (config == null) {
            return;
        }

        // Cleared so a reload without a more/share tool keeps the icon hidden on later state
        // changes. bindTopBar sets it again if one is configured.
        topTool = null;
        //静态id
        staticId = config.getStaticId();
        // A missing config or page info returns early and leaves the header from any earlier
        // binding in place.
        ListPageInfoBean pageInfo = config.getPageinfo();
        if (pageInfo == null) {
            return;
        }

        applyBanner(pageInfo);
        bindTopBar(pageInfo);
    }

    public final void loadRootData() {
        Bundle arguments = getArguments();
        if (null == arguments) {
            return;
        }
        // The list fragment is added only when server data is present. Missing arguments, root or
        // data leave the container empty.
        CustomListRootBean root = (CustomListRootBean) arguments.getSerializable("module_list_root_data");
        if (root == null) {
            return;
        }
        CustomListDataBean listData = root.getServerData();
        if (listData == null) {
            return;
        }

        bindData(listData);
        // The fixed tag "one" is what getChildListFragment later looks up.
        showListFragment(root, "one");
    }

    public final void initViews(@NonNull View view) {
        headerImgLayout = view.findViewById(R.id.header_img_layout);

        appBarLayout = view.findViewById(R.id.app_bar_layout);

        // State changes go to updateState. Offset changes become a 0..1 collapse fraction that is
        // passed to updateAlpha.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                dispatchState(CollapsingToolbarFragment.this, state);
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The base listener is called first so it still sees every offset it uses to
                // detect state changes.
                super.onOffsetChanged(appBarLayout, i);
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // The offset is 0 when expanded and grows negative as the bar collapses. Example:
                // a range of 300 and an offset of -150 give 0.5.
                float aimOffset = Math.abs(i) / (float) totalScrollRange;
                dispatchOffset(CollapsingToolbarFragment.this, aimOffset);
            }
        });

        backImage = view.findViewById(R.id.image_back);
        moreImage = view.findViewById(R.id.image_more);
        logoImage = view.findViewById(R.id.image_logo);
        titleText = view.findViewById(R.id.txt_title);
        followImage = view.findViewById(R.id.toolbar_follow_iv);
        toolbarRightTools = view.findViewById(R.id.toolbar_right_tools);
        bottomLine = view.findViewById(R.id.bottom_line);
        topTitle = view.findViewById(R.id.top_title);
        firstDescText = view.findViewById(R.id.desc_first);
        foldThumbnail = view.findViewById(R.id.image_fold_thumbnail);
        foldSmallThumbnail = view.findViewById(R.id.image_fold_center_small_thumbnail);

        toolbarLayout = view.findViewById(R.id.toolbar_layout);
        headerTopLayout = view.findViewById(R.id.header_top_rlv);
        centerContainer = view.findViewById(R.id.ll_center_container);
        layerView = view.findViewById(R.id.view_layer);

        listContainer = view.findViewById(R.id.list_container);
        secondDescText = view.findViewById(R.id.second_desc_tv);
        secondDescContainer = view.findViewById(R.id.second_desc_container);

        // The column header sits in a ViewStub. It is inflated before its child views are looked
        // up, because findViewById cannot reach views inside an uninflated stub.
        headerColumnLayout = (RelativeLayout) ViewUtils.inflateViewStub(view, R.id.header_column_stub, R.id.header_column_layout);
        headerColumnLayout = view.findViewById(R.id.header_column_layout);
        columnBgImage = view.findViewById(R.id.column_bg_img);
        columnLogo = view.findViewById(R.id.column_logo);
        columnName = view.findViewById(R.id.column_name);
        columnDesc = view.findViewById(R.id.column_desc);

        // Starts the title, logo and bottom line fully transparent, matching the initial EXPANDED
        // state.
        updateAlpha(0);

        titleText.setOnClickListener(this);
        backImage.setOnClickListener(this);
        moreImage.setOnClickListener(this);

        // Enlarges the more icon's touch area by 5dp on each side without changing its drawn size.
        int paddingExpand = getResources().getDimensionPixelOffset(R.dimen.dimen_5dp);
        ChannelItemRenderUtil.expandTouchArea(moreImage, paddingExpand, paddingExpand, paddingExpand, paddingExpand);
    }

    public final boolean isGaussianBlur(String effect) {
        // Matching is exact and case-sensitive. Null or any other value takes the plain, unblurred
        // image path.
        return !TextUtils.isEmpty(effect) && TextUtils.equals("gaussianBlur", effect);
    }

    public final void showThreeLinesBanner(@NonNull ListPageInfoBean.BannerBean banner) {
        // Shows only the text block header, hiding the other variants. The overlay is hidden here
        // and shown again by loadBackground if blur applies.
        headerColumnLayout.setVisibility(View.GONE);
        centerContainer.setVisibility(View.GONE);
        secondDescContainer.setVisibility(View.GONE);
        headerTopLayout.setVisibility(View.VISIBLE);
        layerView.setVisibility(View.GONE);
        ListPageInfoBean.BannerBean.ThreeLines content = banner.getThreelines();
        // Without content, the views are configured but the toolbar keeps its previous height.
        if (content == null) {
            return;
        }
        int imageHeight = 0;
        int imgLayoutHeight = 0;
        int statusBarHeight = 0;
        FragmentActivity activity = getActivity();
        // Uses the raw status bar height even on screens without a notch, unlike
        // getStatusBarHeight.
        statusBarHeight = ScreenUtil.getStatusBarHeight(activity);

        imageHeight += statusBarHeight;

        //预留给文字的部分
        int textHeight = 0;
        int titleH = bindTitle(content.getTitle());
        textHeight += titleH;
        int firstDescH = bindFirstDesc(content.getDesc());
        textHeight += firstDescH;
        // The second description is measured but kept out of textHeight. The background image
        // therefore ends above the second description strip, which only the toolbar height
        // includes.
        int secondDescH = bindSecondDesc(content.getDesc());

        // Example: a 60px status bar, 16dp (48px at 3x density), a 70px title and a 50px first
        // description give 228px. Adding a 150px minimum toolbar height gives 378px for the image,
        // and an 80px second description gives a 458px toolbar.
        imgLayoutHeight = imageHeight + DensityUtil.dp2px(16.0f) + textHeight;

        int toolbarMinHeight = getResources().getDimensionPixelOffset(R.dimen.collapsing_toolbar_margin_bottom);
        //获取最小高度
        imgLayoutHeight += toolbarMinHeight;

        String bannerUrl = content.getBackgroundImg();
        loadBackground(bannerUrl, imgLayoutHeight, content.getImageEffect());

        //总高度需要最底部的二级高度
        imageHeight = imgLayoutHeight;

        imageHeight += secondDescH;
        setToolbarHeight(imageHeight);
    }

    public final void showBackButton() {
        backImage.setVisibility(View.VISIBLE);
        // Registers the click listener again so the back button works whichever path showed it.
        backImage.setOnClickListener(this);
    }

    public final void loadBackground(String bgUrl, int imgLayoutHeight, String imageEffect) {
        // Resizes the image container before loading. Both request paths ask for screen width by
        // that height, so the decoded bitmap matches the header.
        ViewGroup.LayoutParams layoutParams = headerImgLayout.getLayoutParams();
        layoutParams.height = imgLayoutHeight;
        headerImgLayout.setLayoutParams(layoutParams);

        // The blurred path shows the overlay and loads through loadBlurred with fixed parameters.
        // The plain path hides the overlay and loads at immediate priority with the default
        // config.
        if (isGaussianBlur(imageEffect)) {
            layerView.setVisibility(View.VISIBLE);
            HeadImageRequests.HeadImageRequest builder = new HeadImageRequests.HeadImageRequest(this, bgUrl);
            builder.setSize(DensityUtil.getScreenWidth(getContext()), imgLayoutHeight);
            builder.setImageView(foldThumbnail);
            ImageLoader2.loadBlurred(builder.build(), 25, 4);
        } else {
            layerView.setVisibility(View.GONE);
            HeadImageRequests.HeadImageRequest builder = new HeadImageRequests.HeadImageRequest(getContext(), bgUrl);
            builder.setFragment(this);
            builder.setPriority(Priority.IMMEDIATE);
            builder.setConfig(CommonImageConfig.DEFAULT);
            builder.setSize(DensityUtil.getScreenWidth(getContext()), imgLayoutHeight);
            builder.setImageView(foldThumbnail);
            ImageLoader2.load(builder.build());
        }
    }

    /**
     * 根据banner类型展示头部区域
     */
    public final void applyBanner(@NonNull ListPageInfoBean listPageInfo) {
        // Resets the second description and the list background first, so a previous page's second
        // line cannot linger. bindSecondDesc may then replace the background with a solid colour.
        secondDescContainer.setVisibility(View.GONE);
        listContainer.setBackground(listContainer.getContext().getResources().getDrawable(R.drawable.hot_spot_desc_bg));

        ListPageInfoBean.BannerBean banner = listPageInfo.getBanner();
        if (banner == null) {
            return;
        }
        String type = banner.getType();
        // A missing banner or empty type returns without touching the header layouts or the
        // toolbar height.
        if (TextUtils.isEmpty(type)) {
            return;
        }

        switch (type) {
            case "logowithbgimg":
                showLogoBanner(banner);
                break;
            case "picwithbgimg":
                showPicBanner(banner);
                break;
            case "threelines":
            // Any unrecognised type is drawn as a three-line banner.
            default:
                showThreeLinesBanner(banner);
                break;
        }
    }

    public final int bindFirstDesc(ListPageInfoBean.BannerBean.ThreeLines.DescBean descBean) {
        // Hidden by default. It returns a measured height only when there is text to show, so an
        // absent description adds 0 to the header.
        firstDescText.setVisibility(View.GONE);
        if (descBean != null) {
            String first = descBean.getFirst();
            if (!TextUtils.isEmpty(first)) {
                firstDescText.setText(first);
                firstDescText.setVisibility(View.VISIBLE);
                int firstDescHeight = measureViewHeight(firstDescText);
                return firstDescHeight;
            }
        }
        return 0;
    }

    public final void bindFollow(TopbarBean.FollowBean followBean) {
        if (followBean == null) {
            return;
        }
        // followId is recorded even when empty. The follow icon, which bindTopBar hid, is shown
        // and made clickable only for a non-empty id.
        followId = followBean.getFollowid();
        if (TextUtils.isEmpty(followId)) {
            return;
        }
        followImage.setVisibility(View.VISIBLE);
        followImage.setOnClickListener(this);
        int paddingExpand = getResources().getDimensionPixelOffset(R.dimen.dimen_5dp);
        ChannelItemRenderUtil.expandTouchArea(followImage, paddingExpand, paddingExpand, paddingExpand, paddingExpand);
    }

    public final void showLogoBanner(@NonNull ListPageInfoBean.BannerBean banner) {
        // View.setForeground exists only from API 23, so older devices keep whatever foreground
        // the layout set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            columnBgImage.setForeground(null);
        }
        headerColumnLayout.setVisibility(View.VISIBLE);
        headerImgLayout.setVisibility(View.GONE);
        headerTopLayout.setVisibility(View.GONE);

        int statusBarHeight = getStatusBarHeight();

        // The height is fixed at 173dp plus the notch height. Example: at 3x density on a screen
        // without a notch this is 519px.
        int toolbarHeight = statusBarHeight + DensityUtil.dp2px(173.0f);
        setToolbarHeight(toolbarHeight);

        ListPageInfoBean.BannerBean.LogoWithBgImg logoWithBg = banner.getLogowithbgimg();
        if (logoWithBg == null) {
            return;
        }
        // The title fills both the toolbar title and the column name.
        topTitle.setText(logoWithBg.getTitle());
        columnName.setText(logoWithBg.getTitle());
        columnDesc.setText(logoWithBg.getDesc());

        HeadImageRequests.HeadImageRequest builder = new HeadImageRequests.HeadImageRequest(getContext(), logoWithBg.getBackgroundImg());
        builder.setFragment(this);
        builder.setPriority(Priority.IMMEDIATE);
        builder.setConfig(CommonImageConfig.DEFAULT);
        builder.setImageView(columnBgImage);
        ImageLoader2.load(builder.build());

        ChannelItemRenderUtil.prepareColumnLogo(columnLogo);
        // The logo shows the default column logo while loading and when loading fails.
        builder = new HeadImageRequests.HeadImageRequest(getContext(), logoWithBg.getLogo());
        builder.setFragment(this);
        builder.setPlaceholderResId(R.drawable.column_default_logo);
        builder.setErrorResId(R.drawable.column_default_logo);
        builder.setPriority(Priority.IMMEDIATE);
        builder.setConfig(CommonImageConfig.DEFAULT);
        builder.setImageView(columnLogo);
        ImageLoader2.load(builder.build());
    }

    public final void showPicBanner(@NonNull ListPageInfoBean.BannerBean banner) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            foldThumbnail.setForeground(null);
        }
        centerContainer.setVisibility(View.VISIBLE);
        headerTopLayout.setVisibility(View.GONE);
        headerColumnLayout.setVisibility(View.GONE);
        layerView.setVisibility(View.GONE);

        int statusBarHeight = getStatusBarHeight();
        // The height is fixed at 158dp plus the notch height. The same value sizes the background
        // image request below.
        int toolbarHeight = statusBarHeight + DensityUtil.dp2px(158.0f);

        // The cast requires the thumbnail's parent to supply margin layout params.
        ViewGroup.MarginLayoutParams oldLayoutParams = (ViewGroup.MarginLayoutParams) foldSmallThumbnail.getLayoutParams();
        oldLayoutParams.bottomMargin = DensityUtil.dp2px(30.0f);
        foldSmallThumbnail.setLayoutParams(oldLayoutParams);

        setToolbarHeight(toolbarHeight);

        ListPageInfoBean.BannerBean.PicWithBgImg picWithBgImg = banner.getPicwithbgimg();
        if (picWithBgImg == null) {
            return;
        }

        HeadImageRequests.HeadImageRequest builder = new HeadImageRequests.HeadImageRequest(getContext(), picWithBgImg.getBackgroundImg());
        builder.setFragment(this);
        builder.setConfig(CommonImageConfig.DEFAULT);
        builder.setImageView(foldThumbnail);
        builder.setPriority(Priority.IMMEDIATE);
        builder.setSize(DensityUtil.getScreenWidth(getContext()), toolbarHeight);
        ImageLoader2.load(builder.build());

        String frontgroundImg = picWithBgImg.getFrontgroundImg();
        // The small foreground thumbnail is made visible and loaded only when its URL is
        // non-empty.
        if (!TextUtils.isEmpty(frontgroundImg)) {
            foldSmallThumbnail.setVisibility(View.VISIBLE);
            builder = new HeadImageRequests.HeadImageRequest(getContext(), frontgroundImg);
            builder.setFragment(this);
            builder.setPriority(Priority.IMMEDIATE);
            builder.setConfig(CommonImageConfig.DEFAULT);
            builder.setImageView(foldSmallThumbnail);
            ImageLoader2.load(builder.build());
        }
    }

    /**
     * 设置右侧工具区域右侧边距
     *
     * @param expanded 是否显示更多按钮
     */
    public final void setRightToolsPadding(boolean expanded) {
        // getResources needs an attached fragment, so the padding is left unchanged while
        // detached.
        if (!isAdded()) {
            return;
        }

        // Picks the dimension resource id first, then resolves it to pixels.
        int paddingRight = expanded ? R.dimen.column_toolbar_right_tools_more_padding_right : R.dimen.column_toolbar_right_tools_padding_right;
        paddingRight = getResources().getDimensionPixelOffset(paddingRight);
        toolbarRightTools.setPadding(0, 0, paddingRight, 0);
    }

    public final void updateMoreIcon(AppBarStateChangeListener.State state) {
        // With no tool configured the icon is hidden and the tighter padding applies, whatever the
        // state.
        if (TextUtils.isEmpty(topTool)) {
            moreImage.setVisibility(View.GONE);
            setRightToolsPadding(false);
            return;
        }
        // Collapsed shows grey variants, and every other state shows white ones. "share" gets a
        // share glyph and any other tool the generic one. Example: "share" while COLLAPSED uses
        // top_bar_share_icon_grey.
        switch (state) {
            case COLLAPSED:
                if (TextUtils.equals("share", topTool)) {
                    moreImage.setImageResource(R.drawable.top_bar_share_icon_grey);
                } else {
                    moreImage.setImageResource(R.drawable.doc_share_point);
                }
                break;
            case EXPANDED:
            case IDLE:
            default:
                if (TextUtils.equals("share", topTool)) {
                    moreImage.setImageResource(R.drawable.top_bar_share_icon_white);
                } else {
                    moreImage.setImageResource(R.drawable.white_share);
                }
                break;
        }
        moreImage.setVisibility(View.VISIBLE);
        setRightToolsPadding(true);
    }

    public final int bindSecondDesc(ListPageInfoBean.BannerBean.ThreeLines.DescBean descBean) {
        // The container is never hidden here, because applyBanner already hid it. A missing or
        // empty second line returns 0.
        if (descBean != null) {
            String second = descBean.getSecond();
            if (!TextUtils.isEmpty(second)) {
                secondDescText.setText(second);
                secondDescContainer.setVisibility(View.VISIBLE);
                listContainer.setBackgroundColor(listContainer.getContext().getResources().getColor(R.color.day_FFFFFF_night_222226));
                // The height adds the extra line spacing and a divider height to the measurement,
                // then truncates. Example: 60px + 4.0 + 1.5 gives 65.
                float secondDescHeight = measureViewHeight(secondDescText);
                secondDescHeight += secondDescText.getLineSpacingExtra();
                secondDescHeight += secondDescText.getContext().getResources().getDimension(R.dimen.divider_line_height);
                return (int) secondDescHeight;
            }
        }
        return 0;
    }

    public final int bindTitle(String title) {
        // An empty title keeps the current text, but it is still measured, so the old text's
        // height counts unless the view is GONE.
        if (!TextUtils.isEmpty(title)) {
            topTitle.setText(title);
        }
        return measureViewHeight(topTitle);
    }

    public final void bindTopBar(@NonNull ListPageInfoBean listPageInfo) {
        // Every top bar element is hidden first and revealed only for what the config names. A
        // page without a top bar therefore shows none.
        logoImage.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        followImage.setVisibility(View.GONE);
        backImage.setVisibility(View.GONE);
        moreImage.setVisibility(View.GONE);//更多区域默认隐藏，配置了分享还在显示出来

        TopbarBean topBar = listPageInfo.getTopbar();
        if (topBar == null) {
            return;
        }

        String logo = topBar.getLogo();
        if (!TextUtils.isEmpty(logo)) {
            logoImage.setVisibility(View.VISIBLE);
            HeadImageRequests.HeadImageRequest builder = new HeadImageRequests.HeadImageRequest(getContext(), logo);
            builder.setFragment(this);
            builder.setPlaceholderResId(R.drawable.column_toolbar_default_logo);
            builder.setErrorResId(R.drawable.column_toolbar_default_logo);
            builder.setPriority(Priority.IMMEDIATE);
            builder.setConfig(CommonImageConfig.DEFAULT);
            builder.setImageView(logoImage);
            ImageLoader2.load(builder.build());
        }

        String mounting = topBar.getMounting();
        if (!TextUtils.isEmpty(mounting)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(mounting);
            String topBarTitleAlign = topBar.getAlign();
            // Only "center" and "right" change alignment. Null or any other value aligns left.
            if ("center".equals(topBarTitleAlign)) {
                titleText.setGravity(Gravity.CENTER);
            } else if ("right".equals(topBarTitleAlign)
                    ) {
                titleText.setGravity(Gravity.RIGHT);
            } else {
                titleText.setGravity(Gravity.LEFT);
            }
        }

        List<String> tools = topBar.getTools();
        if (tools == null) {
            return;
        }
        // Tools apply in list order, and unknown names are skipped. For "more" and "share" the
        // last one wins topTool. The icon is drawn in its expanded look, and the next state change
        // redraws it.
        for (String tool : tools) {
            if (TextUtils.isEmpty(tool)) {
                continue;
            }
            switch (tool) {
                case "back":
                    showBackButton();
                    break;
                case "follow":
                    bindFollow(topBar.getFollow());
                    break;
                case "more":
                    topTool = tool;
                    updateMoreIcon(AppBarStateChangeListener.State.EXPANDED);
                    break;
                case "share":
                    topTool = tool;
                    updateMoreIcon(AppBarStateChangeListener.State.EXPANDED);
                    break;
            }
        }
    }

    public void setExpanded(boolean expanded) {
        // Jumps to the target state without animation.
        if (appBarLayout != null) {
            appBarLayout.setExpanded(expanded, false);
        }
    }

    public final void setToolbarHeight(int height) {
        // Both the collapsing layout and the app bar get the same height, since together they
        // define how far the header can collapse.
        ViewGroup.LayoutParams toolbarLayoutParam = toolbarLayout.getLayoutParams();
        toolbarLayoutParam.height = height;
        toolbarLayout.setLayoutParams(toolbarLayoutParam);

        ViewGroup.LayoutParams appbarLayoutParam = appBarLayout.getLayoutParams();
        appbarLayoutParam.height = height;
        appBarLayout.setLayoutParams(appbarLayoutParam);
    }

    public final void showListFragment(@NonNull CustomListRootBean root, String tag) {
        // Skipped when the fragment is no longer usable, so no transaction runs on a dead
        // fragment.
        if (ViewUtils.isFragmentInvalid(this)) {
            return;
        }
        childTag = tag;
        Fragment listFragment = new ModuleListFragment();
        // The child receives this fragment's own arguments bundle, including the root data.
        listFragment.setArguments(getArguments());

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // commitAllowingStateLoss does not throw after the state is saved, but the replacement can
        // then be lost on restore.
        ft.replace(R.id.list_container, listFragment, childTag).commitAllowingStateLoss();
    }

    public final void onTitleClick() {
        // Two clicks within 1000ms scroll the list to the top. Example: clicks at 5000 and 5600
        // differ by 600 and scroll. lastClickTime is not updated on a scroll, so further quick
        // clicks keep scrolling.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            Fragment fragment = getChildListFragment();
            if (fragment instanceof ModuleListFragment) {
                ((ModuleListFragment) fragment).scrollToTop();
            }
        } else {
            lastClickTime = System.currentTimeMillis();
        }
    }

    public static void dispatchState(CollapsingToolbarFragment toolbarFragment, AppBarStateChangeListener.State state) {
        toolbarFragment.updateState(state);
    }

    public final void updateState(AppBarStateChangeListener.State state) {
        if (state == null) {
            return;
        }

        // Recorded before the switch so follow clicks and onResume use the latest state.
        currentState = state;
        // Looked up on every state change, so follow changes made elsewhere are reflected.
        boolean isFollowed = FollowUtil.isFollowed(followId);

        switch (state) {
            case COLLAPSED:
                backImage.setImageResource(R.drawable.custom_page_back_grey);

                if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    bottomLine.setVisibility(View.VISIBLE);
                } else {
                    bottomLine.setVisibility(View.GONE);
                }

                if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    if (isFollowed) {
                        followImage.setImageResource(R.drawable.iv_followed_top);
                    } else {
                        followImage.setImageResource(R.drawable.iv_follow_top);
                    }
                    bottomLine.setVisibility(View.VISIBLE);
                } else {
                    bottomLine.setVisibility(View.GONE);
                }

                // When collapsed, the status bar gets the light style unless night mode is on.
                // Expanded and idle states always pass false.
                boolean lightStatusBar = !ThemeUtil.isNightMode();
                DeviceUtil.setStatusBarStyle(getActivity(), 1, lightStatusBar);
                break;
            case EXPANDED:
            case IDLE:
            default:
                backImage.setImageResource(R.drawable.custom_page_back_white);

                bottomLine.setVisibility(View.GONE);

                if (isFollowed) {
                    followImage.setImageResource(R.drawable.iv_followed_bottom);
                } else {
                    followImage.setImageResource(R.drawable.iv_follow_bottom);
                }
                DeviceUtil.setStatusBarStyle(getActivity(), 1, false);
                break;
        }
        // The more icon is refreshed last so it matches the state just applied.
        updateMoreIcon(state);
    }

    public static void dispatchOffset(CollapsingToolbarFragment toolbarFragment, float offset) {
        toolbarFragment.updateAlpha(offset);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onViewCreated, so every view exists when loadRootData binds
        // data and adds the child.
        loadRootData();
    }

    @Override
    public final void onBackPressed() {
        // Back goes to the child list when one is present. Otherwise it goes straight to the
        // activity.
        Fragment listFragment = getChildListFragment();
        if (listFragment instanceof ModuleListFragment) {
            ((ModuleListFragment) listFragment).onBackPressed();
        } else {
            ComponentActivity activity = getActivity();
            if (null != activity) {
                activity.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The instrumentation enter and exit calls bracket the whole switch, and no branch returns
        // early.
        NBSActionInstrumentation.onClickEventEnter(view);
        switch (view.getId()) {
            case R.id.image_back:
                onBackPressed();
                break;
            case R.id.txt_title:
                onTitleClick();
                break;

            case R.id.image_more: {
                Fragment listFragment = getChildListFragment();
                if (listFragment instanceof ModuleListFragment) {
                    ((ModuleListFragment) listFragment).shareArticle();
                }
            }
            break;

            case R.id.toolbar_follow_iv:
                // The channel type is read from the root data on each click, so no cached value
                // can go stale.
                String channelType = ListTypeUtil.getType(getRootData());
                String type = getSubscribeType(channelType);
                FollowUtil.handleFollowClick(getContext(), currentState, staticId, followId, type, channelType, followImage);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
    
        // attachToRoot is false because the fragment manager adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_collapsing_toolbar, container, false);
    
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending image requests for all five image views when the fragment is destroyed.
        // Only the two fold thumbnails also have their drawables cleared.
        ImageLoader2.clear(this, foldThumbnail);
        ImageLoader2.clear(this, foldSmallThumbnail);
        ImageLoader2.clear(this, logoImage);
        ImageLoader2.clear(this, columnBgImage);
        ImageLoader2.clear(this, columnLogo);
        if (foldThumbnail != null) {
            foldThumbnail.setImageDrawable(null);
        }
        if (foldSmallThumbnail != null) {
            foldSmallThumbnail.setImageDrawable(null);
        }
    }

    @Override
    public void onResume() {
    
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        // The follow icon is refreshed on each resume, since the follow state may have changed
        // elsewhere. currentState picks the collapsed or expanded variant.
        String channelType = ListTypeUtil.getType(getRootData());
        String type = getSubscribeType(channelType);
        FollowUtil.updateFollowIcon(followId, type, followImage, currentState);

        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is set to the expanded style before the views are wired, matching the
        // initial EXPANDED state.
        DeviceUtil.setStatusBarStyle(getActivity(), 1, false);
        initViews(view);
    }

    @Override
    public void onStart() {
    
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }
}
