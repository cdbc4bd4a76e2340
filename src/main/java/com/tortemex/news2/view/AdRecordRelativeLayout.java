package com.tortemex.news2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tortemex.news2.advertise.AdClickPositionRecorder;

/**
 * The root of an ad row or page: it records where the ad is touched, for the ad click report.
 */
public class AdRecordRelativeLayout extends RelativeLayout {

    public final AdClickPositionRecorder adClickPositionRecorder = new AdClickPositionRecorder();

    public AdRecordRelativeLayout(Context context) {
        this(context, null);
    }

    public AdRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        adClickPositionRecorder.recordTouchXY(this);
    }

    public AdClickPositionRecorder getAdClickPositionRecorder() {
        return adClickPositionRecorder;
    }
}
