/*
 * Extends the shared web view used to show a document, adding script calls, font-size handling and
 * a custom text-selection menu. Font changes update the bound DocUnit body and save the size under
 * the fontSize key of the default preferences. They also call the page's setFontSize script and
 * feed setFontSize, whose state drives a height adjustment in onMeasure below Android 5.0. Video
 * and audio helpers come from lazy getters (the video one is already created in the constructor),
 * and clear or destroy tears both down. On Android 6.0 and later, each selection action mode is
 * wrapped so that titled menu choices are sent to page scripts.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;

import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.doc_detail.docAudio.DocAudioHelper;
import com.tortemex.news2.util.FontSize;
import com.tortemex.news2.util.FontUtils;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.VideoPlayerPresenter;
import unnamed.PromptManager;

@NBSInstrumented
public class IfengWebView extends FixWebView implements Serializable {
    public static final long serialVersionUID = 5938447365539494405L;
    public static final String SEARCH = "搜索";
    public static final String COPY = "复制";
    public static final String SHARE = "分享";
    public static final String WRONG_CARACTER = "错别字";
    public static final String QUANXUAN = "全选复制";

    /**
     * Smallest FontSize applied so far; null until setFontSize first receives a value.
     */
    public FontSize mSize = null;
    /**
     * isSizeChanged, isMeasure and mLastHeight are the state onMeasure uses to decide when to
     * shrink the height after a font change; mLastHeight starts at -1, so no pass matches before a
     * normal measure.
     */
    public boolean isSizeChanged = false;
    public boolean isMeasure = false;
    public int mLastHeight = -1;
    /**
     * Static, so a change affects every instance; this is the shrink factor onMeasure uses.
     */
    public static float heightScale = 0.8f;
    public SharedPreferences mSharedPreferences;    // 设置相关的sp
    public PromptManager mWindowPrompt;
    public VideoPlayerPresenter mDocVideoHelper = null;
    public DocAudioHelper mDocAudioHelper = null;
    public DocUnit mUnit = null;
    public List<String> mActionList = new ArrayList<>();
    public ActionMode mActionMode;
    @Nullable
    public OnWindowFocusChangedListener mOnWindowFocusChangedListener = null;


    public IfengWebView(Context context) {
        this(context, null);
    }

    public IfengWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The video helper is created and initWithWebView is called on it at construction, while
        // the audio helper waits for its first getter call.
        getDocVideoHelper().initWithWebView();
        initHelpers(context);
    }

    public final void initHelpers(Context context) {
        mWindowPrompt = PromptManager.getInstanceWithContext(context);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void changeWebFont(FontSize fontSize) {
        // Does nothing until setmUnit has supplied a document; after that, the body model, saved
        // preference, page script and measure state are all updated together.
        if (mUnit != null) {
            mUnit.getBody().setFontSize(fontSize.toString(), FontUtils.getFontName(getContext()),
                    FontUtils.getFontUrl(getContext()), FontUtils.getTitleFontName(getContext()),
                    FontUtils.getTitleFontUrl(getContext()), FontUtils.getFontStyle(getContext()));
            saveFont(fontSize.toString());
            // The page's setFontSize receives three single-quoted string arguments: the size text,
            // the font name and the font URL.
            NBSWebLoadInstrument.loadUrl((View) this, "javascript:setFontSize('" + fontSize.toString() + "','" + FontUtils.getFontName(getContext()) + "','" + FontUtils.getFontUrl(getContext()) + "')");
            setFontSize(fontSize);
        }
    }

    public void clear() {
        // Each getter creates its helper when it is absent, so both destroy calls always have a
        // target.
        getDocVideoHelper().destroy();
        getDocAudioHelper().destroy();
    }

    @Override
    public void destroy() {
        // The helpers are destroyed before the WebView itself.
        clear();
        super.destroy();
    }

    public void evaluateJavascriptCompat(final String script) {
        // WebView methods must run on the main thread, so a call from another thread is posted to
        // this view's queue and runs later, not before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executeJavascript(script);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    executeJavascript(script);
                }
            });
        }
    }

    public final void executeJavascript(String unencodedJs) {
        // Null or empty scripts are dropped.
        if (TextUtils.isEmpty(unencodedJs)) {
            return;
        }
        // evaluateJavascript exists only from API 19, so older releases run the script through a
        // javascript: URL; any exception from evaluateJavascript also falls back to that path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            NBSWebLoadInstrument.loadUrl((View) this, "javascript:" + unencodedJs);
        } else {
            try {
                // The result callback is null, so any value the script returns is discarded.
                evaluateJavascript("javascript:" + unencodedJs, null);
            } catch (Exception ex) {
                NBSWebLoadInstrument.loadUrl((View) this, "javascript:" + unencodedJs);
            }
        }
    }

    public DocAudioHelper getDocAudioHelper() {
        // Created once and then reused; clear destroys the helper but keeps the reference.
        if (mDocAudioHelper == null) {
            mDocAudioHelper = new DocAudioHelper(this);
        }
        return mDocAudioHelper;
    }

    public VideoPlayerPresenter getDocVideoHelper() {
        if (mDocVideoHelper == null) {
            mDocVideoHelper = new VideoPlayerPresenter(getContext(), this);
        }
        return mDocVideoHelper;
    }

    @Nullable
    public OnWindowFocusChangedListener getOnWindowFocusChangedListener() {
        return mOnWindowFocusChangedListener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 只在5.0以下进行高度调整
        boolean shouldMeasure = (isSizeChanged && mLastHeight == getMeasuredHeight() && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP);
        if (shouldMeasure) {
            // isSizeChanged survives the first scaled pass after setFontSize has cleared
            // isMeasure, and is cleared on the next scaled pass.
            if (isMeasure) {
                isSizeChanged = false;
            }
            isMeasure = true;
            // 二次设置Measure高度
            setMeasuredDimension(getMeasuredWidth(), (int) (heightScale * getMeasuredHeight()));
        } else {
            // Records the height from the previous measure before measuring again, for the
            // comparison above.
            mLastHeight = getMeasuredHeight();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Forwarded after the WebView's own handling; with no listener set, nothing more happens.
        if (mOnWindowFocusChangedListener != null) {
            mOnWindowFocusChangedListener.onWindowFocusChanged(hasWindowFocus);
        }
    }

    public void releaseAction() {
        // A second call finds null and does nothing.
        if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
        }
    }

    public void saveFont(String fontSize) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("fontSize", fontSize);
        // apply writes asynchronously; mSharedPreferences is set by initHelpers in the
        // constructor.
        editor.apply();
    }

    public void setFontSize(FontSize fontSize) {
        if (fontSize != null) {
            // The first non-null size only records mSize and leaves isSizeChanged false; later
            // calls set isSizeChanged. Only a size with a smaller size() replaces mSize and clears
            // isMeasure so onMeasure can shrink again; null is ignored.
            isSizeChanged = true;
            if (mSize == null) {
                mSize = fontSize;
                isSizeChanged = false;
            }
            if (mSize.size() <= fontSize.size()) {
            } else {
                isMeasure = false;
                mSize = fontSize;
            }
        }
    }

    public void setOnWindowFocusChangedListener(@Nullable OnWindowFocusChangedListener listener) {
        this.mOnWindowFocusChangedListener = listener;
    }

    public void setmActionList(List<String> mActionList) {
        this.mActionList = mActionList;
    }

    public void setmUnit(DocUnit mUnit) {
        this.mUnit = mUnit;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        Logger.log("IfengWebView", "startActionMode 1");
        // Both overloads route through wrapActionModeCallback, so selection menus get the same
        // handling on either start path.
        return super.startActionMode(wrapActionModeCallback(callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        Logger.log("IfengWebView", "startActionMode 2");
        return super.startActionMode(wrapActionModeCallback(callback), type);
    }

    /**
     * android 6.0（api23）中弹出复制栏全选 添加回调接口
     *自定义
     * @param callback
     * @return
     */
    public final ActionMode.Callback wrapActionModeCallback(final ActionMode.Callback callback) {
        // Below API 23 the caller's callback is used unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new ActionMode.Callback2() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    // Only the copy_select_menu items are shown; the wrapped callback's
                    // onCreateActionMode is not called, so its own items never appear.
                    mode.getMenuInflater().inflate(R.menu.copy_select_menu, menu);
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Returning false reports the menu as unchanged.
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    // Items with no title fall through to the wrapped callback; titled items are
                    // handled here.
                    if (item == null || TextUtils.isEmpty(item.getTitle())) {
                        return callback.onActionItemClicked(mode, item);
                    } else {
                        String title = (String) item.getTitle();
                        // 全选
                        if (TextUtils.equals(title, QUANXUAN)) {
                            // The select-all title runs the page's docSelectAll, and any other
                            // title is passed to getWebViewSelectedData; both paths close the menu
                            // and consume the click.
                            executeJavascript("docSelectAll('" + title + "')");
                            mode.finish();
                            return true;
                        }
                        executeJavascript("getWebViewSelectedData('" + title + "')");
                        mode.finish();
                        return true;
                    }
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    callback.onDestroyActionMode(mode);
                }

                @Override
                public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
                    // Lets the wrapped callback place the floating toolbar when it can; otherwise
                    // Callback2's default uses the whole view bounds.
                    if (callback instanceof ActionMode.Callback2) {
                        ((ActionMode.Callback2) callback).onGetContentRect(mode, view, outRect);
                    } else {
                        super.onGetContentRect(mode, view, outRect);
                    }
                }
            };
        }
        return callback;
    }

    public static interface OnWindowFocusChangedListener {
        void onWindowFocusChanged(boolean hasWindowFocus);
    }

}
