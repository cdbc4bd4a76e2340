package com.jaltavia.app;

import androidx.fragment.app.Fragment;

import com.tortemex.news2.channel.helper.BaseVideoPlayHelper;

/**
 * The app's base fragment: it keeps the statistic reference and list number a page is opened
 * with, and the video helper that plays in it, whose playback it pauses when the page pauses.
 */
public class BaseFragment extends Fragment {

    public String ref;
    public String rnum;
    public BaseVideoPlayHelper videoHelper;

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setRnum(String rnum) {
        this.rnum = rnum;
    }

    public void registerVideoHelper(BaseVideoPlayHelper helper) {
        this.videoHelper = helper;
    }

    /**
     * The page came into the user's view: resumed while shown, or shown again while resumed.
     */
    public void onVisibleToUser(boolean isVisibleToUser) {
    }

    /** The page was shown to the user: resumed while not hidden, or shown again while resumed. */
    public void onFragmentShown() {
    }

    /** The page left the user's view: paused while shown, or hidden. */
    public void onFragmentHidden() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onVisibleToUser(true);
            onFragmentShown();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onVisibleToUser(true);
            onFragmentShown();
        } else if (hidden) {
            onFragmentHidden();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onFragmentHidden();
        }
        if (videoHelper != null) {
            videoHelper.pausePlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoHelper = null;
    }
}
