package com.tortemex.news2.advertise;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;

import java.util.ArrayList;

/**
 * Records where an ad view was pressed and released, and puts those coordinates into the ad's
 * click addresses, whose macros __DOWN_X__, __DOWN_Y__, __UP_X__ and __UP_Y__ stand for them
 * (-999 until the view has been touched).
 */
public class AdClickPositionRecorder {

    public static final String DOWN_X = "__DOWN_X__";
    public static final String DOWN_Y = "__DOWN_Y__";
    public static final String UP_X = "__UP_X__";
    public static final String UP_Y = "__UP_Y__";

    public int downX = -999;
    public int downY = -999;
    public int upX = -999;
    public int upY = -999;

    /** Records the touches of view from now on; the view's clicks still go through. */
    @SuppressLint("ClickableViewAccessibility")
    public void recordTouchXY(View view) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener((v, event) -> {
            record(event);
            return false;
        });
    }

    public void record(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();
                break;
            default:
                break;
        }
    }

    /** url with the recorded coordinates in place of its macros. */
    public String parseAdUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url.replace(DOWN_X, String.valueOf(downX))
                .replace(DOWN_Y, String.valueOf(downY))
                .replace(UP_X, String.valueOf(upX))
                .replace(UP_Y, String.valueOf(upY));
    }

    /** Fills the coordinates into the link's address and click report addresses; returns the link. */
    public Extension parseAdExtension(Extension link) {
        if (link == null) {
            return null;
        }
        link.setUrl(parseAdUrl(link.getUrl()));
        ArrayList<String> clicks = new ArrayList<>();
        for (String url : link.getAsync_click()) {
            clicks.add(parseAdUrl(url));
        }
        link.setAsync_click(clicks);
        return link;
    }

    public void parseLinkForChannelItemBean(ChannelItemBean bean) {
        if (bean != null) {
            parseAdExtension(bean.getLink());
        }
    }
}
