// Stand-in for the screen-cast SDK: it finds no receiving device, so there is never a connection
// and the playback controls have nothing to act on.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public final class LelinkSourceSDK {
    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private LelinkSourceSDK() {
    }

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public void addVolume() {
    }

    public void subVolume() {
    }

    public void pause() {
    }

    public void resume() {
    }

    /** Told what a search for receivers found, and whether the search is over. */
    public interface OnBrowseListener {
        void onBrowse(List<LelinkServiceInfo> devices, boolean finished);
    }

    /** The search is over at once and finds nothing. */
    public void startBrowse(OnBrowseListener listener) {
        if (listener != null) {
            listener.onBrowse(new ArrayList<>(), true);
        }
    }

    public void stopBrowse() {
    }

    /** No receiver can be reached. */
    public boolean connect(LelinkServiceInfo info) {
        return false;
    }

    public void disconnect(LelinkServiceInfo info) {
    }

    public void startPlayMedia(String url) {
    }

    public void stopPlay() {
    }
}
