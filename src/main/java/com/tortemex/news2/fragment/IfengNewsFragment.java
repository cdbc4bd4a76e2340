/*
 * 新闻标签页 (the news tab) shows a search box that rolls through hot search words, a channel menu and
 * a pager of channel pages. On view creation it loads the channel config, fills the pager from the
 * subscribed channels, asks the server for channels when there are none, and loads the search
 * words. onResume posts roll message 103 to searchHandler and onPause removes it. The static
 * accessors let that handler read and change the words, the index and the roll count. Selecting a
 * page reports a page statistic and loads a normal channel page that shows nothing yet.
 * updateChannels replaces the channel list and the adapter together each time it runs.
 */
package com.tortemex.news2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ifext.newvideo.R;
import com.jaltavia.app.BaseFragment;
import com.jaltavia.loader.LoadableFragment;
import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.ChannelOnlineEntity;
import com.tortemex.news2.bean.SearchKeyWord;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.search.SearchActivity;
import com.tortemex.news2.util.BaseChannelFragmentPagerAdapter;
import com.tortemex.news2.widget.ChannelMenu;
import com.tortemex.news2.widget.UniversalViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.BeanParsers;
import unnamed.ChannelManager;
import unnamed.ChannelManager2;
import unnamed.ChannelUtil;
import unnamed.ConfigLoader;
import unnamed.DataRequest;
import unnamed.LoadCallback;
import unnamed.UrlUtil;
import unnamed.ViewUtils;

/**
 * 新闻标签页：顶部搜索框（轮播热搜词，IfengNewsHandler 每隔 Config.SEARCH_KEY_ROLL_INTERVAL 换一个），
 * 下面是用户订阅的频道（ChannelManager，首次由 channel_config.json 填充）的标签和 ViewPager，
 * 每个频道一个频道 Fragment（ChannelUtil.createFragment：头条、网页或普通频道）。
 */
public class IfengNewsFragment extends BaseFragment implements IfengTabMainActivity.TabChangeListener {

    public static final String TAG = "IfengNewsFragment";

    /** Set by a channel page that switches the pager itself, so the switch is not counted twice. */
    public static boolean pageSwitching;

    public ChannelMenu channelMenu;
    public UniversalViewPager viewPager;
    public TextView searchHint;
    /**
     * Null until updateChannels first runs, then replaced by a new adapter on every later call.
     */
    public ChannelPagerAdapter adapter;
    /**
     * Replaced as a whole by updateChannels, not changed in place, and read by the adapter for its
     * count, titles and pages.
     */
    public ArrayList<Channel> channels = new ArrayList<>();
    /**
     * Null when there are no channels, or when the selected position lies past the end of the
     * list.
     */
    public Channel currentChannel;

    /**
     * Null until a load returns a non-empty list. While it is null, the search click passes an
     * empty query instead of the shown hint.
     */
    public List<SearchKeyWord> searchKeyWords;
    /**
     * Position in searchKeyWords of the word shown. Each load resets it to 0, and
     * setSearchKeyIndex changes it.
     */
    public int searchKeyIndex;
    /**
     * Only raised through increaseRollCount, and never reset in this class.
     */
    public int rollCount;
    /**
     * Bound to the main looper, so the roll messages run on the UI thread, where searchHint may be
     * touched.
     */
    public final IfengNewsHandler searchHandler = new IfengNewsHandler(this, Looper.getMainLooper());

    /**
     * Network callbacks check this before touching views, because a load can finish after the
     * fragment has left its activity.
     */
    public static boolean isFragmentActive(IfengNewsFragment fragment) {
        return fragment.isAdded() && !ViewUtils.isFragmentInvalid(fragment);
    }

    /**
     * Returns the fragment's own list as a raw List, or null before any words have loaded.
     */
    public static List getSearchKeyWords(IfengNewsFragment fragment) {
        return fragment.searchKeyWords;
    }

    public static int getSearchKeyIndex(IfengNewsFragment fragment) {
        return fragment.searchKeyIndex;
    }

    public static void setSearchKeyIndex(IfengNewsFragment fragment, int index) {
        fragment.searchKeyIndex = index;
    }

    /**
     * A call that comes before onViewCreated (searchHint still null) is ignored.
     */
    public static void showSearchKey(IfengNewsFragment fragment, String key) {
        if (fragment.searchHint != null) {
            fragment.searchHint.setText(key);
        }
    }

    public static void increaseRollCount(IfengNewsFragment fragment) {
        fragment.rollCount++;
    }

    public static int getRollCount(IfengNewsFragment fragment) {
        return fragment.rollCount;
    }

    public static Handler getSearchHandler(IfengNewsFragment fragment) {
        return fragment.searchHandler;
    }

    /** A page view of a channel page of the tabs. */
    public static void reportPageView(String id, String type) {
        reportPage(id, type, null);
    }

    /** A page view of a channel page the user came back to from another page. */
    public static void reportPageBack(String id, String type) {
        reportPage(id, type, "back");
    }

