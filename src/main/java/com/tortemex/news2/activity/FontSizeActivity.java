/*
 * Lets the user pick one of four font sizes. Each row's label is drawn in the size it stands for,
 * and a marker image shows the current choice. onCreate builds the views, then loadSavedFontSize
 * reads the current size and marks its row, then a page view is reported. A tap goes through
 * changeFontSize, which stores the key under "fontSize" in the default shared preferences and
 * applies it through FontUtils unless that row is already marked. An action statistic is logged on
 * every tap. The keys "small", "mid", "big" and "bigger" must match across updateSelectedIcon,
 * applyTextSizes and onClick.
 */
package com.tortemex.news2.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.util.FontSize;
import com.tortemex.news2.util.FontUtils;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.RelativeLayoutWithFlingDetector;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;

import unnamed.ExitFlags;
import unnamed.VideoTypeUtil;

/**
 * 字号设置
 */
@NBSInstrumented
public class FontSizeActivity extends BaseFragmentActivity implements View.OnClickListener {

    public TextView largeText;
    public TextView bigText;
    public TextView middleText;
    public TextView smallText;
    public View largeView;
    public View bigView;
    public View middleView;
    public View smallView;
    public ImageView largeImage;
    public ImageView bigImage;
    public ImageView middleImage;
    public ImageView smallImage;
    public SharedPreferences preferences;
    /**
     * The marker image now visible, compared by identity in changeFontSize. It stays null until a
     * known key has been marked.
     */
    public View selectedImage;

    /**
     * 页面统计
     */
    public final void reportPage() {
        // 页面 统计
        pageStatisticBean.setId(StatisticUtil.StatisticPageType.noid.toString());
        // Reuses the base class's pageStatisticBean with a fixed id, ref "ys" and type "set".
        pageStatisticBean.setRef("ys");
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.set.toString());
        PageStatistic.newPageStatistic()
                .addPageStatisticBean(pageStatisticBean)
                .start();
    }

    /**
     * 加载已保存的字体大小
     */
    public final void loadSavedFontSize() {
        // saveFontSize writes through this field, so it must be set before any tap is handled, and
        // onCreate does this.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The value's string form must be one of the four keys for any row to be marked.
        String curFontSize = VideoTypeUtil.getFontSize(this).toString();
        // Needs the images assigned by initViews, which is why onCreate calls initViews first.
        updateSelectedIcon(curFontSize);
    }

    /**
     * 初始View及监听
     */
    public final void initViews() {
        RelativeLayoutWithFlingDetector root = (RelativeLayoutWithFlingDetector) findViewById(R.id.account_bind_wrapper);
        //文字放大
        bigView = findViewById(R.id.font_size_big);
        largeView = findViewById(R.id.font_size_large);
        middleView = findViewById(R.id.font_size_middle);
        smallView = findViewById(R.id.font_size_small);
        bigText = (TextView) findViewById(R.id.font_size_big_text);
        largeText = (TextView) findViewById(R.id.font_size_large_text);
        middleText = (TextView) findViewById(R.id.font_size_middle_text);
        smallText = (TextView) findViewById(R.id.font_size_small_text);
        // Runs after the four text views above are assigned, since it sizes each of them.
        applyTextSizes();
        bigImage = (ImageView) findViewById(R.id.font_size_big_img);
        largeImage = (ImageView) findViewById(R.id.font_size_large_img);
        middleImage = (ImageView) findViewById(R.id.font_size_middle_img);
        smallImage = (ImageView) findViewById(R.id.font_size_small_img);
        bigView.setOnClickListener(this);
        largeView.setOnClickListener(this);
        middleView.setOnClickListener(this);
        smallView.setOnClickListener(this);
    }

    /**
     * Shows exactly one marker and hides the other three. An unknown key leaves selectedImage and
     * all visibility unchanged.
     */
    public final void updateSelectedIcon(String newFontSize) {
        if ("mid".equals(newFontSize)) {
            selectedImage = middleImage;
            middleImage.setVisibility(View.VISIBLE);
            bigImage.setVisibility(View.GONE);
            smallImage.setVisibility(View.GONE);
            largeImage.setVisibility(View.GONE);
        } else if ("small".equals(newFontSize)) {
            selectedImage = smallImage;
            smallImage.setVisibility(View.VISIBLE);
            middleImage.setVisibility(View.GONE);
            bigImage.setVisibility(View.GONE);
            largeImage.setVisibility(View.GONE);
        } else if ("big".equals(newFontSize)) {
            selectedImage = bigImage;
            bigImage.setVisibility(View.VISIBLE);
            middleImage.setVisibility(View.GONE);
            smallImage.setVisibility(View.GONE);
            largeImage.setVisibility(View.GONE);
        } else if ("bigger".equals(newFontSize)) {
            // The "bigger" key maps to the large row and its image.
            selectedImage = largeImage;
            largeImage.setVisibility(View.VISIBLE);
            middleImage.setVisibility(View.GONE);
            bigImage.setVisibility(View.GONE);
            smallImage.setVisibility(View.GONE);
        }
    }

    public final void recordFontSizeAction(String id_type) {
        // The action carries only its type id and nothing about the previous size.
        ActionStatistic actionBean = new ActionStatistic.Builder()
                .addType(id_type)
                .builder();
        actionBean.runStatistics();
    }

    public final void saveFontSize(String fontSize) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("fontSize", fontSize);
        // apply() writes asynchronously, so the value is in memory at once but may reach disk
        // later.
        editor.apply();
    }

    public final void changeFontSize(View lightImage, String fontSize) {
        // Identity check: tapping the middle row while middleImage is selected saves and applies
        // nothing. The tap is still logged by onClick.
        if (selectedImage != lightImage) {
            updateSelectedIcon(fontSize);
            saveFontSize(fontSize);
            FontUtils.applyFontSize(this, fontSize);
        }
    }

    public final void applyTextSizes() {
        // Each label is sized from the FontSize entry named by its own key, so the rows preview
        // their own sizes.
        float size = FontSize.valueOf("bigger").size();
        largeText.setTextSize(size);
        size = FontSize.valueOf("big").size();
        bigText.setTextSize(size);
        size = FontSize.valueOf("mid").size();
        middleText.setTextSize(size);
        size = FontSize.valueOf("small").size();
        smallText.setTextSize(size);
    }

    @Override
    public void onBackPressed() {
        // Sets static flags for other screens to read before the page closes with the
        // left-to-right animation.
        StatisticUtil.isBack = true;
        ExitFlags.backFromSetting = true;
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.font_size_big:
                changeFontSize(bigImage, "big");
                // Action ids climb with size: fontsize_1 for small, 2 for mid, 3 for big and 4 for
                // bigger.
                recordFontSizeAction(StatisticUtil.StatisticRecordAction.fontsize_3.toString());
                break;
            case R.id.font_size_large:
                changeFontSize(largeImage, "bigger");
                recordFontSizeAction(StatisticUtil.StatisticRecordAction.fontsize_4.toString());
                break;
            case R.id.font_size_middle:
                changeFontSize(middleImage, "mid");
                recordFontSizeAction(StatisticUtil.StatisticRecordAction.fontsize_2.toString());
                break;
            case R.id.font_size_small:
                changeFontSize(smallImage, "small");
                recordFontSizeAction(StatisticUtil.StatisticRecordAction.fontsize_1.toString());
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.font_size);
        initViews();
        // 初始化选中图标
        loadSavedFontSize();
        reportPage();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean supportsSwipeDismiss() {
        // Lets the page be dismissed by a swipe, as the follow screen does.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The gesture hook records the event and then normal dispatch continues unchanged.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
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
