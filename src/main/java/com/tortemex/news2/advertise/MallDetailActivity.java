/*
 * Activity that hosts a shopping web page inside a WebFragment and intercepts its navigations.
 * setupWebFragment attaches a listener whose shouldOverrideUrl turns marked links into actions:
 * opening a new mall page, starting login, passing share data to the fragment, returning a result
 * and finishing, or handing APK links to the system. Child pages opened with request code 1000
 * report back through setResult, and onActivityResult refreshes or resets the fragment in
 * response. For a logged-in user, the id and token are appended to the start URL. A user-agent
 * string is cached in a static field.
 */
package com.tortemex.news2.advertise;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.fragment.WebFragment;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.jaltavia.app.BaseFragmentActivity;

import java.net.URL;

import unnamed.IntentRouter;
import unnamed.UserManager;

@NBSInstrumented
public class MallDetailActivity extends BaseFragmentActivity {
//***************************成员变量***************************
    public String url = "";
    /**
     * "from_shop" marks a page opened from a mall link. In that mode, every link goes through the
     * marker checks instead of opening another page.
     */
    public String flag;
    public String webTopTitle;
    public WebFragment webFragment;

    /**
     * The field is static, so the first WebView that becomes ready builds it and every later
     * instance in the process reuses it.
     */
    public static String sharedUserAgent;

    public static String getUserAgent() {
        return sharedUserAgent;
    }

    /**
     * Returns its argument so the value can be stored and used in one expression.
     */
    public static String setUserAgent(String ua) {
        sharedUserAgent = ua;
        return ua;
    }

//***************************重写父类方法***************************
    @Override
    public void readPageStatistic() {
        super.readPageStatistic();
        url = (String) getExtra("URL");
        webTopTitle = (String) getExtra("web_top_title");
        flag = (String) getExtra("FLAG");
    }

