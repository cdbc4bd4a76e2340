/*
 * Full-screen image viewer that pages through the image URLs passed in its launching intent.
 * readPageStatistic fills the URL list, doc id, gif flag, guide flag and start page; initViews
 * then relies on those fields to build the pager adapter, select the start page and show its
 * counter. Each page change resets zoom on the attached pages and calls showPage, which updates
 * the counter, the first-open guide, currentUrl and a per-page statistic. Back key, back button,
 * image tap, slide state 2 and a finished drag all close through closeWithAnimation.
 * ProgressHandler shares viewPager to update load progress, and the download button saves
 * currentUrl, asking for storage permission first on API 23 and above.
 */
package com.tortemex.news2.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.adapter.SlideViewPagerAdapter;
import com.tortemex.news2.bean.SlideItem;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.localalbum.ui.photo_view.PhotoView;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.view.FingerDragHelper;
import com.tortemex.news2.widget.CatchExceptionViewPager;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.ArrayList;

import unnamed.DeviceUtil;
import unnamed.DragListener;
import unnamed.FlingGestureHelper;
import unnamed.ImageSaver;
import unnamed.Logger;
import unnamed.PermissionHelper;
import unnamed.ScreenUtil;
import unnamed.SharedPrefs;
import unnamed.SlideListener;

/**
 * 详情页大图浏览
 */
@NBSInstrumented
public class DetailPopupLightbox extends BaseFragmentActivity implements View.OnClickListener, SlideListener, ViewPager.OnPageChangeListener, ImageSaver.ImageSaveListener, FingerDragHelper.OnDragListener, DragListener {

    /**
     * Also read by ProgressHandler through getTag for its log lines.
     */
    public static final String TAG = DetailPopupLightbox.class.getSimpleName();

    /**
     * One entry per pager page, in pager order; cleared to null in onDestroy.
     */
    public String[] imageUrls;
    /**
     * Start page, changed only when the intent's position is below imageUrls.length; otherwise it
     * stays 0.
     */
    public int currentPosition;
    public CatchExceptionViewPager viewPager;
    public TextView pageText;
    public TextView pageSizeText;
    public LinearLayout pageNumberLayout;
    public String docId;
    public boolean isGif;
    public boolean needShowGuide = true;
    public FlingGestureHelper swipeHelper;
    public ImageView downloadView;
    public View rootView;
    public View guideView;
    public View bottomBar;
    public ImageView bgImage, shadowImage;

    /**
     * Passed to the adapter for load-progress messages and also used to hide the guide after a
     * delay; its pending work is removed and the field nulled in onDestroy.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new ProgressHandler(this);

    /**
     * URL of the page last shown by showPage; this is what saveImage hands to ImageSaver.
     */
    public String currentUrl;

    /**
     * X of the most recent ACTION_DOWN, truncated to whole pixels.
     */
    public int touchDownX = 0;

    /**
     * Horizontal distance of the latest move from touchDownX; positive means the finger moved
     * right. It starts positive and is not reset on ACTION_DOWN, so a new gesture starts with the
     * previous gesture's value.
     */
    public float dragOffset = 0.1f;

    /**
     * Last page passed to showPage, even an out-of-range one; dispatchTouchEvent uses it to detect
     * the first page.
     */
    public int currentPage = 0;

    public static String getTag() {
        return TAG;
    }

