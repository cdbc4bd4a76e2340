/*
 * Runs the search screen: a single-line search box above a container that swaps between a
 * start-page fragment and a result fragment, plus a suggestion list shown in place of that
 * container. Typing schedules a debounced suggestion request on the shared handler; the callback
 * rewrites the returned keywords and fills the list, unless a result page has been shown since the
 * request was made. Every submitted query goes through performSearch, which either shows the start
 * page, opens a hot-word link, or shows results. The flags inResultMode, showingResult and
 * suggestEnabled keep the box, the list and the fragments in step.
 */
package com.tortemex.news2.search;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.SubscriptionDetailNewActivity;
import com.tortemex.news2.bean.SearchKeyWord;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.db.manager.SearchHistoryDBManagerKt;
import com.tortemex.news2.search.bean.SearchHotBean;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragment;
import com.jaltavia.app.BaseFragmentActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BeanParsers;
import unnamed.DataRequest;
import unnamed.HotWordView;
import unnamed.IntentRouter;
import unnamed.KeyboardUtil;
import unnamed.LoadCallback;
import unnamed.NetworkUtil;
import unnamed.SearchKeywordUtil;
import unnamed.ToastManager;
import unnamed.UrlUtil;

@NBSInstrumented
public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener, HotWordView.OnHotWordClickListener {

    /**
     * Holds the pending debounced suggestion runnable; removeCallbacksAndMessages(null) cancels it
     * on submit, on each new keystroke and on destroy.
     */
    public Handler handler = new Handler();

    /**
     * Current query: taken from the "query" extra, cleared on back or clear, and replaced by
     * performSearch with the blank-stripped input; showSearchResult writes this field into the
     * box.
     */
    public String searchKeyword;

    public EditText searchEdit;

    /**
     * Index 1 is displayed while the box is empty and after any fragment switch; index 0 while the
     * box has text.
     */
    public ViewSwitcher actionSwitcher;

    public ListView recommendList;

    /**
     * 标记是否展示搜索结果
     */
    public boolean inResultMode = false;

    /**
     * Used once: switchToFragment and openExtension pass it on and then reset it to null, so a tag
     * never carries over to the next page.
     */
    public String statisticTag;

    /**
     * Fixed to the search special page id and passed as ref to result pages and opened links.
     */
    public String refPageId;

    public SearchPageFragment searchPageFragment;

    public FrameLayout searchContainer;

    /**
     * 避免推荐词接口，在展示结果页面之后返回导致展示问题
     */
    public boolean suggestEnabled = true;

    /**
     * 搜索类型
     */
    public int searchWordType;

    /**
     * 标记是不是从常驻通知跳转过来的搜索页面
     */
    public boolean fromAliveNotification;

    /**
     * When true, the first performSearch from onCreate goes straight to results instead of the
     * start page.
     */
    public boolean gotoSearchResult = false;

    /*
    * 展示搜索结果时设置了搜索框文字，跳过由此触发的一次推荐词请求
    * */
    public boolean showingResult;

    /**
     * Fills the fields that onCreate's performSearch and reportAliveSearch read; missing extras
     * give type 0 and false for both flags, while the query may be null.
     */
    @Override
    public void readPageStatistic() {
        super.readPageStatistic();
        searchKeyword = (String) getExtra("query");
        searchWordType = (int) getExtra("search_word_type", 0);
        fromAliveNotification = (boolean) getExtra("is_from_alive_notification", false);
        statisticTag = intentStatisticBean.getTag();
        refPageId = StatisticUtil.SpecialPageId.srh.toString();
        gotoSearchResult = (boolean) getExtra("goto_search_result", false);
    }

    /**
     * On ACTION_DOWN, hides the keyboard when the focused view is an EditText and the touch lands
     * outside it, then dispatches normally; other actions go to the window first and fall back to
     * onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEdit(v, ev) && !isFinishing()) {
                KeyboardUtil.setSoftInputVisible(SearchActivity.this, searchEdit, false);
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public void finish() {
        // Marks the exit as a back navigation for statistics before the activity finishes.
        StatisticUtil.isBack = true;
        super.finish();
        // Called after super.finish() so the search exit animation replaces the default
        // transition.
        overridePendingTransition(R.anim.search_anim, R.anim.search_out_anim);
    }

    /**
     * Compares the touch with the view's window bounds using strict inequalities, so an edge
     * counts as outside: with left 20 and width 300, x 20 is outside and x 21 is inside. A null or
     * non-EditText view returns false.
     */
    public final boolean isTouchOutsideEdit(View v, MotionEvent ev) {
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    /**
     * In result mode, Back returns to the start page instead of closing; without network
     * showSearchPage only toasts, so inResultMode stays true and the next Back repeats this.
     */
    @Override
    public void onBackPressed() {
        if (inResultMode) {
            searchKeyword = null;
            searchEdit.setText("");
            showSearchContainer();
            // inResultMode is still true at this point, so this hides the keyboard.
            KeyboardUtil.setSoftInputVisible(this, searchEdit, !inResultMode);
            showSearchPage(StatisticUtil.EndStatus.back.toString());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_page);
        initViews();
        performSearch(searchKeyword, true);
        reportAliveSearch();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * The incoming keyword becomes the hint, so submitting an empty box searches it again through
     * isUsingHintAsQuery.
     */
    public void initSearchViews() {
        searchEdit = (EditText)  findViewById(R.id.search_edit);
        searchEdit.setSingleLine(true);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        final ImageView clearAction =  findViewById(R.id.clear_action);
        actionSwitcher = (ViewSwitcher)  findViewById(R.id.vs_action_swich);

        if (!TextUtils.isEmpty(searchKeyword)) {
            searchEdit.setHint(searchKeyword);
            searchEdit.setHintTextColor(getResources().getColor(R.color.day_4D4D4D_night_A6A6AD));
            if(!TextUtils.isEmpty(searchEdit.getText().toString())) {
                clearAction.setVisibility(View.VISIBLE);
            }
        }
        // Cancels any pending suggestion before submitting; returning false leaves the default
        // editor handling in place.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                performSearch(isUsingHintAsQuery() ? searchEdit.getHint().toString() : searchEdit.getText().toString().trim(), false);
            }
            return false;
        });

        // Emptying the box shows the container; typed text requests suggestions, except for the
        // one change made by showSearchResult, which only consumes the showingResult flag.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean isEmpty = TextUtils.isEmpty(s);

                clearAction.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);

                if (isEmpty) {
                    showSearchContainer();
                } else {
                    if (!showingResult) {
                        requestSuggestions(s.toString());
                    } else {
                        showingResult = false;
                    }
                }
                // Switches only when the wanted child differs from the displayed one.
                if ((isEmpty ? 1 : 0) != actionSwitcher.getDisplayedChild()) {
                    actionSwitcher.setDisplayedChild(isEmpty ? 1 : 0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.tx_back_search).setOnClickListener(this);
        findViewById(R.id.tv_search_action).setOnClickListener(this);
        clearAction.setOnClickListener(this);
    }

    public final void initViews() {
        initSearchViews();
        recommendList = (ListView) findViewById(R.id.lv_recommend_search_list);
        searchContainer = (FrameLayout)findViewById(R.id.fl_search_container);
    }

    /**
     * True when the trimmed input is empty and the trimmed hint is not; for input "  " and hint
     * "news", the hint is searched.
     */
    public final boolean isUsingHintAsQuery() {
        String input = searchEdit.getText().toString().trim();
        String hint = searchEdit.getHint().toString().trim();
        return TextUtils.isEmpty(input) && !TextUtils.isEmpty(hint);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Back and clear both reset the query; in result mode Back hides the keyboard, while clear
        // shows it for new typing, and outside result mode Back closes the screen.
        switch (v.getId()) {
            case R.id.tx_back_search:
                searchKeyword = null;
                searchEdit.setText("");
                showSearchContainer();
                if (inResultMode) {
                    showSearchPage(StatisticUtil.EndStatus.back.toString());
                    KeyboardUtil.setSoftInputVisible(this, searchEdit, false);
                } else {
                    finish();
                }
                break;
            case R.id.tv_search_action:
                // Same hint-or-input choice as the IME search action.
                String input = isUsingHintAsQuery() ? searchEdit.getHint().toString() : searchEdit.getText().toString().trim();
                handler.removeCallbacksAndMessages(null);
                performSearch(input, false);
                break;
            case R.id.clear_action:
                searchKeyword = null;
                searchEdit.setText("");
                showSearchContainer();
                if (inResultMode) {
                    showSearchPage(StatisticUtil.EndStatus.back.toString());
                    KeyboardUtil.setSoftInputVisible(this, searchEdit, true);
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Stops a pending suggestion runnable from touching views after destroy.
        handler.removeCallbacksAndMessages(null);
        SearchHistoryDBManagerKt.Companion.getInstance().trimHistory(10, "news");
        super.onDestroy();
    }

    /**
     * The row's ref becomes the tag; the cleaned title is saved to history before its link is
     * opened, with the style view as show type and the position as rnum.
     */
    public void onHotWordSelected(SearchHotBean bean, String ref, int rnum) {
        statisticTag = ref;
        searchKeyword = StringUtil.clearBlankCharacterFrom(bean.getTitle());
        SearchHistoryDBManagerKt.Companion.getInstance().saveHistory(searchKeyword, null, "news");
        openExtension(bean.getLink(), bean.getStyle() != null ?
                bean.getStyle().getView() : null, String.valueOf(rnum));
    }

    @Override
    public void onKeyWordClick(SearchKeyWord word) {
        // Types arrive already reduced by postExecut to vampRec, costom or searchHot; a vampRec
        // word without a media id falls to the plain search branch.
        if (word == null || TextUtils.isEmpty(word.getSearchKey())) { return; }
        String key = word.getSearchKey();
        if ("vampRec".equals(word.getType()) && !TextUtils.isEmpty(word.getWeMediaId())) {
            SubscriptionDetailNewActivity.startActivity(this, "weMedia",
                    word.getWeMediaId(), key, "", refPageId, "");
            SearchHistoryDBManagerKt.Companion.getInstance().saveHistory(key, word.getWeMediaId(), "news");
        } else if ("costom".equals(word.getType())) {
            statisticTag = StatisticUtil.TagId.t33.toString();
            Extension extension = word.getLink();
            searchKeyword = key;
            // A null link makes openExtension show results for the key set just above.
            openExtension(extension, null, null);
        } else {
            statisticTag = StatisticUtil.TagId.t33.toString();
            performSearch(key, false);
        }
    }

    @Override
    public void onStart() {
        // Each lifecycle override only wraps the super call with instrumentation begin and end
        // hooks.
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    /*********************************************************************************************
     *                                       搜索建议                                              *
     *********************************************************************************************/

    /**
     * 请求搜索建议
     */
    public final void requestSuggestions(final String keyword) {
        // Debounces: every accepted keystroke cancels the previous runnable, so typing "a", "ab",
        // "abc" 200 ms apart sends only "abc", 500 ms after the last key.
        if (!TextUtils.isEmpty(keyword) && StringUtil.isValuedSearchWord(keyword)) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> {
                // Re-checks the box because it may have been cleared during the delay; both panels
                // are hidden while the request runs.
                if (null != searchEdit && !TextUtils.isEmpty(searchEdit.getText())) {
                    searchContainer.setVisibility(View.GONE);
                    recommendList.setVisibility(View.GONE);
                    String url = null;
                    try {
                        // The keyword is URL-encoded as UTF-8 into the format; if building fails,
                        // url stays null and no request is sent.
                        url = UrlUtil.buildUrl(String.format(Config.SEARCH_SUGGEST_URL, URLEncoder.encode(keyword, "UTF-8")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(url)) {
                        DataRequest suggestRequest = new DataRequest<>(url, suggestCallback, List.class,
                                BeanParsers.searchKeyWordListParser(),
                                false,
                                DataRequest.LOAD_CACHE_FIRST);
                        // Re-enables display so this response can show; showSearchResult disables
                        // it again if a result page appears first.
                        suggestEnabled = true;
                        IfengNewsApp.getRequestManager().enqueue(suggestRequest);
                    }
                }
            }, 500L);
        }
    }


    /**
     * postExecut reshapes or discards the result and loadComplete shows it, sharing the
     * suggestEnabled flag with showSearchResult.
     */
    public final LoadCallback<List<SearchKeyWord>>
            suggestCallback = new LoadCallback<List<SearchKeyWord>>() {
        @Override
        public void loadComplete(DataRequest<?, ?, List<SearchKeyWord>> request) {
            // Skips display once the activity is finishing or a result page has been shown since
            // the request.
            if (!isFinishing() && suggestEnabled) {
                List<SearchKeyWord> words = request.getResult();
                HotWordView hotWordView = new HotWordView(SearchActivity.this);
                hotWordView.setData(words);
                hotWordView.setOnHotWordClickListener(SearchActivity.this);
                recommendList.setAdapter(hotWordView);
                showRecommendList();
            }
        }

        @Override
        public void loadFail(DataRequest<?, ?, List<SearchKeyWord>> request) {
            // On failure the container comes back so the screen is not left with both panels
            // hidden.
            if (isFinishing()) { return; }
            showSearchContainer();
        }

        @Override
        public void postExecut(DataRequest<?, ?, List<SearchKeyWord>> request) {
            // If the box was emptied meanwhile, the result is set to null instead of being shown.
            if (null != searchEdit && !TextUtils.isEmpty(searchEdit.getText())) {
                List<SearchKeyWord> words = request.getResult();
                if (null != words && !words.isEmpty()) {
                    Iterator<SearchKeyWord> iterator = words.iterator();
                    // The original keyword is read back from the request URL's "key" parameter,
                    // and its normalized form replaces it in each word's display text.
                    String requestKey = Uri.parse(request.getParam().toString()).getQueryParameter("key");
                    String keyWithoutSpace = "";
                    if (!TextUtils.isEmpty(requestKey)) {
                        keyWithoutSpace = SearchKeywordUtil.normalize(requestKey);
                    }
                    while (iterator.hasNext()) {
                        SearchKeyWord keyWord = iterator.next();
                        // 不识别的type设置为searchHot
                        String type = keyWord.getType();
                        // vampRec keeps its type but shows the media name; four link types become
                        // costom, also showing the media name; any other type becomes searchHot.
                        if ("vampRec".equals(type)) {
                            keyWord.setType("vampRec");
                            keyWord.setKeyWord(keyWord.getWeMediaName());
                        } else if ("ucmsTopic".equals(type)
                                || "hotEvent".equals(type)
                                || "searchrelate".equals(type)
                                || "costom".equals(type)) {
                            // 词条文字取WeMediaName
                            keyWord.setType("costom");
                            keyWord.setKeyWord(keyWord.getWeMediaName());
                        } else {
                            keyWord.setType("searchHot");
                        }
                        // Every suggestion is marked with search form 3.
                        keyWord.setSearchForm(3);
                        String showContent = keyWord.getSearchKey();
                        if (!TextUtils.isEmpty(requestKey) && !TextUtils.isEmpty(showContent)) {
                            keyWord.setShowContent(showContent.replace(requestKey, keyWithoutSpace));
                        }
                    }
                }
                // An empty list is turned into a null result.
                if (null == words || words.isEmpty()) {
                    request.setResult(null);
                }
            } else {
                request.setResult(null);
            }
        }
    };

    /*********************************************************************************************
     *                                       搜索 & 结果                                            *
     *********************************************************************************************/

    public void searchWithTag(String searchWord, String tag) {
        // Sets the tag first so the fragment switch or the opened link reports it.
        statisticTag = tag;
        performSearch(searchWord, false);
    }

    public final void performSearch(String content, boolean isFirstTime) {
        // Hides the suggestion list before any branch, including the early returns.
        showSearchContainer();
        // Rules: a keyword that clears to empty shows a toast, but the search page on the first
        // call. A non-empty keyword that fails isValuedSearchWord shows the search page. On the
        // first call, the search page is shown unless goto_search_result was passed. Otherwise the
        // keyword is saved to history and searched.
        searchKeyword = StringUtil.clearBlankCharacterFrom(content);
        boolean valuedWord = StringUtil.isValuedSearchWord(searchKeyword);
        if (!valuedWord) {
            if (isFirstTime || !TextUtils.isEmpty(searchKeyword)) {
                showSearchPage(intentStatisticBean.getRef());
            } else {
                showToast("\u8bf7\u8f93\u5165\u5173\u952e\u8bcd");
            }
            return;
        }
        if (isFirstTime && !gotoSearchResult) {
            showSearchPage(intentStatisticBean.getRef());
        } else {
            SearchHistoryDBManagerKt.Companion.getInstance().saveHistory(searchKeyword, null, "news");
            // A keyword equal to a hot-list title opens that entry's link instead of results;
            // matching is exact against the cleaned keyword.
            if (searchPageFragment != null) {
                // 如果搜索热点内有该词，按点击词条处理
                ArrayList<SearchHotBean> hListBeans = searchPageFragment.getHotList();
                if (hListBeans == null || hListBeans.isEmpty()) {
                    showSearchResult(searchKeyword, refPageId);
                } else {
                    boolean hotWordClicked = false;
                    for (SearchHotBean tempBean : hListBeans) {
                        // The first matching title ends the loop; if it has no link,
                        // hotWordClicked stays false and plain results are shown.
                        if (tempBean.getTitle().equals(searchKeyword)) {
                            if (tempBean.getLink() != null) {
                                hotWordClicked = true;
                                openExtension(tempBean.getLink(), null, null);
                            }
                            break;
                        }
                    }
                    if (!hotWordClicked) {
                        showSearchResult(searchKeyword, refPageId);
                    }
                }

            } else {
                showSearchResult(searchKeyword, refPageId);
            }
        }
    }

    public final void reportAliveSearch() {
        // Records a page view named "srh_" plus the UTF-8 encoded keyword, only for launches from
        // the notification with type 1001 and a non-empty keyword.
        if (fromAliveNotification && searchWordType == 1001 && !TextUtils.isEmpty(searchKeyword)) {
            StatisticUtil.recordPageView(
                    StatisticUtil.SpecialPageId.srh.toString() + "_" + StringUtil.encodeGetParamsByUTF_8(searchKeyword),
                    StatisticUtil.StatisticPageType.acquaint.toString());
        }
    }

    public final void openExtension(Extension link, String showType, String rnum) {
        // A null link or a "search" link shows results for searchKeyword, so callers set that
        // field first; other links get the tag, show type, ref and rnum before routing.
        if (null != link ) {
            String type = link.getType();
            if ("search".equals(type)) {
                showSearchResult(searchKeyword, refPageId);
            } else {
                PageStatisticBean bean = link.getPageStatisticBean();
                bean.setTag(statisticTag);
                bean.setShowtype(showType);
                bean.setRef(refPageId);
                bean.setRnum(rnum);
                IntentRouter.startExtension(this, link);
                // The tag is cleared only after routing, so the next page does not reuse it.
                statisticTag = null;
            }
        } else {
            showSearchResult(searchKeyword, refPageId);
        }
    }

    public final void showRecommendList() {
        // The container and the suggestion list are always toggled as a pair so only one is
        // visible.
        searchContainer.setVisibility(View.GONE);
        recommendList.setVisibility(View.VISIBLE);
    }

    public final void showSearchContainer() {
        searchContainer.setVisibility(View.VISIBLE);
        recommendList.setVisibility(View.GONE);
    }

    public final void showSearchPage(String ref) {
        // Offline, this only toasts and leaves the fragment and inResultMode unchanged; otherwise
        // a new fragment is created each time and performSearch reads its hot list.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastManager.getInstance(this).showNoNetworkToast();
        } else {
            searchPageFragment = new SearchPageFragment();
            switchToFragment(searchPageFragment, ref);
            inResultMode = false;
        }
    }

    /**
     * The box is set from the field this.searchKeyword while the fragment gets the parameter;
     * callers in this class pass the field.
     */
    public final void showSearchResult(String searchKeyword, String ref) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastManager.getInstance(this).showNoNetworkToast();
        } else {
            // Set before setText so the watcher skips the suggestion request that this text change
            // would trigger.
            showingResult = true;
            searchEdit.setText(this.searchKeyword);
            String content = searchEdit.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                // Puts the cursor at the end of the shown query.
                searchEdit.setSelection(content.length());
            }
            SearchResultFragment resultFragment = new SearchResultFragment();
            resultFragment.setKeyword(searchKeyword);
            switchToFragment(resultFragment, ref);
            KeyboardUtil.setSoftInputVisible(SearchActivity.this, searchEdit, false);
            inResultMode = true;
            // Stops a late suggestion response from covering the results.
            suggestEnabled = false;
        }
    }

    public final void switchToFragment(BaseFragment fragment, String ref) {
        // Each fragment gets a new statistics bean with the given ref and the pending tag.
        if (null != fragment && !isFinishing()) {
            Bundle data = new Bundle();
            PageStatisticBean bean = new PageStatisticBean();
            bean.setRef(ref);
            bean.setTag(statisticTag);
            data.putSerializable("action.com.ifeng.new2.page.statistic.bean", bean);
            fragment.setArguments(data);
            // commitAllowingStateLoss lets the switch happen even after the activity's state has
            // been saved, without an exception.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_search_container, fragment)
                    .commitAllowingStateLoss();
            actionSwitcher.setDisplayedChild(1);
            statisticTag = null;
        }
    }
}