    /**
     * ref is the previous channel's id, "back", or null. Each call sends one bean through a new
     * PageStatistic.
     */
    public static void reportPage(String id, String type, String ref) {
        PageStatisticBean bean = new PageStatisticBean();
        bean.setId(id);
        bean.setType(type);
        bean.setRef(ref);
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.added_start_news, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchHint = view.findViewById(R.id.start_news_search_hint);
        // The current hint is sent as the query only once real search words are shown, so a
        // default hint text is never searched for.
        view.findViewById(R.id.start_news_search).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), SearchActivity.class)
                        .putExtra("query", searchKeyWords == null ? "" : searchHint.getText().toString())));
        channelMenu = view.findViewById(R.id.start_news_channel_menu);
        channelMenu.settingsButton.setOnClickListener(v -> openChannelEditor());
        viewPager = view.findViewById(R.id.start_news_viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Channel old = currentChannel;
                // The position can lie past the list after the channels change, and currentChannel
                // is then null.
                currentChannel = position < channels.size() ? channels.get(position) : null;
                if (!pageSwitching && currentChannel != null) {
                    // Example: moving from channel "a" to channel "b" reports id "b", type "ch"
                    // and ref "a". The first selection, with no old channel, reports ref null.
                    reportPage(currentChannel.getId(), "ch", old == null ? null : old.getId());
                }
                // Cleared on every selection, so a switchToChannel call suppresses the report of
                // one switch only.
                pageSwitching = false;
                // A selected channel with nothing shown (no cache yet) loads: cache first, then network.
                Fragment page = adapter == null ? null : adapter.fragments.get(position);
                if (page instanceof NormalChannelFragment && ((NormalChannelFragment) page).getListItems().isEmpty()) {
                    ((NormalChannelFragment) page).pullDownRefresh(false);
                }
            }
        });
        // The tab-reselect refresh only works when the host is IfengTabMainActivity.
        if (getActivity() instanceof IfengTabMainActivity) {
            ((IfengTabMainActivity) getActivity()).addTabListener(this);
        }
        // Runs before updateChannels reads the subscribed channels, so the very first list can
        // already come from the config.
        ConfigLoader.loadChannelConfig(IfengNewsApp.requireInstance());
        // Passing null keeps currentChannel, which is still null here, so the first channel is
        // selected.
        updateChannels(null);
        // With no channels the pager stays empty until the server's list arrives and
        // loadOnlineChannels rebuilds it.
        if (channels.isEmpty()) {
            loadOnlineChannels();
        }
        loadSearchWords();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing first keeps a single roll message pending, even when onResume runs several
        // times without onPause.
        searchHandler.removeMessages(103);
        searchHandler.sendEmptyMessageDelayed(103, Config.SEARCH_KEY_ROLL_INTERVAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The roll stops while the tab is not visible; onResume starts it again after a full
        // interval.
        searchHandler.removeMessages(103);
    }

    @Override
    public void onTabChanged(String tag) {
    }

    /** Tapping the news tab again refreshes the channel shown. */
    @Override
    public void onTabReselected() {
        // Null when there is no adapter, or the current page is not instantiated; nothing is
        // refreshed then.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof LoadableFragment) {
            ((LoadableFragment) fragment).pullDownRefresh(true);
        }
    }

    /**
     * Reloads the user's channels into the pager and selects the given one (or keeps the current
     * one; the first when neither is there).
     */
    public void updateChannels(Channel select) {
        // Reads the stored subscriptions afresh on every call.
        channels = new ChannelManager().getSubscribedChannels();
        // A new adapter, with an empty fragments map, takes the place of the old one.
        adapter = new ChannelPagerAdapter();
        viewPager.setAdapter(adapter);
        channelMenu.bindChannels(viewPager, channels);
        Channel target = select != null ? select : currentChannel;
        // Example: if the target channel is at index 3, that channel is selected. If it is no
        // longer subscribed, the index is -1 and falls back to 0.
        int index = target == null ? -1 : getChannelIndex(target.getId());
        // With an empty list, currentChannel becomes null and selectChannel(0) does nothing.
        currentChannel = channels.isEmpty() ? null : channels.get(Math.max(index, 0));
        selectChannel(Math.max(index, 0));
    }

    public Channel getCurrentChannel() {
        return currentChannel;
    }

    public int getChannelIndex(String id) {
        // Linear search by id; TextUtils.equals makes two null ids match. Returns -1 when the id
        // is absent.
        for (int i = 0; i < channels.size(); i++) {
            if (TextUtils.equals(channels.get(i).getId(), id)) {
                return i;
            }
        }
        return -1;
    }

    public void selectChannel(int index) {
        // Out-of-range indexes, including the -1 for an unknown id, are ignored. The pager jumps
        // without smooth scrolling.
        if (index >= 0 && index < channels.size()) {
            channelMenu.setCurrentItem(index);
            viewPager.setCurrentItem(index, false);
        }
    }

    public void selectChannelById(String id) {
        selectChannel(getChannelIndex(id));
    }

    public void switchToChannel(String id) {
        int index = getChannelIndex(id);
        // The flag is set only for a real move. For the page already shown, no selection event
        // would clear it, and the next real switch would go unreported.
        if (index >= 0 && index != viewPager.getCurrentItem()) {
            pageSwitching = true;
        }
        selectChannel(index);
    }

    /** The headline channel (the first) loads again. */
    public void refreshHeadChannel() {
        // Index 0 is the headline channel. If its page is not instantiated, get returns null and
        // nothing reloads.
        Fragment fragment = adapter == null ? null : adapter.fragments.get(0);
        if (fragment instanceof LoadableFragment) {
            ((LoadableFragment) fragment).pullDownRefresh(true);
        }
    }

    public Fragment getCurrentFragment() {
        return adapter == null ? null : adapter.fragments.get(viewPager.getCurrentItem());
    }

    /** The channel editor opens over the tabs; closing it hands the chosen channel back. */
    public final void openChannelEditor() {
        SubscriptionChannelFragment fragment = new SubscriptionChannelFragment();
        Bundle bundle = new Bundle();
        PageStatisticBean statistic = new PageStatisticBean();
        // The editor's statistic names the channel it was opened from, or "" when there is none.
        statistic.setRef(currentChannel == null ? "" : currentChannel.getId());
        bundle.putSerializable("action.com.ifeng.new2.page.statistic.bean", statistic);
        fragment.setArguments(bundle);
        // Added to the activity's layout_content with a back-stack entry, so Back closes the
        // editor. commitAllowingStateLoss lets the commit go through even after the activity state
        // is saved.
        requireActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_content, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * With no stored channels (no channel_config.json either), the server's channel config
     * (Config.channelOnlineInfoUrl) fills the channel table (ChannelManager2.saveChannels).
     */
    public final void loadOnlineChannels() {
        LoadCallback<ChannelOnlineEntity> callback = new LoadCallback<ChannelOnlineEntity>() {
            @Override
            public void loadComplete(DataRequest<?, ?, ChannelOnlineEntity> request) {
                ChannelOnlineEntity result = request.getResult();
                // Only a non-empty result is saved. A failed or empty load leaves the tab without
                // channels.
                if (result != null && result.getData() != null && !result.getData().isEmpty()) {
                    ChannelManager2.saveChannels(result);
                    // The table is saved even when the fragment is gone, but the pager is rebuilt
                    // only while the fragment is active.
                    if (isFragmentActive(IfengNewsFragment.this)) {
                        updateChannels(null);
                    }
                }
            }

            @Override
            public void loadFail(DataRequest<?, ?, ChannelOnlineEntity> request) {
            }

            @Override
            public void postExecut(DataRequest<?, ?, ChannelOnlineEntity> request) {
            }
        };
        IfengNewsApp.getNetworkClient().execute(new DataRequest<>(Config.channelOnlineInfoUrl, callback,
                ChannelOnlineEntity.class, BeanParsers.channelOnlineParser(), DataRequest.LOAD_NETWORK));
    }

    /** The hot search words that the search box rolls through. */
    public final void loadSearchWords() {
        LoadCallback<List<SearchKeyWord>> callback = new LoadCallback<List<SearchKeyWord>>() {
            @Override
            public void loadComplete(DataRequest<?, ?, List<SearchKeyWord>> request) {
                List<SearchKeyWord> result = request.getResult();
                // An empty or null result keeps the words already shown. A new list restarts the
                // roll at its first word and shows that word at once.
                if (isFragmentActive(IfengNewsFragment.this) && result != null && !result.isEmpty()) {
                    searchKeyWords = result;
                    searchKeyIndex = 0;
                    showSearchKey(IfengNewsFragment.this, result.get(0).getSearchKey());
                }
            }

            @Override
            public void loadFail(DataRequest<?, ?, List<SearchKeyWord>> request) {
            }

            @Override
            public void postExecut(DataRequest<?, ?, List<SearchKeyWord>> request) {
            }
        };
        IfengNewsApp.getNetworkClient().execute(new DataRequest<>(UrlUtil.formatUrl(Config.searchHotWordsUrl), callback,
                List.class, BeanParsers.searchKeyWordListParser(), false, DataRequest.LOAD_NETWORK_FIRST, true));
    }

    /** One channel page a channel; the pages made are kept by position. */
    public class ChannelPagerAdapter extends BaseChannelFragmentPagerAdapter {
        /**
         * Keyed by position. A page is in it from instantiateItem until destroyItem, which lets
         * getCurrentFragment and refreshHeadChannel find live pages.
         */
        public final SparseArray<Fragment> fragments = new SparseArray<>();

        public ChannelPagerAdapter() {
            super(getChildFragmentManager());
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // ChannelUtil picks the kind of page from the channel.
            return ChannelUtil.createFragment(requireContext(), channels.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removed before the page is destroyed, so the map never returns a page the pager has
            // let go.
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return channels.get(position).getName();
        }
    }
}