    /**
     * Static accessor so ProgressHandler can scan the pager's attached children.
     */
    public static CatchExceptionViewPager getViewPager(DetailPopupLightbox lightbox) {
        return lightbox.viewPager;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    /**
     * Only state value 2 closes the viewer; every other state is ignored.
     */
    @Override
    public void onSlideStateChanged(int state) {
        if (state == 2) {
            closeWithAnimation();
        }
    }

    /**
     * ViewPager keeps only pages near the current one attached, so the loop resets zoom on those,
     * leaving a page unzoomed when the user swipes back to it.
     */
    @Override
    public void onPageSelected(int i) {
        int count = viewPager.getChildCount();
        for (int j = 0; j < count; j++) {
            View view = viewPager.getChildAt(j);
            if (null != view) {
                PhotoView photoView = (PhotoView) view.findViewById(R.id.slide_image);
                if (null != photoView) {
                    photoView.resetScale();
                }
            }
        }
        showPage(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Copies the launch extras into fields that initViews and showPage read later, so it must run
     * before initViews. Extra keys are used exactly as spelled, including "curerntPosition".
     */
    @Override
    public void readPageStatistic() {
        super.readPageStatistic();
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }
        // With no "imgUrls" extra this stays null, fillAdapter adds nothing, and showPage takes
        // its out-of-range path.
        imageUrls = intent.getStringArrayExtra("imgUrls");
        docId = intent.getStringExtra("docId");
        isGif = intent.getBooleanExtra("type_gif", false);
        needShowGuide = intent.getBooleanExtra("need_show_guide", true);
        // Example: with five URLs, position 3 is kept, while position 7 leaves currentPosition at
        // its previous value.
        int position = intent.getIntExtra("curerntPosition", 0);
        if (null != imageUrls && position < imageUrls.length) {
            currentPosition = position;
        }
    }

    /**
     * Finishes with no enter animation and the out_to_translate exit animation.
     */
    public final void closeWithAnimation() {
        finish();
        overridePendingTransition(0, R.anim.out_to_translate);
    }

    /**
     * Saves whatever page was last shown; ImageSaver reports back through onSaveResult or onFail,
     * which do nothing here.
     */
    public void saveImage() {
        ImageSaver.save(currentUrl, this);
    }

    @Override
    public void onSaveResult(String message) {
    }

    @Override
    public void onFail(String message) {
    }

    /**
     * Tracks the horizontal drag so a rightward swipe on the first page can go to swipeHelper. If
     * swipeHelper consumes the event, the pager never sees it. Example: down at x=100, move to
     * x=160 gives dragOffset 60, so on page 0 swipeHelper is tried first; on any other page,
     * events go straight to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                dragOffset = moveX - touchDownX;
                break;
            default:
                break;
        }
        if (currentPage == 0 && dragOffset > 0) {
            return swipeHelper.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Builds one SlideItem per URL in the same order, so adapter position i shows imageUrls[i]; a
     * null or empty list leaves the adapter's data unset.
     */
    public final void fillAdapter(SlideViewPagerAdapter adapter) {
        if (null == imageUrls || imageUrls.length == 0) {
            return;
        }
        ArrayList<SlideItem> items = new ArrayList<>();
        for (int i = 0; i < imageUrls.length; i++) {
            SlideItem item = new SlideItem();
            item.setImage(imageUrls[i]);
            items.add(item);
        }
        adapter.setData(items);
    }

    /**
     * For percent from 0 to 1, background alpha falls from 255 to 127 and the bars fade out fully
     * by 0.5. Example: percent 0.25 gives alpha (int)(255*0.875)=223 and bar alpha 0.5.
     * Out-of-range values pin the background at alpha 127 and leave the bars as they were.
     */
    @Override
    public void onDragProgress(View view, float dragDistance, float percent) {
        if (percent >= 0 && percent <= 1) {
            rootView.setBackgroundColor(Color.argb((int) (255 * (1 - percent/2.0f)), 0, 0, 0));
            bottomBar.setAlpha(percent <= 0.5 ? 1 - 2 * percent : 0);
            bgImage.setAlpha(percent <= 0.5 ? 1 - 2 * percent : 0);
            shadowImage.setAlpha(percent <= 0.5 ? 1 - 2 * percent : 0);
        } else {
            rootView.setBackgroundColor(Color.argb(127, 0, 0, 0));
        }
    }

    /**
     * Restores the opaque black background and full bar alpha, then moves only the bottom bar by
     * the drag offset.
     */
    @Override
    public void onDragTranslate(float dragOffset) {
        rootView.setBackgroundColor(Color.BLACK);
        bottomBar.setAlpha(1);
        bottomBar.setTranslationY(dragOffset);
        bgImage.setAlpha(1f);
        shadowImage.setAlpha(1f);
    }

    /**
     * Closes on every finished drag; the velocities are not consulted.
     */
    @Override
    public void onDragFinished(View dragView, float xVelocity, float yVelocity) {
        closeWithAnimation();
    }

    /**
     * Finds views, fills and attaches the adapter, then shows the start page. The listener is
     * added after setCurrentItem, so the initial selection does not reach onPageSelected, which is
     * why showPage(currentPosition) is called directly.
     */
    public final void initViews() {
        rootView = findViewById(R.id.root);
        guideView = findViewById(R.id.slide_guide);
        viewPager = (CatchExceptionViewPager) findViewById(R.id.slide_view_pager);
        pageNumberLayout = (LinearLayout) findViewById(R.id.slide_bottom_page_number_layout);
        pageText = (TextView) findViewById(R.id.page);
        pageText.setVisibility(View.VISIBLE);
        pageSizeText = (TextView) findViewById(R.id.page_size);
        pageSizeText.setVisibility(View.VISIBLE);
        downloadView = (ImageView) findViewById(R.id.slide_bottom_download);
        bgImage = (ImageView) findViewById(R.id.img_bg);
        shadowImage = (ImageView) findViewById(R.id.img_shadow);
        bottomBar = findViewById(R.id.bottombar);
        downloadView.setOnClickListener(this);
        // GIF viewing offers no download button.
        downloadView.setVisibility(isGif ? View.GONE : View.VISIBLE);
        SlideViewPagerAdapter adapter = new SlideViewPagerAdapter(this, handler);
        fillAdapter(adapter);
        adapter.setImageDragListener(this);
        adapter.setImageClickListener(this);
        adapter.setGif(isGif);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(this);
        guideView.setOnClickListener(this);
        showPage(currentPosition);
        findViewById(R.id.slide_top_back).setOnClickListener(this);
        // Runs last, after all views are bound.
        adjustTopPlaceholder();
    }

    /**
     * Request code 124 must match the one handled in onRequestPermissionsResult. When
     * requestPermissions returns true the image is saved at once; otherwise saving waits for that
     * callback.
     */
    public final void requestStoragePermission() {
        PermissionHelper helper = getPageHelper();
        if (helper.requestPermissions(124, true, 2,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})) {
            saveImage();
        }
    }

    /**
     * Reads true until markAtlasOpened has stored false.
     */
    public final boolean isFirstOpen() {
        return SharedPrefs.getBoolean(this, "first_open_atlas", true);
    }

    /**
     * Out-of-range or missing data hides the counter, because setControlsVisible(true) sets GONE.
     * It still records the page in currentPage first.
     */
    public void showPage(int page) {
        Logger.debug(this, "onSwitchTo:" + page);
        currentPage = page;
        if (null == imageUrls || page < 0 || page >= imageUrls.length) {
            setControlsVisible(true);
            return;
        }
        // Shows the guide only on page 0, only on the first open and only when the intent allows
        // it. Clearing the flag right away keeps it from appearing again; it hides itself after
        // 3000 ms.
        if (page == 0 && isFirstOpen() && needShowGuide) {
            guideView.setVisibility(View.VISIBLE);
            markAtlasOpened();
            handler.postDelayed(() -> guideView.setVisibility(View.GONE), 3 * 1000);
        } else {
            guideView.setVisibility(View.GONE);
        }
        setControlsVisible(false);
        // Counter is 1-based: page 0 of 5 shows "1" and "/5".
        pageText.setText((page + 1) + "");
        pageSizeText.setText("/" + imageUrls.length);
        // A single image gets no counter.
        pageNumberLayout.setVisibility(imageUrls.length != 1 ? View.VISIBLE : View.GONE);
        currentUrl = imageUrls[page];
        downloadView.setImageResource(R.drawable.preview_img_download);
        // Logs one statistic per shown page with id docId plus "_" plus the page index, for
        // example "d1_2" for page 2; nothing is logged when docId is empty.
        if (!TextUtils.isEmpty(docId)) {
            pageStatisticBean.setId(docId + "_" + page);
            pageStatisticBean.setType(StatisticUtil.StatisticPageType.clip_pic.toString());
            PageStatistic.newPageStatistic().addPageStatisticBean(this.pageStatisticBean).start();
        }
    }

    /**
     * Logged once from onCreate with the page id extra from the intent and type pic, before any
     * per-page statistic.
     */
    public final void reportPageStatistic() {
        String id = getIntent().getStringExtra("ifeng.page.attribute.id");
        pageStatisticBean.setId(id);
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.pic.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(this.pageStatisticBean).start();
    }

    /**
     * Grows the top placeholder to the status bar height only when DeviceUtil reports it is
     * needed; otherwise the layout height stays.
     */
    public final void adjustTopPlaceholder() {
        View placeholder = findViewById(R.id.top_place_holder);
        if (DeviceUtil.needsStatusBarPadding(this)) {
            ViewGroup.LayoutParams layoutParams = placeholder.getLayoutParams();
            layoutParams.height = ScreenUtil.getStatusBarHeight(this);
            placeholder.setLayoutParams(layoutParams);
        }
    }

    public final void markAtlasOpened() {
        SharedPrefs.save(this, "first_open_atlas", Boolean.FALSE);
    }

    /**
     * true hides the counter texts and false shows them. The last line overrides the one before
     * it, so the download button's visibility depends only on isGif.
     */
    public final void setControlsVisible(boolean b) {
        int visibility = b ? View.GONE : View.VISIBLE;
        pageText.setVisibility(visibility);
        pageSizeText.setVisibility(visibility);
        downloadView.setVisibility(visibility);
        downloadView.setVisibility(isGif ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean checkLoginState() {
        return false;
    }

    /**
     * R.id.slide_image clicks come from the adapter's image click listener, so tapping an image
     * closes the viewer like the back button. Download goes through the permission request on API
     * 23 and above and saves directly below that.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        switch (view.getId()) {
            case R.id.slide_top_back:
            case R.id.slide_image:
                closeWithAnimation();
                break;
            case R.id.slide_bottom_download:
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestStoragePermission();
                } else {
                    saveImage();
                }
                break;
            case R.id.slide_guide:
                guideView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The layout must be set before initViews looks up views, and swipeHelper must exist before
     * dispatchTouchEvent first reaches it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_poplightbox);
        reportPageStatistic();
        swipeHelper = FlingGestureHelper.create(this);
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Removing the handler's callbacks drops a pending guide-hide and any queued progress
     * messages, so neither runs against destroyed views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        imageUrls = null;
    }

    /**
     * Fades the root view to transparent over 300 ms, then finishes with no transition animation.
     */
    @Override
    public void onFinish() {
        ObjectAnimator rootViewAnim = ObjectAnimator.ofFloat(rootView, "alpha", 0.0f);
        rootViewAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        rootViewAnim.setDuration(300).start();
        rootViewAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Every key-up is consumed and never passed to super; only back closes the viewer.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithAnimation();
        }
        return true;
    }

    /**
     * For request 124, the image is saved only if both write and read storage are granted;
     * otherwise a toast is shown. Other request codes go to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 124) {
            PermissionHelper helper = getPageHelper();
            helper.storeGrantResults(permissions, grantResults);
            boolean hasPermission = helper.isWriteStorageGranted() && helper.isReadStorageGranted();
            if (hasPermission) {
                saveImage();
            } else {
                showToast("No permission!");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
