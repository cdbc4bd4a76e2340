/*
 * Full-screen controller: the end screen is hidden when play starts, the view switches to full
 * screen after the player state is synced, and network errors show nothing.
 */
package com.tortemex.news2.widget.controller;

import android.content.Context;
import android.view.View;

import unnamed.ViewUtils;

public class VideoFullScreenController extends VideoListController {

    public VideoFullScreenController(Context context) {
        super(context, null, false, false, false, false);
    }

    @Override
    public void resetForPlay() {
        // Does not call super and only hides the end screen.
        ViewUtils.setVisibilitySafely(endLayout, View.GONE);
    }

    @Override
    public void syncPlayerState() {
        super.syncPlayerState();
        toggleFullScreen();
    }

    @Override
    public void showNetworkError() {

    }
}
