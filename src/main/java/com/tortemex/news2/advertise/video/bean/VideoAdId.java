/*
 * Outermost wrapper of a video ad-unit id, holding one VideoAdHeadId head that stays null until it
 * is set.
 */
package com.tortemex.news2.advertise.video.bean;

import java.io.Serializable;

/**
 * 视频广告，最外层
 */
public class VideoAdId implements Serializable {
    public static final long serialVersionUID = -8054859413024584391L;

    public VideoAdHeadId head;

    public VideoAdHeadId getHead() {
        return head;
    }
    public void setHead(VideoAdHeadId head) {
        this.head = head;
    }
}