    //***************************自定义方法***************************
    public final void setupWebFragment() {
        Bundle args = new Bundle();
        webFragment =
                (WebFragment) Fragment.instantiate(this, WebFragment.class.getName(), args);
        webFragment.setWebListener(new WebFragment.WebFragmentListener() {
            @Override
            public boolean shouldOverrideUrl(@NonNull WebView view, String shouldUrl) {
                // A null or empty URL is never intercepted. It falls through to return false.
                if (!TextUtils.isEmpty(shouldUrl)) {
                    Uri uri = Uri.parse(shouldUrl);
                    // 非商城内跳转且不是兑吧域名的链接，另开商城页面打开
                    if (!"from_shop".equals(flag) && !checkDuibaUrl(shouldUrl)) {
                        // Example: without the from_shop flag, a link whose host lacks the checked
                        // substring is opened through IntentRouter as a "mall" page, carrying the
                        // link and the from_shop flag. Returning true stops the current page from
                        // navigating.
                        Extension extension = new Extension();
                        extension.setType("mall");
                        Bundle extraData = new Bundle();
                        extraData.putString("URL", shouldUrl);
                        extraData.putBoolean("extra.com.ifeng.extra_url_isad", false);
                        extraData.putString("FLAG", "from_shop");
                        IntentRouter.open(MallDetailActivity.this, extension,
                                6,
                                null, extraData);
                        return true;
                    } else {
                        if ("/client/dblogin".equals(uri.getPath())) {
                            Extension extension = new Extension();
                            extension.setType("login");
                            // Login is opened for result with request code 101 and no extras.
                            IntentRouter.openForResult(MallDetailActivity.this, extension,
                                    0, null,
                                    101, null,
                                    -1, null);
                            return true;
                        } else if ("/client/dbshare".equals(uri.getPath())) {
                            // Returns true even when content is empty or webFragment is null, so
                            // the share link itself is never loaded.
                            String content = uri.getQueryParameter("content");
                            if (webFragment != null && !TextUtils.isEmpty(content)) {
                                // 分享内容格式：标题|链接|描述|缩略图
                                String[] contents = content.split("\\|");
                                if (contents.length == 4) {
                                    String title = contents[0];
                                    String url = contents[1];
                                    String desc = contents[2];
                                    String thumbUrl = contents[3];
                                    webFragment.handleShareInfo(title, desc, thumbUrl, url, null);
                                } else {
                                    webFragment.setTopBarProgressVisible(View.VISIBLE);
                                }
                            }
                            return true;
                        } else if (shouldUrl.contains("dbnewopen")) {
                            // The marker is replaced, so the child page's own URL no longer
                            // matches this branch. Request code 1000 routes the child's result to
                            // onActivityResult.
                            String newUrl = shouldUrl.replace("dbnewopen", "none");
                            Extension extension = new Extension();
                            extension.setType("mall");
                            Bundle extraData = new Bundle();
                            extraData.putString("URL", newUrl);
                            extraData.putBoolean("extra.com.ifeng.extra_url_isad", false);
                            extraData.putString("FLAG", "from_shop");
                            IntentRouter.openForResult(MallDetailActivity.this, extension,
                                    6,
                                    null,
                                    1000, extraData,
                                    -1, null);
                            return true;
                        } else if (shouldUrl.contains("dbbackrefresh")) {
                            // Returns result 2 with the cleaned URL. An opener that used request
                            // code 1000 answers result 2 by calling refreshWebFragment. This test
                            // has to come before the plain "dbback" test, because "dbbackrefresh"
                            // contains "dbback".
                            String newUrl = shouldUrl.replace("dbbackrefresh", "none");
                            Intent intent = new Intent();
                            intent.putExtra("URL", newUrl);
                            setResult(2, intent);
                            finish();
                            return true;
                        } else if (shouldUrl.contains("dbbackrootrefresh")) {
                            // Result 2 without data. This test has to come before "dbbackroot" and
                            // "dbback", because a URL containing "dbbackrootrefresh" also contains
                            // both of them.
                            setResult(2);
                            finish();
                            return true;
                        } else if (shouldUrl.contains("dbbackroot")) {
                            // Closes without setting a result, so the opener gets the default
                            // result.
                            finish();
                            return true;
                        } else if (shouldUrl.contains("dbback")) {
                            finish();
                            return true;
                        } else if (shouldUrl.endsWith(".apk") || shouldUrl.contains(".apk?")) {
                            // APK links are handed to the system as a VIEW intent instead of
                            // loading in the WebView. A URL like ".../app.apk?v=2" matches through
                            // the second test.
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            return true;
                        } else if (shouldUrl.contains("autologin")) {
                            // Only sets result 2 and falls through to return false, so the WebView
                            // still loads the link.
                            setResult(2);
                        }
                    }
                }
                // Returning false lets the WebView load the URL itself.
                return false;
            }

            @Override
            public void onPageDone(@NonNull WebView view, String url) {

                // Runs the fragment's four share-field scripts after every finished page, in
                // title, description, link, thumbnail order.
                NBSWebLoadInstrument.loadUrl(view, WebFragment.SCRIPT_SHARE_TITLE);
                NBSWebLoadInstrument.loadUrl(view, WebFragment.SCRIPT_SHARE_DESC);
                NBSWebLoadInstrument.loadUrl(view, WebFragment.SCRIPT_SHARE_URL);
                NBSWebLoadInstrument.loadUrl(view, WebFragment.SCRIPT_SHARE_THUMB);
            }

            @Override
            public void onWebViewReady(@NonNull WebView view) {
                WebSettings webSettings = view.getSettings();
                // CookieManager.getInstance() is process-wide, so this turns on cookie acceptance
                // for all WebViews, not just this one.
                CookieManager.getInstance().setAcceptCookie(true);
                webSettings.setSupportMultipleWindows(true);
                webSettings.setAllowFileAccess(true);
                view.setLongClickable(true);
                view.setScrollbarFadingEnabled(true);
                view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                // UA 只生成一次并缓存，在原有 UA 后追加兑吧标识
                if (getUserAgent() == null) {
                    setUserAgent(webSettings.getUserAgentString() + " Duiba/1.0.7");
                }
                webSettings.setUserAgentString(getUserAgent());
            }
        });
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        String intentUrl = getIntent().getStringExtra("URL");
        UserManager userManager = UserManager.getInstance();
        if (userManager.isLoggedIn()) {
            String uid = userManager.getUserInfo("uid");
            String token = userManager.getUserInfo("token");
            StringBuffer sb = new StringBuffer("");
            sb.append("guid" + "=" + uid);
            sb.append("&" + "token" + "=" + token);
            if (!TextUtils.isEmpty(intentUrl) && intentUrl.contains("?")) {
                url = url + "&" + sb;
            } else {
                url = url + "?" + sb;
            }
        }
        // The fragment gets the page URL, title and referrer through its argument bundle. The
        // referrer comes from the inherited intent statistics.
        args.putString("com.tortemex.news.web_fragment.WEB_URL", url);
        args.putString("com.tortemex.news.web_fragment.WEB_TOP_TITLE", webTopTitle);
        args.putString("com.tortemex.news.web_fragment.PAGE_REF ", intentStatisticBean.getRef());
        transaction.replace(R.id.fragment_container, webFragment);
        // commitAllowingStateLoss does not throw if the activity state has already been saved. The
        // transaction may then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();

    }

