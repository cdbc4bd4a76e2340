/*
 * Runs the bottom-tab main screen. TABS and TAB_VIEWS are parallel arrays, and each button click
 * goes through onTabClick to showTab, which keeps one fragment per tab under its tab name and
 * hides the rest. Launching intents, the tab_ifeng_main_postion broadcast and the saved
 * current_tab all end in openTab, which falls back to the news tab and parks a news channel id in
 * pendingChannelId for the handler's message 104. Teen mode is checked on each resume: it binds
 * AntiAddictionService and shows its curfew or timeout dialogs. The splash ad from the launching
 * intent is laid over the tabs, and back steps out toward the news tab before exiting.
 */
package com.tortemex.news2.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ifext.newvideo.R;
import com.jaltavia.app.BaseFragmentActivity;
import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit;
import com.tortemex.news2.antiaddiction.AntiAddictionMineFragment;
import com.tortemex.news2.antiaddiction.dialog.AntiAddictionTimeoutDialogFragment;
import com.tortemex.news2.antiaddiction.service.AntiAddictionService;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.ConfigurationInfo;
import com.tortemex.news2.fragment.AudioFragment;
import com.tortemex.news2.fragment.IfengNewsFragment;
import com.tortemex.news2.fragment.NewsCardFragment;
import com.tortemex.news2.fragment.PhTvTabFragment;
import com.tortemex.news2.fragment.SplashWebAdFragment;
import com.tortemex.news2.fragment.SquareFragment;
import com.tortemex.news2.fragment.TabChannelFragment;
import com.tortemex.news2.receiver.ScreenOffReceiver;
import com.tortemex.news2.receiver.ScreenOnReceiver;
import com.tortemex.news2.reward_task.RewardTaskFragment;
import com.tortemex.news2.usercenter.activity.UserCenterMainFragment;
import com.tortemex.news2.video_module.fragment.HomeVideoFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import unnamed.ActivityStack;
import unnamed.AntiAddictionDialogHelper;
import unnamed.AntiAddictionManager;
import unnamed.AntiAddictionStatus;
import unnamed.AntiAddictionTracker;
import unnamed.AppStateListener;
import unnamed.DateUtil;
import unnamed.IAntiAddictionCallback;
import unnamed.IAntiAddictionTimer;
import unnamed.PreferenceStore;
import unnamed.ChannelScrollListener;
import unnamed.DeviceUtil;
import unnamed.PlaybackManager;
import unnamed.SplashAdListener;
import unnamed.ToastHelper;

/**
 * 主页面：底部六个标签（新闻、视频、凤凰卫视、任务、直播、我的），每个标签一个 Fragment，按标签名
 * 作为 tag 加入。启动它的 Intent（以及广播 tab_ifeng_main_postion）可以指定标签和新闻频道；闪屏带来的
 * 开屏广告在这里盖在页面上展示。
 */
public class IfengTabMainActivity extends BaseFragmentActivity {

    /**
     * A tab page that wants to hear about the bottom tabs: every switch is told to all of them;
     * the page being left, shown again or tapped again is told on its own.
     */
    public interface TabChangeListener {
        void onTabChanged(String tag);

        /**
         * Called on the target page after its fragment is added or shown and after every listener
         * has had onTabChanged.
         */
        default void onTabShow() {
        }

        /**
         * Called instead of a switch when the current tab is tapped again; by default it falls
         * through to refreshCurrentChannel, so a page only needs to override that to refresh on a
         * re-tap.
         */
        default void onTabReselected() {
            refreshCurrentChannel();
        }

        /** The square tab's name for onTabReselected: its current channel is pulled down again. */
        default void refreshCurrentChannel() {
        }

        /**
         * reportLastDuration and then onReportDuration are called on the page being left, before
         * the transaction that hides it.
         */
        default void reportLastDuration() {
        }

        default void onReportDuration() {
        }

        default void onRnumChanged(String rnum) {
        }

        /** The page is asked to load its list again (the video tab pulls its channel down). */
        default void onRefresh() {
        }
    }

