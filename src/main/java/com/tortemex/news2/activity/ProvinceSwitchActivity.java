/*
 * Shows the provinces a local channel can be switched to, loads them from cache or network, and
 * switches the channel to the one the user picks. onCreate reads the intent extras, builds the
 * views and adapter, then asks for data cache-first. loadComplete either asks the network again
 * when the cached entry is expired, or refills recommendProvinces and allProvinces in place. The
 * adapter holds those same lists, so refreshList is enough to redraw. A pick runs switchProvince,
 * then saveRecentCities, then finish; the location path (startLocation, locationListener,
 * requestLocatedProvinces) replaces only the recommended list, and switchAction selects the
 * history key, the statistics branch and the back-from-switch flag.
 */
package com.tortemex.news2.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.IfengProvince;
import com.tortemex.news2.bean.ProvinceList;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.util.IfengRoundQueue;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.IfengSideBar;
import com.tortemex.news2.widget.IfengTop;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.BeanParsers;
import unnamed.ChannelManager;
import unnamed.ChannelOperateListener;
import unnamed.ChannelUtil;
import unnamed.DataRequest;
import unnamed.DeviceUtil2;
import unnamed.LoadCallback;
import unnamed.LocationManager;
import unnamed.NetworkUtil;
import unnamed.ProvinceAdapter;
import unnamed.SharedPrefs;

/**
 * 【只能切换本地频道】
 */
@NBSInstrumented
public class ProvinceSwitchActivity extends BaseFragmentActivity implements LoadCallback<ProvinceList<IfengProvince>>{

