/*
 * Runs a stock-market forecast game screen with a market summary, a coin counter, a countdown to
 * the game's end and the user's bet history, and lets a logged-in user bet up or down with a
 * chosen number of points. onCreate wires the views and then starts three loads: market data, the
 * rules text on a background executor, and the bet list, which also supplies the user's credit.
 * Each successful market load posts a delayed 102 through CountdownHandler, which loads again, and
 * updateGame seeds the countdown only while gameStarted is false. Opening a dialog removes
 * messages 101 and 102, and closing one clears gameStarted and posts 102, so the next load
 * resynchronises the times and restarts both.
 */
package com.tortemex.news2.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.adapter.MarketListAdapter;
import com.tortemex.news2.bean.MarketBaseBean;
import com.tortemex.news2.bean.MarketListBean;
import com.tortemex.news2.bean.MarketRuleBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.usercenter.utils.UserSecureParam;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;
import com.jaltavia.loader.Request;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BeanParsers;
import unnamed.DataRequest;
import unnamed.DeviceUtil2;
import unnamed.DateUtil;
import unnamed.DialogBuilder;
import unnamed.DialogUtils;
import unnamed.HttpClient;
import unnamed.IntentRouter;
import unnamed.LoadCallback;
import unnamed.Logger;
import unnamed.MarketOptionClickListener;
import unnamed.ToastManager;
import unnamed.UrlUtil;
import unnamed.UserManager;

@NBSInstrumented
public class MarketForecast extends BaseFragmentActivity implements View.OnClickListener {

    public static final Object TAG = "MarketForecast";

    public TextView marketNameView;
    public TextView marketStatusView;
    public TextView marketTimeView;
    public TextView marketScoreView;
    public ImageView marketStateView;
    public TextView marketIncreaseView;
    public TextView marketIncreasePercentView;
    public TextView upButton;
    public TextView showMoreButton;
    public TextView showAllTipView;
    public LoadingOrRetryView loadingOrRetryView;
    public TextView gameTimeView;
    /**
     * Built when the activity is constructed, so it runs on that thread's looper. CountdownHandler
     * writes startTime and gameStarted and reads endTime and gameTimeView directly, so those
     * fields must stay reachable from it.
     */
    public Handler handler = new CountdownHandler(this);
    public MarketListAdapter marketAdapter;
    /**
     * Full bet history with the header row at index 0. The adapter gets either all of it or only
     * its first 11 entries.
     */
    public List<MarketListBean.MarketList> marketList = new ArrayList<>();
    public RecyclerView marketListView;
    public TextView downButton;
    /**
     * Seven digit views, one for each character of the zero-padded price built in setCoinDigits.
     */
    public TextView[] coinDigitViews;
    public TextView noDataTipView;
    public TextView marketLoginTipView;
    public TextView loginButton;
    /**
     * Set from game.isNotCanPlay(). While this is true, showGameDialog shows gameMessage as a
     * toast instead of opening the bet dialog.
     */
    public boolean canPlay = true;
    public String gameMessage;
    public TextView jumpRequestMsgView;
    /**
     * The user's coin balance as a decimal string from the bet list. It is null until that load
     * succeeds, and showGameDialog sets it to "0" when it is empty.
     */
    public String credit;
    /**
     * Countdown bounds as sent by the server. CountdownHandler adds one to startTime on each tick,
     * so endTime - startTime is the remaining count.
     */
    public long startTime;
    public long endTime;
    /**
     * Guards updateGame: while this is true, the 10-second reloads neither re-seed the times nor
     * post another 101 chain.
     */
    public boolean gameStarted = false;
    /**
     * Rule HTML written by loadRules from a background thread. It stays empty if that load fails,
     * and the rule dialog then shows nothing.
     */
    public String ruleText = "";
    public String selectedPoint = "";

    /**
     * Always reports true to the base activity, whatever the login state. The login checks here go
     * through UserManager in each action.
     */
    @Override
    public boolean checkLoginState() {
        return true;
    }

