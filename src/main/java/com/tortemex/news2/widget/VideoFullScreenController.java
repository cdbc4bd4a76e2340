/*
 * A list video controller that also calls toggleFullScreen after every player state sync. It is
 * built with a null Context and both flags false.
 */
package com.tortemex.news2.widget;

import android.content.Context;

import com.tortemex.news2.widget.controller.VideoListController;

public class VideoFullScreenController extends VideoListController {
    protected VideoFullScreenController() {
        super((Context) null, false, false);
    }

    @Override
    public void syncPlayerState() {
        super.syncPlayerState();
        toggleFullScreen();
    }
}