    /**
     * Returns true only when the URL parses and its host contains the checked substring. A
     * malformed or relative URL such as "/a" throws inside the try, which leaves host empty and
     * gives false.
     */
    public final boolean checkDuibaUrl(String url) {
        String host = "";
        try {
            URL url1 = new URL(url);
            host = url1.getHost();
        } catch (Exception e) {

        }
        return !TextUtils.isEmpty(host) && host.contains("duiba");
    }

    public final void recordPageStatistic() {
        Intent i = getIntent();
        // Statistics are skipped when url is null, when it contains "needpage=1", or when the
        // intent is null.
        boolean isValidUrl = url != null && !url.contains("needpage=1");
        if (i != null && isValidUrl) {
            String id = StatisticUtil.StatisticPageType.scml.toString();
            String type = StatisticUtil.StatisticPageType.set.toString();
            // Also skipped when there is no referrer and the source is empty or equals the
            // myaccount action. Otherwise one page record with the scml id and the set type is
            // sent.
            if (TextUtils.isEmpty(intentStatisticBean.getRef())
                    && (TextUtils.equals(intentStatisticBean.getSrc(), StatisticUtil.StatisticRecordAction.myaccount.toString()) || TextUtils
                    .isEmpty(intentStatisticBean.getSrc()))) {
                return;
            }
            String ref = intentStatisticBean.getRef();
            pageStatisticBean.setId(id);
            pageStatisticBean.setType(type);
            pageStatisticBean.setRef(ref);
            PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
        }
    }

    public final void refreshWebFragment() {
        if (webFragment != null) {
            webFragment.retry();
        }
    }

    public final void resetWebFragment() {
        if (webFragment != null) {
            webFragment.loadDefaultUrl();
        }
    }

//*****************************各种事件*****************************
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000, used for dbnewopen links, is handled here. Result 2 calls
        // refreshWebFragment and result 3 calls resetWebFragment. Any other request or result
        // code, including login's 101, does nothing.
        if (requestCode == 1000) {
            switch (resultCode) {
                case 2:
                    refreshWebFragment();
                    break;

                case 3:
                    resetWebFragment();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to consume the back press. The activity closes only
        // when handleBackPressed returns false.
        boolean handle = webFragment.handleBackPressed();
        if(!handle) {
            super.onBackPressed();
        }
    }

    //*****************************生命周期*****************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The layout must be set before setupWebFragment, because its transaction puts the
        // fragment into R.id.fragment_container from this layout.
        setContentView(R.layout.activity_credit_shopping);
        setupWebFragment();
        recordPageStatistic();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Begin and end instrumentation calls wrap the super call. onCreate, onRestart and onStart
        // use the same pattern.
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean supportsSwipeDismiss() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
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
