// Stand-in for the screen-cast SDK: it finds no receiving device, so there is never a connection
// and the playback controls have nothing to act on.
package com.hpplay.sdk.source.api;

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
}