    /**
     * Handles a tap on one bet option. It styles the option as up or down, stores its text in
     * selectedPoint and compares it with credit. For example, option 500 against credit 300 gives
     * canBet false, so the jump button shows, the game button gets the unclickable style and loses
     * its listener. With credit 800 the button submits the bet. Every other option in views is
     * reset to the default style, matched by id.
     */
    public void selectCoinOption(TextView view, boolean isUp, TextView jumpBtn, TextView gameBtn, Dialog dialog, TextView[] views, View option) {
        NBSActionInstrumentation.onClickEventEnter(option);
        jumpRequestMsgView.setVisibility(View.GONE);
        view.setTextColor(getResources().getColor(isUp ? R.color.color_FF2424 : R.color.color_1FBB6F));
        view.setBackgroundResource(isUp ? R.drawable.market_select_up_bg : R.drawable.market_select_down_bg);
        selectedPoint = view.getText().toString();
        boolean canBet = Integer.parseInt(selectedPoint) <= Integer.parseInt(credit);
        jumpBtn.setVisibility(canBet ? View.GONE : View.VISIBLE);
        gameBtn.setBackgroundResource(isUp ? (canBet ? R.drawable.shape_market_up_bg : R.drawable.shape_market_up_unclick_bg) : (canBet ? R.drawable.shape_market_down_bg : R.drawable.shape_market_down_unclick_bg));
        gameBtn.setOnClickListener(canBet ? v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            submitBet(isUp, dialog);
            NBSActionInstrumentation.onClickEventExit();
        } : null);
        for (TextView textView : views) {
            if (view.getId() != textView.getId()) {
                textView.setTextColor(getResources().getColor(R.color.color_212223));
                textView.setBackgroundResource(R.drawable.market_select_default_bg);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Pads price to seven digits and puts one character in each coin view, so "1234" becomes
     * "0001234". A value that does not parse as an int throws inside the try, is printed, and
     * leaves the views as they were. With more than seven characters, only the first seven are
     * shown.
     */
    public final void setCoinDigits(String price) {
        DecimalFormat format = new DecimalFormat("0000000");
        try {
            String coin = format.format(Integer.parseInt(price));
            for (int i1 = 0; i1 < coinDigitViews.length; i1++) {
                coinDigitViews[i1].setText(String.valueOf(coin.charAt(i1)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the up and down percentages on every market load. Only while gameStarted is false
     * does it take now_time and end_time, show the remaining time or the stopped text, and post
     * the first 101. For example, now_time 1000 and end_time 1600 leave 600 and the countdown
     * runs. An end_time of 1000 leaves 0, so the stopped text shows, yet 101 is still posted and
     * CountdownHandler then clears gameStarted.
     */
    @SuppressLint("SetTextI18n")
    public final void updateGame(MarketBaseBean.Game game) {
        upButton.setText(getString(R.string.market_rise_up_str, game.getUp()) + "%");
        downButton.setText(getString(R.string.market_rise_down_str, game.getDown()) + "%");
        if (!gameStarted) {
            gameStarted = true;
            // Both times arrive as strings and must parse as longs, or Long.parseLong throws.
            startTime = Long.parseLong(game.getNow_time());
            endTime = Long.parseLong(game.getEnd_time());
            long time = endTime - startTime;
            gameTimeView.setText(time > 0 ? getString(R.string.market_game_time, DateUtil.formatTime(endTime, "MM月dd日")) + DateUtil.formatCountdown(endTime - startTime) : "今日预测已停止，13：05开启下一场预测");
            handler.sendEmptyMessageDelayed(101, 1000);
        }
        canPlay = game.isNotCanPlay();
        gameMessage = game.getMsg();
    }

    /**
     * Shows the market name, status, update time, score and change. The status badge is red only
     * for one exact status string and grey for any other non-empty status. The up flag picks the
     * style: "1" is red with an up arrow and a plus sign, "0" is grey with no arrow or sign, and
     * "-1" is green with a down arrow and a minus sign. Any other value keeps the colours, arrow
     * and change texts from the previous call.
     */
    @SuppressLint({"SetTextI18n", "StringFormatInvalid"})
    public final void updateMarket(MarketBaseBean.Market market) {
        if (market == null) {
            return;
        }
        marketNameView.setText(market.getName());
        if (TextUtils.isEmpty(market.getStatus())) {
            marketStatusView.setVisibility(View.GONE);
        } else {
            marketStatusView.setText(market.getStatus());
            if (TextUtils.equals("开盘中", market.getStatus())) {
                marketStatusView.setBackgroundResource(R.drawable.market_status_red_bg);
            } else {
                marketStatusView.setBackgroundResource(R.drawable.market_status_gray_bg);
            }
        }
        // market_time must parse as a long. It is formatted as hours and minutes for the
        // update-time label.
        String marketTime = DateUtil.formatTime(Long.parseLong(market.getMarket_time()), "HH:mm");
        marketTimeView.setText(getString(R.string.market_updatetime, marketTime));
        if (TextUtils.equals("1", market.getUp())) {
            int color = getResources().getColor(R.color.color_FF2424);
            marketScoreView.setTextColor(color);
            marketStateView.setVisibility(View.VISIBLE);
            marketStateView.setImageResource(R.drawable.market_up);
            marketIncreaseView.setTextColor(color);
            marketIncreaseView.setText("+" + market.getIncrease());
            marketIncreasePercentView.setTextColor(color);
            marketIncreasePercentView.setText("(+" + getString(R.string.market_percent, market.getIncrease_percent()) + "%)");
        } else if (TextUtils.equals("0", market.getUp())) {
            int color = getResources().getColor(R.color.color_6D7B91);
            marketScoreView.setTextColor(color);
            marketStateView.setVisibility(View.INVISIBLE);
            marketIncreaseView.setTextColor(color);
            marketIncreaseView.setText(market.getIncrease());
            marketIncreasePercentView.setTextColor(color);
            marketIncreasePercentView.setText("(" + getString(R.string.market_percent, market.getIncrease_percent()) + "%)");
        } else if (TextUtils.equals("-1", market.getUp())) {
            int color = getResources().getColor(R.color.color_1FBB6F);
            marketScoreView.setTextColor(color);
            marketStateView.setVisibility(View.VISIBLE);
            marketStateView.setImageResource(R.drawable.market_down);
            marketIncreaseView.setTextColor(color);
            marketIncreaseView.setText("-" + market.getIncrease());
            marketIncreasePercentView.setTextColor(color);
            marketIncreasePercentView.setText("(-" + getString(R.string.market_percent, market.getIncrease_percent()) + "%)");
        }
        marketScoreView.setText(market.getScore());
    }

    @Override
    public void readPageStatistic() {
        super.readPageStatistic();
    }

    /**
     * Reports one page view for the forecast home, carrying the ref of the intent that opened the
     * activity.
     */
    public final void reportPageShow() {
        PageStatisticBean data = new PageStatisticBean();
        data.setId(StatisticUtil.StatisticPageType.dpyc_home.toString());
        data.setType(StatisticUtil.StatisticPageType.other.toString());
        data.setRef(intentStatisticBean.getRef());
        PageStatistic.newPageStatistic().addPageStatisticBean(data).start();
    }

    /**
     * When logged out, it opens the login dialog. When logged in with canPlay true, it only toasts
     * gameMessage. Otherwise it builds a bet dialog with six point options and reports a rise or
     * fall page view. The close button, the jump button and a successful bet each dismiss the
     * dialog, clear gameStarted and post 102 to resume.
     */
    public final void showGameDialog(boolean isUp) {
        if (UserManager.getInstance().isLogin()) {
            if (canPlay) {
                ToastManager.getInstanceWithContext(this).showExitMessage(gameMessage);
            } else {
                // Stops the countdown and the 10-second reload while the dialog is open. They
                // restart only through a 102 posted when the dialog closes.
                handler.removeMessages(101);
                handler.removeMessages(102);
                DialogBuilder.Builder builder = DialogBuilder.create(this);
                builder.setLayout(R.layout.market_game_dailog);
                Dialog dialog = builder.build();
                // Not cancelable, so back or outside taps cannot close the dialog without the
                // resume step in its own buttons.
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                TextView coinTextView = window.findViewById(R.id.coin_sum);
                // An unloaded or empty credit becomes "0", so the integer comparison in
                // selectCoinOption has a number to parse.
                credit = TextUtils.isEmpty(credit) ? "0" : credit;
                TextView jumpView = window.findViewById(R.id.jump_btn);
                window.findViewById(R.id.game_close).setOnClickListener(v -> {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    dialog.dismiss();
                    gameStarted = false;
                    handler.sendEmptyMessage(102);
                    NBSActionInstrumentation.onClickEventExit();
                });
                // Shown only when the chosen points exceed credit. It closes the dialog, resumes
                // polling and opens a web page through IntentRouter.
                jumpView.setOnClickListener(v -> {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    dialog.dismiss();
                    gameStarted = false;
                    handler.sendEmptyMessage(102);
                    Extension extension = new Extension();
                    extension.getPageStatisticBean().setRef(StatisticUtil.StatisticPageType.dpyc_home.toString());
                    extension.setType("web");
                    extension.setUrl("https://client.portal.example/goldTask?webkit=1");
                    IntentRouter.openExtension(this, extension);
                    NBSActionInstrumentation.onClickEventExit();
                });
                jumpRequestMsgView = window.findViewById(R.id.jump_requeset_msg);
                coinTextView.setText(getString(R.string.market_coin_sum, credit));
                TextView[] views = new TextView[]{
                        window.findViewById(R.id.num1),
                        window.findViewById(R.id.num2),
                        window.findViewById(R.id.num3),
                        window.findViewById(R.id.num4),
                        window.findViewById(R.id.num5),
                        window.findViewById(R.id.num6)
                };
                TextView gameBtn = window.findViewById(R.id.game_btn);
                gameBtn.setText(getResources().getString(isUp ? R.string.market_rise_up : R.string.market_rise_down));
                // The game button starts in the unclickable style with no listener, and it only
                // gets one when selectCoinOption finds the option affordable.
                gameBtn.setBackgroundResource(isUp ? R.drawable.shape_market_up_unclick_bg : R.drawable.shape_market_down_unclick_bg);
                for (int i = 0; i < 6; i++) {
                    TextView option = views[i];
                    option.setOnClickListener(new MarketOptionClickListener(this,
                            option, isUp, jumpView, gameBtn, dialog, views));
                }
                DialogUtils.showDialogSafely(dialog);
                PageStatisticBean data = new PageStatisticBean();
                data.setId((isUp ? StatisticUtil.StatisticPageType.dpyc_rise : StatisticUtil.StatisticPageType.dpyc_dec).toString());
                data.setType(StatisticUtil.StatisticPageType.other.toString());
                data.setRef(StatisticUtil.StatisticPageType.dpyc_home.toString());
                PageStatistic.newPageStatistic().addPageStatisticBean(data).start();
            }
        } else {
            showLoginDialog();
        }
    }

    public final void showLoading() {
        loadingOrRetryView.showLoading();
    }

    public final void hideLoading() {
        loadingOrRetryView.hideAllStates();
    }

    public final void showRetryView() {
        loadingOrRetryView.showRetry();
    }

    /**
     * Pauses the countdown and polling before the login dialog opens. onActivityResult restarts
     * them when the dialog closes, whatever its result code.
     */
    public final void showLoginDialog() {
        handler.removeMessages(101);
        handler.removeMessages(102);
        Extension extension = new Extension();
        extension.setType("login_dialog");
        extension.getPageStatisticBean().setRef(StatisticUtil.StatisticPageType.dpyc_home.toString());
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_comment", true);
        bundle.putBoolean("from_comment_linkme", false);
        bundle.putString("from_comment_linkme_phone", "");
        bundle.putString("from_comment_linkme_operator", "");
        IntentRouter.openLoginDialog(this, extension, 1, null, 101, bundle, -1, new int[0]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the bet list for the new login state, and restarts polling and the countdown
        // that showLoginDialog stopped, also when the dialog is closed without logging in.
        if (resultCode == 101) {
            loadBetList();
        }
        // Clearing gameStarted makes the next load re-seed the times. Removing pending 101 and 102
        // first matters because a 101 still queued next to the one updateGame posts would tick the
        // countdown twice per second.
        gameStarted = false;
        handler.removeMessages(101);
        handler.removeMessages(102);
        handler.sendEmptyMessage(102);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Dispatches by view id: back, bet up, bet down, show the whole list, the rules dialog and
        // login.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.market_up:
                showGameDialog(true);
                break;
            case R.id.market_down:
                showGameDialog(false);
                break;
            case R.id.market_show_more_btn:
                // Hands the adapter the whole list, including the rows past the first ten, and
                // re-attaches it. Then it swaps the more button for the all-shown tip.
                marketAdapter.setData(marketList);
                marketListView.setAdapter(marketAdapter);
                showMoreButton.setVisibility(View.GONE);
                showAllTipView.setVisibility(View.VISIBLE);
                break;
            case R.id.rule:
                // The rules dialog pauses the countdown and polling the same way the bet dialog
                // does. Its close button resumes them by clearing gameStarted and posting 102.
                handler.removeMessages(101);
                handler.removeMessages(102);
                DialogBuilder.Builder builder = DialogBuilder.create(this);
                builder.setLayout(R.layout.market_rule_dailog);
                Dialog dialog = builder.build();
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                window.findViewById(R.id.rule_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v);
                        dialog.dismiss();
                        gameStarted = false;
                        handler.sendEmptyMessage(102);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                TextView ruleView = window.findViewById(R.id.rule_content);
                ruleView.setMovementMethod(ScrollingMovementMethod.getInstance());
                // Renders ruleText as HTML. If loadRules has not finished, or failed, the text is
                // still empty.
                ruleView.setText(Html.fromHtml(ruleText));
                DialogUtils.showDialogSafely(dialog);
                PageStatisticBean data = new PageStatisticBean();
                data.setId(StatisticUtil.StatisticPageType.dpyc_rule.toString());
                data.setType(StatisticUtil.StatisticPageType.other.toString());
                data.setRef(StatisticUtil.StatisticPageType.dpyc_home.toString());
                PageStatistic.newPageStatistic().addPageStatisticBean(data).start();
                break;
            case R.id.market_login:
                showLoginDialog();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_forecast_layout);
        // initViews must run before the loads, because their callbacks write to the views it looks
        // up. The loading state shown next is hidden by the first market-data callback.
        initViews();
        showLoading();
        loadMarketData();
        loadRules();
        loadBetList();
        reportPageShow();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing both messages stops the countdown and the reload loop from calling into the
        // finished activity. The retry listener is cleared as well.
        handler.removeMessages(102);
        handler.removeMessages(101);
        if (loadingOrRetryView != null) {
            loadingOrRetryView.setOnRetryListener(null);
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * The bet and bet-list endpoints are requested with signed URLs, while market info uses a
     * plain one.
     */
    public final String buildUrl(boolean secure, String entrance) {
        return secure ? UrlUtil.buildSignedUrl(entrance) : UrlUtil.buildUrl(entrance);
    }

    // First row of the bet list, used as the column titles
    public final MarketListBean.MarketList createHeaderItem() {
        MarketListBean.MarketList headerItem = new MarketListBean.MarketList();
        headerItem.setMy_bet("参与金币");
        headerItem.setResult("结果");
        headerItem.setMy_price("结算");
        headerItem.setBet_date("日期");
        return headerItem;
    }

    /**
     * Records an add or less action, builds the bet parameters from the logged-in user, the device
     * and selectedPoint, signs them, and posts them. Only one direction key is sent, either up=1
     * or down=0. A 200 code closes the dialog, toasts a confirmation, posts 102 and reloads the
     * bet list. A null result or any other code keeps the dialog open and shows a message in
     * jumpRequestMsgView.
     */
    public final void submitBet(boolean isUp, Dialog dialog) {
        ActionStatistic.newActionStatistic().addType(isUp ? StatisticUtil.StatisticRecordAction.dpyc_add : StatisticUtil.StatisticRecordAction.dpyc_less).start();
        String url = buildUrl(true, Config.MARKET_BET_URL);
        Map<String, String> params = new HashMap<>();
        params.put("guid", UserManager.getInstanceWithContext(IfengNewsApp.requireInstance()).getValue("uid"));
        params.put("token", UserManager.getInstanceWithContext(IfengNewsApp.requireInstance()).getValue("token"));
        params.put("deviceid", DeviceUtil2.getDeviceId(IfengNewsApp.requireInstance()));
        params.put("gv", UrlUtil.getGameVersion(IfengNewsApp.requireInstance()));
        params.put("os", UrlUtil.getOsName());
        params.put("proid", UrlUtil.getProductId());
        params.put(isUp ? "up" : "down", isUp ? "1" : "0");
        params.put("point", selectedPoint);
        // If signing throws, the unsigned map is kept and the check below decides. A map that
        // fails it returns silently and leaves the dialog open.
        try {
            params = UserSecureParam.signRedPacketParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!UserSecureParam.isValidParams(params)) {
            return;
        }
        DataRequest<?, ?, MarketBaseBean> request = new DataRequest<>(url, new LoadCallback<MarketBaseBean>() {

            @Override
            public void postExecut(DataRequest<?, ?, MarketBaseBean> dataRequest) {
            }

            @Override
            public void loadComplete(DataRequest<?, ?, MarketBaseBean> dataRequest) {
                Logger.debug(TAG, "showGameDialog loadComplete");
                if (dataRequest.getResult() == null) {
                    jumpRequestMsgView.setVisibility(View.VISIBLE);
                    jumpRequestMsgView.setText("出现问题请重试");
                    return;
                }
                if (TextUtils.equals("200", dataRequest.getResult().getCode())) {
                    dialog.dismiss();
                    ToastManager.getInstanceWithContext(MarketForecast.this).showExitMessage("已提交预测");
                    gameStarted = false;
                    handler.sendEmptyMessage(102);
                    loadBetList();
                } else {
                    jumpRequestMsgView.setVisibility(View.VISIBLE);
                    jumpRequestMsgView.setText(dataRequest.getResult().getMsg());
                }
            }

            @Override
            public void loadFail(DataRequest<?, ?, MarketBaseBean> dataRequest) {
                // A network failure shows the activity's retry view. The dialog is not dismissed.
                showRetryView();
            }
        }, MarketBaseBean.class, BeanParsers.marketBaseParser(), false, DataRequest.LOAD_NETWORK_FIRST);
        request.setPriority(Request.Priority.HIGH);
        request.setCacheEnabled(true);
        request.setParams(params);
        IfengNewsApp.getNetworkClient().add(request);
    }

    /**
     * Fetches market info and passes it to the coin digits, the market summary and the game
     * section, then schedules the next reload ten seconds later. A null result or a failure posts
     * no new 102, so polling stops until a 102 is posted again or the retry view calls this
     * method.
     */
    public final void loadMarketData() {
        String url = buildUrl(false, Config.MARKET_INFO_URL);
        DataRequest<?, ?, MarketBaseBean> request = new DataRequest<>(url, new LoadCallback<MarketBaseBean>() {
            @Override
            public void postExecut(DataRequest<?, ?, MarketBaseBean> dataRequest) {

            }

            @Override
            public void loadComplete(DataRequest<?, ?, MarketBaseBean> dataRequest) {
                // Runs before the null check, so the first callback ends the loading state even
                // when no data came back.
                hideLoading();
                if (dataRequest == null || dataRequest.getResult() == null) {
                    return;
                }
                MarketBaseBean data = dataRequest.getResult();
                setCoinDigits(data.getData().getPrice());
                updateMarket(data.getData().getMarket());
                updateGame(data.getData().getGame());
                // The 10 * 1000 ms delay sets the polling period, and CountdownHandler's 102 case
                // calls back into this method.
                handler.sendEmptyMessageDelayed(102, 10 * 1000);
            }

            @Override
            public void loadFail(DataRequest<?, ?, MarketBaseBean> dataRequest) {
                showRetryView();
            }

        }, MarketBaseBean.class, BeanParsers.marketBaseParser(), false, DataRequest.LOAD_NETWORK_FIRST);
        request.setPriority(Request.Priority.HIGH);
        request.setCacheEnabled(true);
        IfengNewsApp.getNetworkClient().add(request);
    }

    /**
     * When logged out, it hides the list tips and the more button and shows the login prompt
     * without sending a request. When logged in, it fetches the bet history, stores credit ("0"
     * when there is no user block) and fills the list after a fresh header row. For example, 15
     * rows give 16 entries: the adapter gets the first 11 and the more button shows. A failure
     * changes nothing.
     */
    public final void loadBetList() {
        if (UserManager.getInstance().isLogin()) {
            marketLoginTipView.setVisibility(View.GONE);
            loginButton.setVisibility(View.GONE);
            String url = buildUrl(true, Config.MARKET_BET_LIST_URL);
            DataRequest<?, ?, MarketListBean> request = new DataRequest<>(url, new LoadCallback<MarketListBean>() {
                @Override
                public void postExecut(DataRequest<?, ?, MarketListBean> dataRequest) {

                }

                @Override
                public void loadComplete(DataRequest<?, ?, MarketListBean> dataRequest) {
                    if (dataRequest == null || dataRequest.getResult() == null) {
                        return;
                    }
                    MarketListBean data = dataRequest.getResult();
                    if (data.getData() == null) return;
                    credit = data.getData().getUser() == null ? "0" : data.getData().getUser().getCredit();
                    // An empty or missing list shows the no-data tip but leaves marketList and the
                    // adapter as they were.
                    if (data.getData().getList() == null || data.getData().getList().size() < 1) {
                        noDataTipView.setVisibility(View.VISIBLE);
                    } else {
                        noDataTipView.setVisibility(View.GONE);
                        marketList.clear();
                        marketList.add(createHeaderItem());
                        marketList.addAll(data.getData().getList());
                        if (data.getData().getList().size() > 10) {
                            showMoreButton.setVisibility(View.VISIBLE);
                            showAllTipView.setVisibility(View.GONE);
                            // The end index 11 is exclusive, so this is the header plus the first
                            // ten bets.
                            marketAdapter.setData(marketList.subList(0, 11));
                        } else {
                            marketAdapter.setData(marketList);
                            showAllTipView.setVisibility(View.VISIBLE);
                        }
                        marketAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void loadFail(DataRequest<?, ?, MarketListBean> dataRequest) {

                }
            }, MarketListBean.class, BeanParsers.marketListParser(), false, DataRequest.LOAD_NETWORK_FIRST);
            request.setPriority(Request.Priority.HIGH);
            request.setCacheEnabled(true);
            IfengNewsApp.getNetworkClient().add(request);
        } else {
            showAllTipView.setVisibility(View.GONE);
            noDataTipView.setVisibility(View.GONE);
            showMoreButton.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            marketLoginTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs a blocking GET for the rules on AsyncTask's serial executor, off the main thread, and
     * stores the stockquizrule field in ruleText. A non-200 response leaves ruleText unchanged.
     * Any exception, including a missing body (Gson then returns null) or unparsable JSON, is
     * caught and printed.
     */
    public final void loadRules() {
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                okhttp3.Request build = new okhttp3.Request.Builder().url(Config.MARKET_RULE_URL).get().build();
                // try-with-resources closes the response on every path.
                try (okhttp3.Response response = HttpClient.getInstance().getOkHttpClient().newCall(build).execute()) {
                    if (response.code() == 200) {
                        String string = response.body() == null ? null : response.body().string();
                        MarketRuleBean ruleBean = new Gson().fromJson(string, MarketRuleBean.class);
                        ruleText = ruleBean.getStockquizrule();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Looks up every view and wires the listeners that onClick handles. The retry view reloads
     * only the market data. The list starts with just the header row, so the column titles show
     * before the bet list arrives.
     */
    public final void initViews() {
        loadingOrRetryView = findViewById(R.id.load_state_view);
        loadingOrRetryView.setOnRetryListener(v -> loadMarketData());
        findViewById(R.id.back).setOnClickListener(this);
        coinDigitViews = new TextView[]{
                findViewById(R.id.coin_num1),
                findViewById(R.id.coin_num2),
                findViewById(R.id.coin_num3),
                findViewById(R.id.coin_num4),
                findViewById(R.id.coin_num5),
                findViewById(R.id.coin_num6),
                findViewById(R.id.coin_num7)
        };
        findViewById(R.id.rule).setOnClickListener(this);
        marketNameView = findViewById(R.id.market_name);
        marketStatusView = findViewById(R.id.market_status);
        marketTimeView = findViewById(R.id.market_time);
        marketScoreView = findViewById(R.id.market_score);
        marketStateView = findViewById(R.id.market_state);
        marketIncreaseView = findViewById(R.id.market_increase);
        marketIncreasePercentView = findViewById(R.id.market_increase_percent);
        upButton = findViewById(R.id.market_up);
        downButton = findViewById(R.id.market_down);
        gameTimeView = findViewById(R.id.game_time);
        upButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
        marketListView = findViewById(R.id.market_show_list);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        // Child views are recycled when the list is detached, and with no item animator,
        // notifyDataSetChanged redraws the rows without animation.
        llm.setRecycleChildrenOnDetach(true);
        marketListView.setLayoutManager(llm);
        marketListView.setItemAnimator(null);
        marketAdapter = new MarketListAdapter(this);
        marketList.add(createHeaderItem());
        marketListView.setAdapter(marketAdapter);
        marketAdapter.setData(marketList);
        showAllTipView = findViewById(R.id.market_show_all_tip);
        noDataTipView = findViewById(R.id.market_show_no_data_tip);
        showMoreButton = findViewById(R.id.market_show_more_btn);
        showMoreButton.setOnClickListener(this);
        marketLoginTipView = findViewById(R.id.market_login_tip);
        loginButton = findViewById(R.id.market_login);
        loginButton.setOnClickListener(this);
    }

    /**
     * This and the remaining overrides only wrap the input and lifecycle callbacks with
     * instrumentation calls before passing them on.
     */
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
