/*
 * Puts the VideoDetailController base into collection mode with a 5000 auto-hide delay and
 * collection styling, keeps the replay button visible after layout setup and after each reset, and
 * hides the recommendation layout on reset.
 */
package com.tortemex.news2.widget.controller;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.ViewUtils;

public class VideoCollectionDetailController extends VideoDetailController{

    public VideoCollectionDetailController(Context context, AttributeSet attrs) {
        // Without explicit flags, gestures and rotation are off.
        this(context, attrs, false, false);
    }

    public VideoCollectionDetailController(Context context, boolean hasGesture, boolean hasRotation) {
        this(context, null, hasGesture, hasRotation);
    }

    public VideoCollectionDetailController(Context context, AttributeSet attrs, boolean hasGesture, boolean hasRotation) {
        super(context, attrs, hasGesture, hasRotation);
        collectionMode = true;
        autoHideDelay = 5000;
    }

    @Override
    public void initLayouts() {
        super.initLayouts();
        replayButton.setVisibility(VISIBLE);
        setCollectionStyle(true);
    }

    @Override
    public void resetForPlay() {
        super.resetForPlay();
        replayButton.setVisibility(VISIBLE);
        ViewUtils.setVisibilitySafely(recommendLayout, GONE);
    }
}
