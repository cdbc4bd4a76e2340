package com.tortemex.news2.video_module.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.PagerAdapter;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.fragment.NormalChannelFragment;

import java.util.ArrayList;

import unnamed.ChannelUtil;

/**
 * 视频频道的ViewPager适配器: one page a video channel. Each channel's fragment is added under its
 * channel's name as tag, so the video tab finds it by name (and a rebuilt adapter reuses it); a
 * page that leaves the pager is only detached. Only the current page is resumed.
 */
public class HomeVideoFragmentAdapter extends PagerAdapter {

    public Context context;
    public FragmentManager fragmentManager;
    public ArrayList<Channel> channelList;
    private FragmentTransaction curTransaction;
    private Fragment currentPrimaryItem;
    private boolean primaryChanged;

    public HomeVideoFragmentAdapter(Context context, FragmentManager fragmentManager, ArrayList<Channel> channelList) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.channelList = channelList == null ? new ArrayList<>() : channelList;
    }

    @Override
    public int getCount() {
        return channelList.size();
    }

    /**
     * The fragment shown for the channel, or null when it is not created (or the channel is null).
     */
    public Fragment getFragment(Channel channel) {
        return fragmentManager != null && channel != null ? fragmentManager.findFragmentByTag(channel.getName()) : null;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        Channel channel = channelList.get(position);
        Fragment fragment = fragmentManager.findFragmentByTag(channel.getName());
        if (fragment != null) {
            curTransaction.attach(fragment);
        } else {
            fragment = ChannelUtil.newChannelFragment(context, channel);
            curTransaction.add(container.getId(), fragment, channel.getName());
        }
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            curTransaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
        }
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        curTransaction.detach((Fragment) object);
        if (object == currentPrimaryItem) {
            currentPrimaryItem = null;
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment == currentPrimaryItem) {
            return;
        }
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        if (currentPrimaryItem != null) {
            currentPrimaryItem.setMenuVisibility(false);
            curTransaction.setMaxLifecycle(currentPrimaryItem, Lifecycle.State.STARTED);
        }
        fragment.setMenuVisibility(true);
        curTransaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
        currentPrimaryItem = fragment;
        primaryChanged = true;
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (curTransaction != null) {
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
            // A page that became current with nothing shown (no cache yet) loads, as the news tab's do.
            if (primaryChanged && currentPrimaryItem instanceof NormalChannelFragment
                    && ((NormalChannelFragment) currentPrimaryItem).getListItems().isEmpty()) {
                ((NormalChannelFragment) currentPrimaryItem).pullDownRefresh(false);
            }
            primaryChanged = false;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * A page keeps its place while its channel is still in the list, found by name.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        String tag = ((Fragment) object).getTag();
        for (int i = 0; i < channelList.size(); i++) {
            if (channelList.get(i) != null && channelList.get(i).getName().equals(tag)) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channelList.get(position).getName();
    }
}
