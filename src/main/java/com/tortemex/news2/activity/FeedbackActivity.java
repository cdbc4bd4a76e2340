/*
 * Turns the shared subject screen into a help and feedback page. It fixes the view mode to 4, adds
 * a contact field, adds a minimum-content rule and sends each submission into the page's script. A
 * JavaScript bridge named grounds lets the page report switches between its help and feedback
 * views, which set showHelpFirst and record page statistics, and lets it change the view mode.
 * onResume reloads the help/feedback URL once after a push launch, or once after a login made on
 * this screen.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.UserFeedBackBean;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;

import java.util.ArrayList;

import unnamed.ImageUrlChecker;
import unnamed.BeanParsers;
import unnamed.UrlUtil;
import unnamed.UserManager;
import unnamed.PlayerManager2;
import unnamed.DataRequest;
import unnamed.ToastManager;

@NBSInstrumented
public class FeedbackActivity extends SubjectActivity {

    /**
     * Login state captured in initViews. onResume compares it with the current state to detect a
     * login made on this screen, and sets it to true after reloading.
     */
    public boolean wasLoggedIn = false;

    public EditText userInfoInput;

    /**
     * helpPageShown makes addHelpStatistic skip its first call. showHelpFirst records whether the
     * page last showed help (true) or feedback (false), and onResume uses it to pick the reload
     * URL.
     */
    public boolean helpPageShown = true;
    public boolean showHelpFirst = true;
    /**
     * Set by readPageStatistic from the intent action and cleared by onResume after the push
     * reload. loadFeedbackData also stops the player while it is set.
     */
    public boolean fromPush = false;

    public FeedbackActivity() {
    }

    @Override
    public void initViews() {
        super.initViews();
        setViewMode(4);
        userInfoInput = (EditText) findViewById(com.ifext.newvideo.R.id.user_info);
        wasLoggedIn = UserManager.getInstance(this).isLoggedIn();
    }

    @Override
    public void submitComment() {
        super.submitComment();
    }

    @Override
    public boolean canAddMorePhotos() {
        // The check runs before an image is added. With 8 images attached one more is still
        // allowed, while 9 or more are refused with a toast. A null imagePaths counts as no
        // images.
        if (imagePaths != null && imagePaths.size() > 8) {
            showToast("超过图片上传上线");
            return false;
        }
        return true;
    }

    @Override
    public void readPageStatistic() {
        super.readPageStatistic();
        if ("action.com.ifeng.news2.push".equals(getIntent().getAction())) {
            fromPush = true;
        } else {
            fromPush = false;

        }
    }

    /**
     * Scene 2 uses only the parent's checks. Any other scene runs the parent's check for scene 5
     * and then refuses a text-only post shorter than 10 characters after trimming. For example,
     * "ok" with no images and no pending uploads shows the toast, while any image or pending
     * upload lifts the length rule.
     */
    @Override
    public boolean validateSubmit(int scene) {
        if (2 == scene) {
            return super.validateSubmit(2);
        }
        if (!super.validateSubmit(5)) {
            return false;
        }
        String content = commentEditText.getText().toString().trim();
        if (pendingUploads <= 0 && (imagePaths == null || imagePaths.size() <= 0) && content.length() < 10) {
            ToastManager.getInstanceWithContext(activity).showStoreToast(com.ifext.newvideo.R.drawable.font_not_less_toast, com.ifext.newvideo.R.string.toast_feedback_little_content);
            return false;
        }
        return true;
    }

    public final void loadFeedbackData() {
        String uid = UserManager.getDefault().getString("uid");
        String url = String.format(Config.FEEDBACK_INFO_URL, uid);

        url = UrlUtil.buildUrl(url);
        // Queued on the shared network client with a null second argument.
        // BeanParsers.userFeedBackParser parses the response into UserFeedBackBean. A null uid is
        // formatted as it stands.
        DataRequest request = new DataRequest(url, null, UserFeedBackBean.class, BeanParsers.userFeedBackParser(), DataRequest.LOAD_NETWORK, false);
        IfengNewsApp.getNetworkClient().addRequest(request);
        ImageUrlChecker.setEnabled(false);
        if (fromPush) {
            PlayerManager2.getInstance().stop();
        }
    }

    public final void startHelpPageStatistic() {
        // Reuses the inherited pageStatisticBean, retagging it as the help page before starting
        // the record. This is the help view counted when the screen is created.
        pageStatisticBean.setId(StatisticUtil.SpecialPageId.help.toString());
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }

    @Override
    public void finish() {
        // The flag is set before the parent's finish runs, so anything that finish triggers
        // already sees isBack as true.
        StatisticUtil.isBack = true;
        super.finish();
    }

    @Override
    public void addSubjectInterface(WebView wt) {
        // The bridge is exposed as grounds, the same name the script built in submitToWeb calls
        // when subject_callback is missing.
        wt.addJavascriptInterface(new FeedbackInterface(), "grounds");
    }

    public class FeedbackInterface extends SubjectActivity.SubjectInterface {

        @JavascriptInterface
        public void addFeedbackStatistic() {
            // Marks feedback as the current view, so a later login reload in onResume opens the
            // feedback URL. It also records a fbk page view with help as its referrer.
            showHelpFirst = false;
            PageStatisticBean fbkPage = new PageStatisticBean();
            fbkPage.setId(StatisticUtil.SpecialPageId.fbk.toString());
            fbkPage.setRef(StatisticUtil.SpecialPageId.help.toString());
            fbkPage.setType(StatisticUtil.StatisticPageType.other.toString());
            PageStatistic.newPageStatistic().addPageStatisticBean(fbkPage).start();
        }

        @JavascriptInterface
        public void addHelpStatistic() {
            // The first call is skipped because onCreate already recorded the initial help view
            // through startHelpPageStatistic. Later calls set showHelpFirst and record a help view
            // with fbk as its referrer.
            if(helpPageShown){
                helpPageShown = false;
                return;
            }
            showHelpFirst = true;
            PageStatisticBean fbkPage = new PageStatisticBean();
            fbkPage.setId(StatisticUtil.SpecialPageId.help.toString());
            fbkPage.setRef(StatisticUtil.SpecialPageId.fbk.toString());
            fbkPage.setType(StatisticUtil.StatisticPageType.other.toString());
            PageStatistic.newPageStatistic().addPageStatisticBean(fbkPage).start();
        }

        @Override
        @JavascriptInterface
        public void setToolBarType(final int type) {
            // JavaScript bridge methods run off the UI thread, so the mode change is posted to it.
            // Types 1 to 4 select the view mode with the same number, and any other value leaves
            // the mode unchanged.
            runOnUiThread(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);

                    if (type == 1) setViewMode(1);

                    if (type == 2) setViewMode(2);

                    else if (type == 3) setViewMode(3);

                    else if (type == 4) setViewMode(4);

                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }
    }

    @Override
    public void setReplyHint(int mode) {
        // Mode 4 is the mode set in initViews. It shows the photo list, the post-opinion title and
        // a hint about the camera icon, while other modes keep the parent's hints.
        if (mode == 4) {
            photoList.setVisibility(View.VISIBLE);
            titleView.setText("发表意见");
            commentEditText.setHint("可点击右下角相机图标上传图片");
        } else {
            super.setReplyHint(mode);
        }
    }

    @Override
    public void hideCommentPanel(boolean toast) {
        // The contact field is emptied only when toast is false. When toast is true its text is
        // kept.
        if (!toast) userInfoInput.setText("");
        super.hideCommentPanel(toast);
    }

    @Override
    public void submitToWeb(Bundle commitData) {
        String content = commitData.getString("content");
        // Newlines are replaced with the {breakLine} marker before escaping; otherwise escapeJs
        // would turn each one into a Unicode escape. uname is simply a copy of the nickname.
        content = escapeJs(content.replace("\n", "{breakLine}"));
        String userInfo = escapeJs(commitData.getString("userinfo"));
        String[] imagePaths = commitData.getStringArray("images");
        String uid = escapeJs(UserManager.getInstance(this).getString("uid"));
        String nickName = escapeJs(UserManager.getInstance(this).getString("nickname"));
        String uname = nickName;
        String photo = escapeJs(UserManager.getInstance(this).getString("thumbnails"));

        String imageStrings = escapeJs(toJsonArray(imagePaths));

        String js = "javascript: try { if(typeof subject_callback=='function') { subject_callback('" + uid + "','" + nickName + "','" + uname + "','" + content + "','" + photo + "','" + imageStrings + "','" + userInfo + "','" + escapeJs(String.valueOf(replyParam2)) + "','" + escapeJs(String.valueOf(replyParam3)) + "','" + escapeJs(String.valueOf(replyTarget)) +
                "','" + escapeJs(String.valueOf(replyParam4)) +
                "'); } else { grounds.sendFailCallback();}}catch(e){console.log('callback_error');}";
        // The script is loaded only when the current WebView exists. Either way, the image list is
        // reset and the reply parameters are cleared afterwards, so the next submit starts empty.
        if (webViews != null && webViews.get(getCurrentWebIndex()) != null) {
            final WebView wt = webViews.get(getCurrentWebIndex());
            if (!(wt instanceof View)) {
                wt.loadUrl(js);
            } else {
                NBSWebLoadInstrument.loadUrl((View) wt, js);
            }
        }

        this.imagePaths = new ArrayList<String>();
        clearReplyParams();
    }

    // 将引号、反斜杠、控制字符及其他特殊字符转义为 Unicode 转义序列，避免破坏拼接出的 JS 字符串
    private static String escapeJs(String value) {
        // A null value stays null, and the string concatenation in submitToWeb then puts the word
        // null inside the quotes.
        if (value == null) return null;
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Characters from 0x20 to 0x7e pass through unless they are one of the listed symbols.
            // Everything else, including all non-ASCII text, is written as four hex digits; for
            // example an apostrophe, 0x27, becomes backslash, u, 0027. A character above 0xffff is
            // already two UTF-16 chars, and each is escaped on its own.
            if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>' || c == '&' || c < 0x20 || c > 0x7e) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public Bundle buildCommentBundle() {
        Bundle bundle = super.buildCommentBundle();
        // The trimmed contact text is stored under userinfo, the key submitToWeb reads back.
        String userInfo = userInfoInput.getText().toString().trim();
        bundle.putString("userinfo", userInfo);
        return bundle;
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        String uid = UserManager.getInstance(this).getString("uid");
        // A null uid is replaced with an empty string before formatting, so the URL never contains
        // the word null.
        if (TextUtils.isEmpty(uid)) uid = "";
        // A push launch reloads the URL with 1 as the second argument and clears fromPush, so this
        // happens on one resume only. This branch skips the login check.
        if (fromPush) {
            WebView wv = webViews.get(getCurrentWebIndex());
            String url = UrlUtil.buildUrl(String.format(Config.HELP_FEEDBACK_URL,uid,1) + "&"+ UrlUtil.getCommonParams());

            if (!(wv instanceof View)) {
                wv.loadUrl(url);
            } else {
                NBSWebLoadInstrument.loadUrl((View) wv, url);
            }
            fromPush = false;
        } else {
            // wasLoggedIn is updated after this reload, so it runs once after a login on this
            // screen. The second argument is 0 if help was last shown, otherwise 1.
            if (UserManager.getInstance(this).isLoggedIn() && !wasLoggedIn) {
                final WebView wv = webViews.get(getCurrentWebIndex());
                String url, urlHelp;
                if (showHelpFirst) {
                    urlHelp =  String.format(Config.HELP_FEEDBACK_URL,uid,0) + "&"+ UrlUtil.getCommonParams();
                    url = UrlUtil.buildUrl(urlHelp);

                    if (!(wv instanceof View)) {
                        wv.loadUrl(url);
                    } else {
                        NBSWebLoadInstrument.loadUrl((View) wv, url);
                    }
                } else {
                    urlHelp =  String.format(Config.HELP_FEEDBACK_URL,uid,1) + "&"+ UrlUtil.getCommonParams();
                    url = UrlUtil.buildUrl(urlHelp);

                    if (!(wv instanceof View)) {
                        wv.loadUrl(url);
                    } else {
                        NBSWebLoadInstrument.loadUrl((View) wv, url);
                    }
                }
                // One second after the reload starts, the WebView's back history is cleared, so
                // going back inside it does not return to the page shown before login.
                wv.postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        wv.clearHistory();
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 1000);
                wasLoggedIn = true;

            }
        }
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean supportsSwipeDismiss() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The help statistic, the title and the feedback load run only after the parent's onCreate
        // has returned.
        startHelpPageStatistic();
        topBar.setTitle("帮助与反馈");
        loadFeedbackData();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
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