    /**
     * 标题
     */
    public IfengTop topBar;
    /**
     * 城市（省份）列表
     */
    public ListView listView;
    /**
     * Footer
     */
    public View footerView;
    /**
     * 右侧侧边栏
     */
    public IfengSideBar sideBar;
    /**
     * 对话框遮盖视图
     */
    public TextView letterOverlay;
    /**
     * 窗口管理器
     */
    public WindowManager windowManager;
    /**
     * 窗口参数
     */
    public WindowManager.LayoutParams overlayParams;
    /**
     * 频道切换工具
     */
    public ChannelManager channelSwitcher;
    /**
     * 城市列表适配器
     */
    public ProvinceAdapter provinceAdapter;
    /**
     * 最近切换城市
     */
    public IfengRoundQueue<String> recentCities;
    /**
     * 城市（省份）
     */
    public List<IfengProvince> recommendProvinces, allProvinces;
    /**
     * 当前城市（省份）
     */
    public String currentCity;
    /**
     * 请求频道地址
     */
    public Channel channel;
    /**
     * 是否可以发起定位
     */
    public boolean locationRequested = true;
    /**
     * 定位切换状态监听
     */
    public BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        // Stops the location manager and removes this listener before anything else, so a single
        // fix leads to at most one located request. With a null location nothing is requested and
        // locationRequested stays false.
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            LocationManager.getInstance().stop();
            LocationManager.getInstance().unregisterListener(this);
            // 结束远程进程
            killRemoteProcess();
            // 如果定位成功，获取位置数据
            if (bdLocation != null) {
                // requestLocatedProvinces sets locationRequested back to true once its request is
                // queued.
                requestLocatedProvinces();
            }
        }
    };
    //统计所需变量
    public String pageId; //统计用的ID
    /**
     * One of "LOCAL_CHANNEL_SWITCH", "LOCAL_HOUSE_SWITCH" or "LOCAL_AUTO_SWITCH"; initIntentData
     * falls back to the first when the extra is missing or empty.
     */
    public String switchAction; //切换Action--用于判断区分是哪一个切换页面启动的
    /**
     * 覆写OnCreate方法
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ifeng_province_switch_layout);

        // 初始化频道切换管理类
        channelSwitcher = new ChannelManager();

        // 创建本地化页面处理界面及数据
        initIntentData();
        // Must follow initIntentData: the title shows currentCity, and loadRecentCities reads the
        // preference key that getRecentCitiesKey derives from switchAction.
        initViews();
        // 统计当前页面
        startPageStatistic();
        // 请求并显示数据
        requestProvinces(DataRequest.LOAD_CACHE_FIRST);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 省份切换监听
     */
    private ChannelOperateListener channelOperateListener = new ChannelOperateListener() {
        @Override
        public void onSwitchFail() {
            // A failed switch only shows a toast; the activity may already be finishing, since
            // each click path calls finish right after switchProvince.
            showToast(getString(R.string.subscribe_os_fail));
        }

        @Override
        public void onSwitchSuccess(Channel channel) {
            // The channel parameter shadows the field; it is the channel returned by the switch.
            // Channel switches record an action with its name, while house and auto switches
            // record a page event carrying the referring id from intentStatisticBean.
            if("LOCAL_CHANNEL_SWITCH".equals(switchAction)){
                new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.aloc).addLocat(channel.getName()).builder().runStatistics();
            }else if("LOCAL_HOUSE_SWITCH".equals(switchAction)){
                PageStatisticBean swipLocalhouseChange = new PageStatisticBean();
                swipLocalhouseChange.setId(intentStatisticBean.getRef());
                swipLocalhouseChange.setType(StatisticUtil.StatisticRecordAction.swlocvct.toString());
                PageStatistic.newPageStatistic().addPageStatisticBean(swipLocalhouseChange).start();
            }else if("LOCAL_AUTO_SWITCH".equals(switchAction)){
                PageStatisticBean swipLocalautoChange = new PageStatisticBean();
                swipLocalautoChange.setId(intentStatisticBean.getRef());
                swipLocalautoChange.setType(StatisticUtil.StatisticRecordAction.swlocvct.toString());
                PageStatistic.newPageStatistic().addPageStatisticBean(swipLocalautoChange).start();
            }
        }

        @Override
        public void onPreviousChannel(Channel previousChannel) {
        }

        @Override
        public void onSwitchComplete() {
        }
    };

    public final void initIntentData() {
        // 获取页面统计Id
        pageId = getPageId();

        Intent intent = getIntent();
        currentCity = intent.getStringExtra("extra.com.ifeng.news2.switched_city_name");
        // Defaulting to "" lets later equals and isEmpty checks run without null checks; an empty
        // city is neither shown in the history nor written to it.
        currentCity = currentCity == null ? "" : currentCity;
        switchAction = intent.getStringExtra("extra.com.ifeng.news2.switched_city_action");
        if(TextUtils.isEmpty(switchAction)){
            switchAction = "LOCAL_CHANNEL_SWITCH";
        }
        // May be null; switchProvince then ignores every pick, and the request URL is built from
        // whatever DeviceUtil2 makes of null.
        channel = getIntent().getParcelableExtra("extra.com.ifeng.news2.channel");
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onDestroy() {
        // locationRequested is false only between startLocation registering the listener and a
        // located request being queued, so a pending location run is stopped here.
        if (!locationRequested) {
            LocationManager.getInstance().stop();
        }
        LocationManager.getInstance().unregisterListener(locationListener);
        super.onDestroy();
    }

    /**
     * Each switch page keeps its own recent-city history under a separate preference key; an
     * unknown action shares the channel page's key.
     */
    public final String getRecentCitiesKey(){
        if("LOCAL_CHANNEL_SWITCH".equals(switchAction)){
            return "latest_switched_cities";
        }else if("LOCAL_HOUSE_SWITCH".equals(switchAction)){
            return "latest_switched_house_cities";
        }else if("LOCAL_AUTO_SWITCH".equals(switchAction)){
            return "latest_switched_auto_cities";
        }else{
            return "latest_switched_cities";
        }
    }

    //不同的页面本地化切换对应的页面统计ID可能不一致
    public final String getPageId(){
        // All four branches return the same page type, so the id is the same whichever page opened
        // this screen.
        if("LOCAL_CHANNEL_SWITCH".equals(switchAction)){
            return StatisticUtil.StatisticPageType.ctp.toString();
        }else if("LOCAL_HOUSE_SWITCH".equals(switchAction)){
            return StatisticUtil.StatisticPageType.ctp.toString();
        }else if("LOCAL_AUTO_SWITCH".equals(switchAction)){
            return StatisticUtil.StatisticPageType.ctp.toString();
        }else{
            return StatisticUtil.StatisticPageType.ctp.toString();
        }
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    /**
     * 创建本地化页面的数据界面
     */
    public final void initAdapter() {
        // The adapter keeps references to these lists; loadComplete and the located callback
        // change them with clear and addAll rather than replacing them, so the adapter always sees
        // the current data.
        provinceAdapter = new ProvinceAdapter(this);
        recommendProvinces = new ArrayList<>();
        // 缓存历史选择城市
        loadRecentCities();
        // indexOf also accepts a province name: indexOf("X") returns the index of the first
        // province whose getName equals "X", or -1 when none matches or the list is still empty.
        // Any other argument uses the normal equals-based search.
        allProvinces = new ArrayList<IfengProvince>() {
            public static final long serialVersionUID = 1L;

            @Override
            public int indexOf(Object object) {
                if (object instanceof String) {
                    for (int i = 0; i < size(); i++) {
                        if (get(i).getName().equals(object)) {
                            return i;
                        }
                    }
                    return -1;
                } else {
                    return super.indexOf(object);
                }
            }
        };

        provinceAdapter.setRecommendList(recommendProvinces);
        provinceAdapter.setRecentCities(recentCities);
        provinceAdapter.setAllProvinces(allProvinces);
    }

    /**
     * 缓存历史切换项
     */
    public final void loadRecentCities() {
        // The history is stored as one comma-joined string. For example "A,B" with currentCity "C"
        // gives the queue A, B, C.
        recentCities = new IfengRoundQueue<>();
        // 加载上次设置缓存
        String latestSwitchCites = SharedPrefs.getStringPref(this, getRecentCitiesKey(), "");
        // An empty preference splits into a single empty item, and the loop stops at the first
        // empty item, so nothing after a blank entry is loaded.
        for (String item : latestSwitchCites.split(",")) {
            if (TextUtils.isEmpty(item)) {
                break;
            }
            recentCities.addLast(item);
        }
        // 放入最新切换城市
        if (!TextUtils.isEmpty(currentCity)) {
            // The current city goes in last, so saveRecentCities writes it at the end of the
            // stored string.
            recentCities.addLast(currentCity);
        }
    }

    /**
     * 创建本地化页面标题、ListView及相关视图
     */
    public final void initViews() {
        // 获取标题对象
        topBar = (IfengTop) findViewById(R.id.province_switch_top);
        // 显示当前城市
        topBar.setTextContent(getString(R.string.current_city) + currentCity);
        topBar.setAllContentClickListener(new IfengTop.ContentClickListener() {
            @Override
            public void onTitleClick() {
            }

            @Override
            public void onMenuClick() {
            }

            @Override
            public void onBackClick() {
                // Back closes the page with a left-to-right slide instead of the default
                // transition.
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

        // 获取城市列表视图
        listView = (ListView) findViewById(R.id.list_view_province_list);
        // 设置OverScrollMode
        if (Build.VERSION.SDK_INT > 9) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // 添加FootView
        footerView = LayoutInflater.from(this).inflate(R.layout.widget_more_channel_box, null, false);
        // The footer is added before setAdapter, which older Android versions require for footer
        // views.
        listView.addFooterView(footerView);

        initAdapter();
        listView.setAdapter(provinceAdapter);

        // 获取侧边栏
        sideBar = (IfengSideBar) findViewById(R.id.side_bar_character);
        // 设置侧边栏对应的列表视图
        sideBar.setListView(listView);

        // The letter overlay is inflated without a parent. onResume attaches it to the window with
        // overlayParams and onPause removes it; its flags keep it from taking focus or touches.
        // The side bar writes the current letter into it.
        letterOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
        letterOverlay.setVisibility(View.INVISIBLE);

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        overlayParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);

        sideBar.setTextView(letterOverlay);

        // 列表项点击回调
        provinceAdapter.setListener(new ProvinceAdapter.Listener() {
            @Override
            public void onRecentCityClick(String cityName) {
                // 如果点击的不是当前城市
                if (!cityName.equals(currentCity)) {
                    // The name lookup uses the overridden indexOf, so it only finds a city once
                    // allProvinces has been filled by loadComplete.
                    int index = allProvinces.indexOf(cityName);
                    if (-1 != index) {
                        IfengProvince target = allProvinces.get(index);
                        switchProvince(target);
                        saveRecentCities();
                    }
                }
                // Finishes in every case, including a click on the current city or on a name that
                // no longer appears in the list.
                finish();
            }

            @Override
            public void onLocateClick() {
                startLocation();
            }

            @Override
            public void onProvinceClick(IfengProvince province) {
                switchProvince(province);
                saveRecentCities();
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position);
                // isSelectable lets the adapter rule out rows that are not provinces. A footer tap
                // reloads only when the device is connected and no provinces were loaded.
                if ((view != footerView) && provinceAdapter.isSelectable(position)) {
                    IfengProvince province = provinceAdapter.getItem(position);
                    switchProvince(province);
                    saveRecentCities();
                    finish();
                } else if (footerView == view) {
                    if (NetworkUtil.isConnected() && allProvinces.isEmpty()) {
                        // 有网且数据为空时重新请求
                        requestProvinces(DataRequest.LOAD_CACHE_FIRST);
                    }
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the addView from onResume, so the overlay is attached only while the activity is
        // in the foreground.
        if (windowManager != null && letterOverlay != null) {
            windowManager.removeView(letterOverlay);
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        if(windowManager != null && letterOverlay != null && overlayParams != null){
            windowManager.addView(letterOverlay, overlayParams);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * 保存最近切换城市
     */
    public final void saveRecentCities() {
        StringBuilder builder = new StringBuilder();
        // Drains the queue into a comma-joined string with no trailing comma: A, B, C becomes
        // "A,B,C" and the queue ends up empty. The history written is the one loaded in
        // loadRecentCities, with currentCity at its end.
        while (!recentCities.isEmpty() && recentCities.realSize() != 1) {
            builder.append(recentCities.removeFirst());
            builder.append(",");
        }
        if (!recentCities.isEmpty()) {
            builder.append(recentCities.removeFirst());
        }
        // 记录从哪个切换页面返回
        if ("LOCAL_CHANNEL_SWITCH".equals(switchAction)) {
            // Records which switch page the user came back from as 1, 2 or 3; any other action
            // leaves the flag unchanged.
            SharedPrefs.putIntPref(this, "back_from_switch_adtivity", 1);
        } else if ("LOCAL_AUTO_SWITCH".equals(switchAction)) {
            SharedPrefs.putIntPref(this, "back_from_switch_adtivity", 2);
        } else if ("LOCAL_HOUSE_SWITCH".equals(switchAction)) {
            SharedPrefs.putIntPref(this, "back_from_switch_adtivity", 3);
        }
        SharedPrefs.putStringPref(this, getRecentCitiesKey(), builder.toString());
    }

    /**
     * 切换省份
     * @param province 目标省份
     */
    public final void switchProvince(IfengProvince province) {
        // Null inputs and provinces that fail isValid are dropped without calling the listener, so
        // no toast and no statistic follow.
        if (null == channel || null == province || !province.isValid()) {
            return;
        }
        channelSwitcher.switchChannelProvince(channel, province, channelOperateListener);
    }

    public final void killRemoteProcess() {
        // Walks the running processes and kills each one whose name equals the fixed
        // remote-process name; it is called right after a location fix arrives.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
        for(int i = 0; i < pids.size(); i++)
        {
            ActivityManager.RunningAppProcessInfo info = pids.get(i);
            if(null != info.processName && info.processName.equals("com.ifext.newvideo:remote")){
                Process.killProcess(info.pid);
            }
        }
    }

    /**
     * 城市（省份）切换项加载后回调
     */
    @Override
    public void loadComplete(DataRequest<?, ?, ProvinceList<IfengProvince>> request) {
        // 缓存过期则请求新数据
        if (DataRequest.FROM_CACHE == request.getType()) {
            // A cached result that isValid rejects for this URL is not shown; a network request is
            // queued instead, and its reply comes back through this same method.
            if (IfengNewsApp.requireInstance().getDataStore().getCacheStore()
                    .isExpired(request.getUrl().toString(), 600000L)) {
                requestProvinces(DataRequest.LOAD_NETWORK);
                return;
            }
        }
        // 获取返回数据元素
        ProvinceList<IfengProvince> data = request.getResult();
        if (null != data) {
            List<IfengProvince> recommend = data.getRecommend();
            ChannelUtil.sanitizeList(recommend);

            if (null != recommend && !recommend.isEmpty()) {
                recommendProvinces.clear();
                recommendProvinces.addAll(recommend);
            } else {
                // No recommended provinces: the adapter shows a "no location data" hint, and
                // recommendProvinces keeps whatever it held before.
                provinceAdapter.showHint(R.string.txt_location_data_null);
                refreshList();
            }

            Map<String, List<IfengProvince>> list = data.getList();
            if (null != list && !list.isEmpty()) {
                // Clearing first makes a later reply replace the earlier data rather than append
                // to it.
                if (!allProvinces.isEmpty()) {
                    allProvinces.clear();
                }

                for (String key : list.keySet()) {
                    List<IfengProvince> iProvinces = list.get(key);
                    ChannelUtil.sanitizeList(iProvinces);

                    if (null == iProvinces || iProvinces.isEmpty()) {
                        continue;
                    }

                    // Only the first province of each group carries the group key as its letter,
                    // and the rest get "". For example, key "B" with [p1, p2] gives p1 "B" and p2
                    // "".
                    for (int i = 0; i < iProvinces.size(); i++) {
                        IfengProvince iProvince = iProvinces.get(i);
                        if (0 == i) {
                            iProvince.setLetter(key);
                        } else {
                            iProvince.setLetter("");
                        }
                    }
                    allProvinces.addAll(iProvinces);
                }
            }

            // Nothing is redrawn when both lists are empty, unless the hint branch above already
            // refreshed.
            if (!allProvinces.isEmpty() || !recommendProvinces.isEmpty()) {
                refreshList();
            }

            // 无网请求不进行定位
            if (NetworkUtil.isConnected()
                    && request.getType() == DataRequest.FROM_CACHE
                    && recommendProvinces.isEmpty()) {
                // Locating starts only for a cache-sourced result with no recommendations and only
                // while connected, so an offline device never starts locating.
                startLocation();
            }
        }
    }

    @Override
    public void postExecut(
            DataRequest<?, ?, ProvinceList<IfengProvince>> arg0) {
    }

    @Override
    public void loadFail(DataRequest<?, ?, ProvinceList<IfengProvince>> arg0) {
        // A failed load only redraws, keeping any data that was already shown.
        refreshList();
    }

    /**
     * 请求省份切换数据
     * @param type 请求类型
     */
    public final void requestProvinces(int type) {
        // The cache-first request and its later network refresh share this URL, so the expiry
        // check in loadComplete tests the same cache entry the network reply refreshes.
        String url = DeviceUtil2.buildChannelUrl(channel);
        DataRequest provinceRequest = new DataRequest<>(url, this, ProvinceList.class,
                BeanParsers.provinceListParser(), type, true);
        // Caching is needed for the FROM_CACHE expiry check in loadComplete to have an entry to
        // test.
        provinceRequest.setNeedCache(true);
        IfengNewsApp.getNetworkClient().enqueue(provinceRequest);
    }

    /**
     * 切换省份至当前定位
     */
    public final void startLocation() {
        // Three cases: a known location is used at once; with no location but a network, the
        // listener is registered and the location manager started, and locationRequested blocks a
        // second registration while one is pending; offline, the list is redrawn and a later
        // attempt is allowed.
        provinceAdapter.showHint(R.string.txt_location_running);
        if (null != LocationManager.getInstance().getLocation()) {
            requestLocatedProvinces();
        } else if (NetworkUtil.isConnected()) {
            LocationManager locationManager = LocationManager.getInstance();
            if (locationRequested) {
                locationRequested = false;
                locationManager.registerListener(locationListener);
                locationManager.start();
            }
        } else {
            // 取消定位并更新界面
            refreshList();
            locationRequested = true;
        }
    }

    /**
     * 定位成功后请求参数
     */
    public final void requestLocatedProvinces() {
        // Uses the same channel URL as requestProvinces, but the reply goes to the anonymous
        // callback below instead of this activity's loadComplete.
        String url = DeviceUtil2.buildChannelUrl(channel);
        LoadCallback<ProvinceList<IfengProvince>> callback = new LoadCallback<ProvinceList<IfengProvince>>() {
            @Override
            public void loadComplete(DataRequest<?, ?, ProvinceList<IfengProvince>> request) {
                ProvinceList<IfengProvince> data = request.getResult();

                if (null == data) {
                    return;
                }

                List<IfengProvince> recommend = data.getRecommend();
                ChannelUtil.sanitizeList(recommend);

                if (null != recommend
                        && !recommend.isEmpty()) {
                    recommendProvinces.clear();
                    recommendProvinces.addAll(recommend);
                    // Unlike loadComplete, this callback always redraws, whether or not
                    // recommendations came back.
                    refreshList();
                } else {
                    provinceAdapter.showHint(R.string.txt_location_data_null);
                    refreshList();
                }
            }

            @Override
            public void loadFail(DataRequest<?, ?, ProvinceList<IfengProvince>> request) {
                refreshList();
            }

            @Override
            public void postExecut(DataRequest<?, ?, ProvinceList<IfengProvince>> arg0) {
            }
        };
        // LOAD_NETWORK without setNeedCache. This callback only replaces recommendProvinces and leaves
        // allProvinces as loaded.
        DataRequest locationRequest = new DataRequest(url, callback, ProvinceList.class,
                BeanParsers.provinceListParser(), DataRequest.LOAD_NETWORK, false);
        IfengNewsApp.getNetworkClient().enqueue(locationRequest);
        // Set right after queuing, not on reply, so startLocation can register again even if this
        // request is still running.
        locationRequested = true;
    }

    /**
     * 数据更新
     */
    public final void refreshList() {
        // Guards against a null adapter, since this is also called from asynchronous callbacks.
        if (null != provinceAdapter) {
            provinceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 页面统计
     */
    public final void startPageStatistic(){
        // Records the page view under the id chosen by getPageId with page type "other", using the
        // statistic bean inherited from the base class.
        pageStatisticBean.setId(pageId);
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic().
                addPageStatisticBean(pageStatisticBean).
                start();
    }

    @Override
    public void finish() {
        super.finish();
        // Every close path goes through this override, so StatisticUtil.isBack is set whichever
        // way the page is left.
        StatisticUtil.isBack = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Passes the touch to the instrumentation hook first, then lets normal dispatch decide the
        // result.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key to the instrumentation hook; key handling itself is left to the
        // superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onRestart() {
        // Brackets the superclass restart with the instrumentation begin and end calls, in the
        // same way as onCreate, onStart and onResume.
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
}