    public static final String TAB_NEWS = "bottomNavNews";
    public static final String TAB_VIDEO = "bottomNavVideo";
    public static final String TAB_TV = "bottomNavPhoenixTv";
    public static final String TAB_TASK = "bottomNavTask";
    public static final String TAB_LIVE = "bottomNavLive";
    public static final String TAB_MINE = "bottomNavMine";
    /** Tabs shown only when the client config names them (ClientBaseConfigBean.getTabs). */
    public static final String TAB_SQUARE = "bottomNavSquare";
    public static final String TAB_CARD = "bottomNavCard";
    public static final String TAB_AUDIO = "bottomNavAudio";
    /**
     * Order matters: TAB_VIEWS must list the button for TABS[i] at the same index. onResume treats
     * every entry from TAB_SQUARE to the end as controlled by the config, so a tab that is always
     * shown has to come before TAB_SQUARE.
     */
    public static final String[] TABS = {TAB_NEWS, TAB_VIDEO, TAB_TV, TAB_TASK, TAB_LIVE, TAB_MINE, TAB_SQUARE, TAB_CARD, TAB_AUDIO};
    public static final int[] TAB_VIEWS = {R.id.start_tab_news, R.id.start_tab_video, R.id.start_tab_tv,
            R.id.start_tab_task, R.id.start_tab_live, R.id.start_tab_mine, R.id.start_tab_square, R.id.start_tab_card,
            R.id.start_tab_audio};

    /**
     * handleIntent reads this before the router's "tab" extra, so it wins when both are present.
     */
    public static final String EXTRA_TAB_ID = "extra.com.ifeng.news2.tabId";
    /**
     * The broadcast's "tabId" and "tab_sub_channel" extras go straight to openTab; the receiver is
     * registered as not exported, so only this app's broadcasts arrive.
     */
    public static final String ACTION_TAB_POSITION = "tab_ifeng_main_postion";

    /** One-shot statistics of the next pull-down refresh of the headline channel. */
    public static String statisticPty = "";
    public static String statisticTagId = "";

    /**
     * Its queue is emptied first in onDestroy, so a delayed message 104 never reaches a destroyed
     * screen.
     */
    public final MainHandler handler = new MainHandler(this);
    public final ArrayList<TabChangeListener> tabListeners = new ArrayList<>();
    /**
     * Filled from the query of each intent's address and never cleared here, so a key from an
     * earlier intent stays until a later intent brings a non-empty value for it.
     */
    public final HashMap<String, String> urlParams = new HashMap<>();

    public String currentTab;
    /** The tab shown before the current one: the page the current one was reached from. */
    public String pageType = "";
    /** A news channel to switch to once the news tab has its channels (message 104). */
    public String pendingChannelId;
    /**
     * Non-null from showSplashAd until removeSplashAd runs.
     */
    public SplashWebAdFragment splashAdFragment;
    public long lastBackTime;
    /**
     * Set only by the second quick back press; onDestroy then shuts the app down.
     */
    public boolean exitByBack;

