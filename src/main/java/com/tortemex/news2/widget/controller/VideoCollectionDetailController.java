package com.tortemex.news2.widget.controller;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Detail controller running in collection mode.
 */
public class VideoCollectionDetailController extends VideoDetailController{

    public VideoCollectionDetailController(Context context, AttributeSet attrs) {
        // Gesture and rotation default to false here.
        this(context, attrs, false, false);
    }

    public VideoCollectionDetailController(Context context, boolean hasGesture, boolean hasRotation) {
        this(context, null, hasGesture, hasRotation);
    }

    public VideoCollectionDetailController(Context context, AttributeSet attrs, boolean hasGesture, boolean hasRotation) {
        super(context, attrs, hasGesture, hasRotation);
        collectionMode = true;
        // The controls hide after 5000 ms.
        hideDelayMillis = 5000;
    }

    @Override
    public void initLayouts() {
        super.initLayouts();
        replayLayout.setVisibility(VISIBLE);
        setCollectionStyle(true);
    }

    @Override
    public void showCompleteLayout() {
        super.showCompleteLayout();
        // This runs after super so these visibilities win over whatever the base layout set.
        replayLayout.setVisibility(VISIBLE);
        recommendLayout.setVisibility(GONE);
    }
}
