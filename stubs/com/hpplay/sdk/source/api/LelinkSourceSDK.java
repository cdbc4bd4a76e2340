// Stand-in for the screen-cast SDK: a search finds the receivers that the cast.devices setting
// names (none when unset), none of them can be connected to, so the playback controls have nothing
// to act on.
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

    /**
     * The search is over at once and finds the receivers that the Java system property cast.devices
     * names (comma-separated), or nothing when it is unset.
     */
    public void startBrowse(OnBrowseListener listener) {
        List<LelinkServiceInfo> devices = new ArrayList<>();
        for (String name : System.getProperty("cast.devices", "").split(",")) {
            if (!name.trim().isEmpty()) {
                devices.add(new LelinkServiceInfo(name.trim()));
            }
        }
        if (listener != null) {
            listener.onBrowse(devices, true);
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