    public final BroadcastReceiver tabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            openTab(intent.getStringExtra("tabId"), intent.getStringExtra("tab_sub_channel"));
        }
    };

    /**
     * True only when a channel is waiting, the news page exists and that page knows the channel
     * (index 0 or more); an unknown id gives -1, so no switch is made.
     */
    public static boolean needsChannelUpdate(IfengTabMainActivity activity) {
        return !TextUtils.isEmpty(activity.pendingChannelId) && activity.getNewsFragment() != null
                && getChannelIndex(activity) >= 0;
    }

    public static int getChannelIndex(IfengTabMainActivity activity) {
        IfengNewsFragment news = activity.getNewsFragment();
        return news == null ? -1 : news.getChannelIndex(activity.pendingChannelId);
    }

    public static void switchToChannel(IfengTabMainActivity activity, int index) {
        IfengNewsFragment news = activity.getNewsFragment();
        if (news != null) {
            news.selectChannel(index);
        }
        // The pending id is cleared even when the news page is missing, so the same id is not
        // switched to again.
        activity.pendingChannelId = null;
    }

    /** The client configuration the main screen applies (comment settings), null until loaded. */
    public static ConfigurationInfo getConfig(IfengTabMainActivity activity) {
        return Config.configurationInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.added_start_main);
        for (int i = 0; i < TABS.length; i++) {
            final String tab = TABS[i];
            // The lambda captures the tab name at the same index as the button it is set on.
            findViewById(TAB_VIEWS[i]).setOnClickListener(v -> onTabClick(tab));
        }
        ContextCompat.registerReceiver(this, tabReceiver, new IntentFilter(ACTION_TAB_POSITION),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        // After recreation the saved tab takes priority. currentTab is still null here, so showTab
        // skips its early return and shows the fragment the FragmentManager restored under that
        // tag instead of making a new one.
        String tab = savedInstanceState == null ? null : savedInstanceState.getString("current_tab");
        handleIntent(getIntent(), tab);
        showSplashAd(getIntent());
        handler.sendEmptyMessage(107);
        // This foreground callback drives setAntiAddictionTop; onDestroy removes it again.
        IfengNewsApp.getInstance().addForegroundCallback(antiAddictionAppState);
        // Screen on and off mark the app's usage time while the main screen lives.
        registerBroadcastReceiver(new ScreenOnReceiver());
        registerBroadcastReceiver(new ScreenOffReceiver());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts at TAB_SQUARE's index, 6, and runs to the end, so the square, card and audio
        // buttons show only when Config.clientConfig.getTabs() names them. With no config or no
        // tab list, all three are gone; a list holding only bottomNavCard shows the card button
        // and hides the other two.
        for (int i = Arrays.asList(TABS).indexOf(TAB_SQUARE); i < TABS.length; i++) {
            boolean named = Config.clientConfig != null && Config.clientConfig.getTabs() != null
                    && Config.clientConfig.getTabs().contains(TABS[i]);
            findViewById(TAB_VIEWS[i]).setVisibility(named ? View.VISIBLE : View.GONE);
        }
        // Runs on every resume so that turning teen mode on or off on another page takes effect
        // when the user comes back here.
        checkAntiAddiction();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The splash ad is read only in onCreate, so a new intent never brings one up.
        setIntent(intent);
        // No restored tab here, so the intent alone decides which tab is shown.
        handleIntent(intent, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("current_tab", currentTab);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        // unregisterReceiver throws when the receiver is not registered; the failure is logged and
        // the rest of the teardown still runs.
        try {
            unregisterReceiver(tabReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (antiAddictionBound) {
            unbindService(antiAddictionConnection);
        }
        if (IfengNewsApp.getInstance().lifecycleCallbacks != null) {
            IfengNewsApp.getInstance().lifecycleCallbacks.listeners.remove(antiAddictionAppState);
        }
        super.onDestroy();
        // Runs after super.onDestroy, so the activity finishes its own teardown before the app is
        // shut down.
        if (exitByBack) {
            IfengNewsApp.getInstance().shutdown();
        }
    }

    /**
     * The tab (and news channel) the intent asks for: the router's "tab"/"channelId", the
     * extra.com.ifeng.news2.tabId of other pages; the news tab when it names none. Query
     * parameters of the intent's address are kept for the headline channel's next request.
     */
    public final void handleIntent(Intent intent, String restoredTab) {
        // Precedence is the saved tab, then EXTRA_TAB_ID, then "tab". Any of them may be empty;
        // openTab turns an empty or unknown result into the news tab.
        String tab = restoredTab;
        String channelId = null;
        if (intent != null) {
            if (TextUtils.isEmpty(tab)) {
                tab = intent.getStringExtra(EXTRA_TAB_ID);
            }
            if (TextUtils.isEmpty(tab)) {
                tab = intent.getStringExtra("tab");
            }
            channelId = intent.getStringExtra("channelId");
            Uri uri = intent.getData();
            // Uri.getQueryParameterNames throws on opaque addresses such as mailto:, hence the
            // isHierarchical check.
            if (uri != null && uri.isHierarchical()) {
                for (String key : uri.getQueryParameterNames()) {
                    String value = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(value)) {
                        urlParams.put(key, value);
                    }
                }
            }
        }
        openTab(tab, channelId);
    }

    public final void openTab(String tab, String channelId) {
        // A channel id always means the news tab, whatever tab was asked for: openTab(TAB_VIDEO,
        // "x") shows news and stores "x".
        if (!TextUtils.isEmpty(channelId)) {
            tab = TAB_NEWS;
            pendingChannelId = channelId;
        }
        // An unknown name also lands on news, since indexOfTab returns -1 for it.
        showTab(TextUtils.isEmpty(tab) || indexOfTab(tab) < 0 ? TAB_NEWS : tab);
        // Only switchToChannel clears pendingChannelId, so an id left from an earlier call queues
        // message 104 here again.
        if (!TextUtils.isEmpty(pendingChannelId)) {
            // The news tab builds its channel pager in its view; the switch waits for it.
            handler.sendEmptyMessageDelayed(104, 100);
        }
    }

    /**
     * The match is exact and case-sensitive; a null name gives -1 because equals(null) is false.
     */
    public static int indexOfTab(String tab) {
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i].equals(tab)) {
                return i;
            }
        }
        return -1;
    }

    public final void onTabClick(String tab) {
        // Tapping the tab already shown skips showTab; the page gets onTabReselected instead, if
        // it implements the listener.
        if (tab.equals(currentTab)) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof TabChangeListener) {
                ((TabChangeListener) fragment).onTabReselected();
            }
            return;
        }
        showTab(tab);
    }

    /**
     * Shows the tab's page, made on first use; the other pages are hidden, not removed.
     */
    public final void showTab(String tab) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment old = currentTab == null ? null : fm.findFragmentByTag(currentTab);
        // Returns only when the tab is current and its fragment still exists. If no fragment is
        // found under the current tag, the page is made again below.
        if (tab.equals(currentTab) && old != null) {
            return;
        }
        if (old instanceof TabChangeListener) {
            ((TabChangeListener) old).reportLastDuration();
            ((TabChangeListener) old).onReportDuration();
        }
        FragmentTransaction transaction = fm.beginTransaction();
        // Every other tab's fragment is hidden, not only the old one, so only the target tab's
        // page stays visible after the commit.
        for (String other : TABS) {
            Fragment fragment = fm.findFragmentByTag(other);
            if (fragment != null && !other.equals(tab)) {
                transaction.hide(fragment);
            }
        }
        Fragment target = fm.findFragmentByTag(tab);
        if (target == null) {
            target = createTabFragment(tab);
            transaction.add(R.id.start_tab_content, target, tab);
        } else {
            transaction.show(target);
        }
        // Runs the transaction at once so the listeners and getCurrentFragment below find the new
        // fragment by tag. Allowing state loss lets a switch from the broadcast or the back key go
        // through after the state was saved.
        transaction.commitNowAllowingStateLoss();
        // pageType becomes the tab just left, or "" on the first show; news then video leaves
        // pageType as "bottomNavNews".
        pageType = currentTab == null ? "" : currentTab;
        currentTab = tab;
        updateTabViews();
        // Loops over a copy, so a listener may register another listener inside onTabChanged
        // without breaking the loop.
        for (TabChangeListener listener : new ArrayList<>(tabListeners)) {
            listener.onTabChanged(tab);
        }
        if (target instanceof TabChangeListener) {
            ((TabChangeListener) target).onTabShow();
        }
    }

    public final Fragment createTabFragment(String tab) {
        // TAB_NEWS and any name not listed fall to the default, the news page.
        switch (tab) {
            case TAB_VIDEO:
                return new HomeVideoFragment();
            case TAB_TV:
                return new PhTvTabFragment();
            case TAB_TASK:
                return new RewardTaskFragment();
            case TAB_LIVE:
                // The live tab is the live channel in a tab of its own.
                Fragment live = new TabChannelFragment();
                Bundle args = new Bundle();
                args.putParcelable("extra.com.ifeng.news2.channel",
                        new Channel(getString(R.string.start_tab_live), Config.liveTabUrl, TAB_LIVE));
                live.setArguments(args);
                return live;
            case TAB_MINE:
                // The choice is made once, when the mine page is first created; a later change of
                // teen mode leaves the existing page in place.
                return AntiAddictionManager.getInstance().isEnabled()
                        ? new AntiAddictionMineFragment() : new UserCenterMainFragment();
            case TAB_SQUARE:
                return new SquareFragment();
            case TAB_CARD:
                return new NewsCardFragment();
            case TAB_AUDIO:
                Fragment audio = new AudioFragment();
                Bundle audioArgs = new Bundle();
                audioArgs.putParcelable("extra.com.ifeng.news2.channel",
                        new Channel(getString(R.string.start_tab_audio), Config.audioChannelUrl, TAB_AUDIO));
                audio.setArguments(audioArgs);
                return audio;
            default:
                return new IfengNewsFragment();
        }
    }

    public final void updateTabViews() {
        for (int i = 0; i < TABS.length; i++) {
            // Exactly the button whose tab equals currentTab is selected; all the others are
            // cleared.
            findViewById(TAB_VIEWS[i]).setSelected(TABS[i].equals(currentTab));
        }
    }

    public Fragment getCurrentFragment() {
        return currentTab == null ? null : getSupportFragmentManager().findFragmentByTag(currentTab);
    }

    public IfengNewsFragment getNewsFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAB_NEWS);
        // Null while the news tab has never been shown, or when its tag holds another fragment
        // type.
        return fragment instanceof IfengNewsFragment ? (IfengNewsFragment) fragment : null;
    }

    public String getPageType() {
        return pageType;
    }

    public String getCurrentTabRef() {
        return pageType;
    }

    public HashMap<String, String> getUrlParams() {
        return urlParams;
    }

    public boolean isStatusBarImmersive() {
        return DeviceUtil.isStatusBarImmersive(this);
    }

    /** Tab pages lay their status bar placeholder out by this. */
    public boolean isNetworkReady() {
        return isStatusBarImmersive();
    }

    public void addTabListener(TabChangeListener listener) {
        // A listener already in the list is not added again, so it hears each switch once.
        if (!tabListeners.contains(listener)) {
            tabListeners.add(listener);
        }
    }

    /** A page opened over the tabs (the video channel editor) gets the key events first. */
    public void attachFragment(ChannelScrollListener fragment) {
        addCallback(fragment);
    }

    public void detachFragment(ChannelScrollListener fragment) {
        removeCallback(fragment);
    }

    /** The news tab shows "refresh" while its list is scrolled away from the top. */
    public void updateNewsTabIcon(boolean isShow, boolean animate) {
        ((TextView) findViewById(R.id.start_tab_news)).setText(isShow ? R.string.start_tab_refresh : R.string.start_tab_news);
    }

    public void showMineTab() {
        findViewById(R.id.start_tab_mine_dot).setVisibility(View.VISIBLE);
    }

    public void hideMineTab() {
        findViewById(R.id.start_tab_mine_dot).setVisibility(View.GONE);
    }

    public void refreshHeadChannel() {
        IfengNewsFragment news = getNewsFragment();
        if (news != null) {
            // Does nothing while the news page has not been created.
            news.refreshHeadChannel();
        }
    }

    /** Teen mode's usage timer (AntiAddictionService), bound while teen mode is on. */
    public IAntiAddictionTimer antiAddictionTimer;
    public boolean antiAddictionBound;
    /** The day's time ran out and the password has not been entered since. */
    public volatile boolean antiAddictionTimeUp;

    public final ServiceConnection antiAddictionConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            antiAddictionTimer = IAntiAddictionTimer.Stub.asInterface(service);
            // A null binder gives no timer, and no callback is registered.
            if (antiAddictionTimer == null) {
                return;
            }
            try {
                antiAddictionTimer.registerCallback(new IAntiAddictionCallback.Stub() {
                    @Override
                    public void onTimeUp() {
                        // onTimeUp arrives on a binder thread, hence the volatile flag and the
                        // post to the UI thread. The flag stays set until the password is entered,
                        // so if the dialog cannot be shown now, the next resume's
                        // checkAntiAddiction shows it.
                        antiAddictionTimeUp = true;
                        runOnUiThread(() -> showAntiAddictionTimeout());
                    }
                });
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the timer reference is dropped; antiAddictionBound stays true, so
            // checkAntiAddiction does not bind again.
            antiAddictionTimer = null;
        }
    };

    /** The timer counts only while the app is in front. */
    public final AppStateListener antiAddictionAppState = new AppStateListener() {
        @Override
        public void onAppEnterBackground(boolean isHomeButtonClicked, boolean isBackButtonClicked) {
            setAntiAddictionTop(false);
        }

        @Override
        public void onActivityForeground(Activity currentActivity) {
            setAntiAddictionTop(true);
        }
    };

    /**
     * A timer that is not connected yet, or has disconnected, is skipped; a RemoteException from a
     * dead service is logged and ignored.
     */
    public final void setAntiAddictionTop(boolean top) {
        try {
            if (antiAddictionTimer != null) {
                antiAddictionTimer.setTopApplication(top);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Teen mode on: its timer runs, and the curfew or a used-up day asks for the password. Teen
     * mode off: the timer stops, and the prompt to turn it on shows once a day.
     */
    public final void checkAntiAddiction() {
        FragmentManager fm = getSupportFragmentManager();
        if (!AntiAddictionManager.getInstance().isEnabled()) {
            // Turning teen mode off unbinds and resets all four fields, so turning it on again
            // starts from a fresh binding with no stale time-up.
            if (antiAddictionBound) {
                unbindService(antiAddictionConnection);
                antiAddictionBound = false;
                antiAddictionTimer = null;
                antiAddictionTimeUp = false;
            }
            long shown = PreferenceStore.getInstance().getLong(AntiAddictionTracker.KEY_PROMPT_SHOWN, 0);
            // The prompt shows when the time stored under KEY_PROMPT_SHOWN is not today and no
            // prompt dialog is attached yet; this method does not write that time itself.
            if (!DateUtil.isSameDay(shown, System.currentTimeMillis())
                    && fm.findFragmentByTag("AntiAddictionPromptDialogFragment") == null) {
                AntiAddictionDialogHelper.showPromptDialog(fm);
            }
            return;
        }
        if (!antiAddictionBound) {
            Intent intent = new Intent(this, AntiAddictionService.class).putExtra("isTopApplication", true);
            // bindService returns false when the service cannot be bound; the flag then stays
            // false, and the bind is tried again on the next resume.
            antiAddictionBound = bindService(intent, antiAddictionConnection, BIND_AUTO_CREATE);
        }
        AntiAddictionStatus.refreshStatus();
        // During curfew, with no unlock and no curfew dialog attached, that dialog is shown and a
        // pending time-up waits for a later pass; otherwise a pending time-up is shown now.
        if (AntiAddictionStatus.isCurfewTime() && !AntiAddictionStatus.unlocked
                && fm.findFragmentByTag("AntiAddictionCurfewDialogFragment") == null) {
            AntiAddictionDialogHelper.showCurfewDialog(fm);
        } else if (antiAddictionTimeUp) {
            showAntiAddictionTimeout();
        }
    }

    /**
     * The timeout dialog covers the page on top; the password starts the day's count again.
     */
    public final void showAntiAddictionTimeout() {
        Activity top = ActivityStack.getInstance().getTopActivity();
        // The dialog goes on the top activity so it covers whatever page is open. This screen is
        // used instead when the top one is not a FragmentActivity or is finishing.
        FragmentActivity host = top instanceof FragmentActivity && !top.isFinishing() ? (FragmentActivity) top : this;
        FragmentManager fm = host.getSupportFragmentManager();
        // DialogFragment.show commits a transaction, which throws once the state is saved, so it
        // is skipped then; antiAddictionTimeUp stays true and a later check shows it. The tag
        // check keeps a second copy off the screen.
        if (fm.isStateSaved() || fm.findFragmentByTag("AntiAddictionTimeoutDialogFragment") != null) {
            return;
        }
        AntiAddictionTimeoutDialogFragment dialog = new AntiAddictionTimeoutDialogFragment();
        // After the password is entered, the flag is cleared and the service is asked to start the
        // day's count again.
        dialog.verifyListener = () -> {
            antiAddictionTimeUp = false;
            try {
                if (antiAddictionTimer != null) {
                    antiAddictionTimer.restartTimeCount(true);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        };
        dialog.show(fm, "AntiAddictionTimeoutDialogFragment");
    }

    /** A teen-mode dialog covers the screen: playback stops under it. */
    public void onCurfewDialogShown() {
        PlaybackManager.getInstance().pause();
    }

    public void onAntiAddictionTimeoutShown() {
        PlaybackManager.getInstance().pause();
    }

    /** Closes the page opened over the tabs, if any. */
    public void closeNegativeOnePage() {
        FragmentManager fm = getSupportFragmentManager();
        // Pops only the top entry; with an empty back stack nothing happens.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    /**
     * The splash ad the splash screen loaded (need_show_splash_ad) is shown over the tabs until it
     * finishes or is closed.
     */
    public final void showSplashAd(Intent intent) {
        // The ad shows only when need_show_splash_ad is true and a SplashCoverUnit sits under
        // splash_web_ad_data; if either is missing there is no ad.
        if (intent == null || !intent.getBooleanExtra("need_show_splash_ad", false)) {
            return;
        }
        SplashCoverUnit unit = (SplashCoverUnit) intent.getSerializableExtra("splash_web_ad_data");
        if (unit == null) {
            return;
        }
        splashAdFragment = new SplashWebAdFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("splash_web_ad_data", unit);
        splashAdFragment.setArguments(bundle);
        splashAdFragment.setPageListener(new SplashAdListener() {
            @Override
            public void onFinish() {
                removeSplashAd();
            }

            @Override
            public void onClose() {
                removeSplashAd();
            }
        });
        // Added into layout_content, not the tab container, and not to the back stack, so back
        // never removes it; only onFinish, onClose or removeSplashAd does.
        getSupportFragmentManager().beginTransaction().add(R.id.layout_content, splashAdFragment)
                .commitAllowingStateLoss();
    }

    public final void removeSplashAd() {
        if (splashAdFragment != null && splashAdFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(splashAdFragment).commitAllowingStateLoss();
        }
        // The field is cleared even when the fragment was never added or is already gone, so
        // isSplashShowing turns false.
        splashAdFragment = null;
    }

    public boolean isSplashShowing() {
        return splashAdFragment != null && splashAdFragment.isAdded();
    }

    /**
     * Back closes a page opened over the tabs first (a channel editor has already taken the key
     * through dispatchKeyEvent), then leaves another tab for the news tab; on the news tab a
     * second back within 2 s exits the app.
     */
    @Override
    public void onBackPressed() {
        // Pages opened over the tabs sit on the back stack and are left to the default handling
        // first.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        if (!TAB_NEWS.equals(currentTab)) {
            showTab(TAB_NEWS);
            return;
        }
        long now = System.currentTimeMillis();
        // lastBackTime starts at 0, so the first press always shows the tip. With presses at 10000
        // ms and 11500 ms, the second comes 1500 ms later, within 2000, and exits. A second press
        // at 12500 ms instead would be 2500 ms later, so it only shows the tip again and restarts
        // the window.
        if (now - lastBackTime > 2000) {
            lastBackTime = now;
            ToastHelper.showToast(this, getString(R.string.start_exit_tip));
            return;
        }
        exitByBack = true;
        finish();
    }
}
