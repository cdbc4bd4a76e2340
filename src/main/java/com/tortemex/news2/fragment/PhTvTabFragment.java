package com.tortemex.news2.fragment;

import android.os.Bundle;

import com.ifext.newvideo.R;
import com.tortemex.news2.Config;
import com.tortemex.news2.bean.Channel;

/**
 * The Phoenix TV tab of the main screen: the TV programme list (Config.tvNewsListUrl) shown as a
 * channel in a tab of its own.
 */
public class PhTvTabFragment extends TabChannelFragment {

    public static final String CHANNEL_ID = "phtv";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (channel == null) {
            channel = new Channel(getString(R.string.start_tab_tv), Config.tvNewsListUrl, CHANNEL_ID);
        }
    }
}
