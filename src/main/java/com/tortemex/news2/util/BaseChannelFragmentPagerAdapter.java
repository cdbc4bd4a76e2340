package com.tortemex.news2.util;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The pager adapter of channel pages: one fragment a channel, kept only while near the current
 * page.
 */
public abstract class BaseChannelFragmentPagerAdapter extends FragmentStatePagerAdapter {

    public BaseChannelFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }
}
