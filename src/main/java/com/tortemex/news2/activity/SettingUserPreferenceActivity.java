/*
 * Shows the user's preference items from a network request, with a submit row appended at the end
 * of the list. onCreate inflates the layout, and initViews binds the title bar and the
 * loading/retry wrapper and builds the RecyclerView with an empty adapter. loadSettings then sends
 * a signed request, and its callback either fills the adapter or switches to the retry view. The
 * adapter reports a cancel action through showCancelDialog, and the dialog's positive button hands
 * control back to adapter.confirmCancel. setupRecyclerView must run before any load result
 * arrives, because loadComplete and the dialog both use the adapter.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.adapter.UserPreferenceSettingAdapter;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.MyUserPreferenceSetting;
import com.tortemex.news2.channel.entity.Preference;
import com.tortemex.news2.usercenter.utils.UserSecureParam;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.IfengTop;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BeanParsers;
import unnamed.DeviceUtil2;
import unnamed.DialogUtils;
import unnamed.DataRequest;
import unnamed.IfengDialog;
import unnamed.LoadCallback;
import unnamed.UrlUtil;
import unnamed.UserManager;

/**
 * 调整用户偏好页
 */
@NBSInstrumented
public class SettingUserPreferenceActivity extends BaseFragmentActivity implements UserPreferenceSettingAdapter.CancelDialogListener {
    /**
     * Wraps the list area and is switched between its loading, content and retry states by
     * initViews and the load callback.
     */
    public LoadingOrRetryView loadingView;
    public RecyclerView recyclerView;
    /**
     * Created in setupRecyclerView; loadComplete and showCancelDialog use it without a null check.
     */
    public UserPreferenceSettingAdapter adapter;

    /**
     * 加载数据
     */
    public final void loadSettings() {
        // Only loadComplete and loadFail change the view; postExecut does nothing here.
        LoadCallback<MyUserPreferenceSetting> callback = new LoadCallback<MyUserPreferenceSetting>() {
            @Override
            public void postExecut(DataRequest<?, ?, MyUserPreferenceSetting> request) {
            }

            @Override
            public void loadComplete(DataRequest<?, ?, MyUserPreferenceSetting> request) {
                // A null request returns early, so the loading state shown by initViews stays on
                // screen.
                if (request == null) {
                    return;
                }

                MyUserPreferenceSetting settings = request.getResult();
                // A missing or empty list shows the retry view and returns here.
                if (settings == null || settings.getData() == null || settings.getData().isEmpty()) {
                    loadingView.showRetry();
                    return;
                }

                List<Preference> list = settings.getData();
                // Every fetched item is flagged with setFromSetting(true) before it reaches the
                // adapter.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setFromSetting(true);
                }

                //将确认按钮适配到 preference 中
                Preference bPre = new Preference();
                bPre.setStyle("submit");
                // The submit row is added after the fetched items, so three preferences give four
                // rows with the submit row at index 3. The list returned by getData is changed in
                // place.
                list.add(bPre);

                // The whole list is handed over and redrawn in one notifyDataSetChanged call.
                adapter.setData(list);
                adapter.notifyDataSetChanged();

                loadingView.showContent();
            }

            @Override
            public void loadFail(DataRequest<?, ?, MyUserPreferenceSetting> request) {
                loadingView.showRetry();
            }
        };

        DataRequest<?, ?, MyUserPreferenceSetting> request =
                new DataRequest<>(UrlUtil.appendCommonParams(Config.USER_PREFERENCE_SETTING_URL), callback, MyUserPreferenceSetting.class,
                        BeanParsers.myUserPreferenceParser(), DataRequest.LOAD_NETWORK_FIRST, false);
        Map<String, String> params = new HashMap<>();
        params.put("deviceid", DeviceUtil2.getDeviceId(IfengNewsApp.requireInstance()));
        params.put("guid", UserManager.getInstance().getUserInfo("uid"));
        // If signing throws, the stack trace is printed and encodeMap is still null when it is
        // passed to setParams.
        Map<String, String> encodeMap = null;

        try {
            // The signed map, not the raw deviceid/guid map, is what is attached to the request.
            encodeMap = UserSecureParam.signRedPacketParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setParams(encodeMap);
        request.setCacheEnabled(true);
        IfengNewsApp.getNetworkClient().startLoading(request);
    }

    /**
     * 设置偏好适配器
     */
    public final void setupRecyclerView() {
        // The activity is passed twice, once as the context and once as its own
        // UserPreferenceSettingAdapter.CancelDialogListener.
        adapter = new UserPreferenceSettingAdapter(this, this);
        // The adapter starts with an empty list, so it has data to bind before the network result
        // arrives.
        adapter.setData(new ArrayList<Preference>());

        recyclerView.setBackgroundColor(getResources().getColor(R.color.transparent));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A null item animator means notifyDataSetChanged redraws rows without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setFocusableInTouchMode(true);
    }

    public final void initViews() {
        IfengTop ifengTop = (IfengTop) findViewById(R.id.font_size_title_bar);
        loadingView = findViewById(R.id.user_preference_list_wrap);
        // Retry first shows the content view and then reloads; loadComplete or loadFail sets the
        // final state.
        loadingView.setOnRetryListener(v -> {
            loadingView.showContent();
            loadSettings();
        });
        // The loading state is shown before onCreate starts the request.
        loadingView.showLoading();

        recyclerView = (RecyclerView) findViewById(R.id.user_preference_recycler_view);
        ifengTop.setAllContentClickListener(new IfengTop.OnContentClickListener() {
            @Override
            public void onRightClick() {
            }

            @Override
            public void onBackClick() {
                finish();
                // Closing uses the slide-in-from-left and slide-out-to-right pair, which is also
                // used by the other activities here.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }

            @Override
            public void onTitleClick() {
            }
        });

        // This runs last because it needs recyclerView, which is found a few lines above.
        setupRecyclerView();
    }

    public final void reportPageStatistic() {
        // pageStatisticBean comes from BaseFragmentActivity and is tagged as the hobby page of the
        // settings type.
        pageStatisticBean.setId(StatisticUtil.SpecialPageId.my_hobby.toString());
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.set.toString());
        new PageStatistic.Builder()
                .addPageStatisticBean(pageStatisticBean)
                .start();
    }

    @Override
    public void showCancelDialog() {
        IfengDialog.Builder builder = IfengDialog.builder(this);
        builder.setContentLayout(R.layout.user_preference_cancel_dialog_layout);
        // Confirming the dialog calls back into the adapter, which performs the cancel.
        builder.setPositiveListener((dialog, which) -> adapter.confirmCancel());
        DialogUtils.showDialogSafely(builder.build());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_user_preference);

        // Views and the adapter are built before loadSettings, so the callback always finds
        // loadingView and adapter set.
        initViews();
        loadSettings();
        reportPageStatistic();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * This method and the lifecycle overrides below report to the NBS instrumentation around the
     * normal super call.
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
