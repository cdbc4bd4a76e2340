/*
 * Wraps a video detail answer: a code and message, then data with the list of video infos and the
 * ad data, whose head and tail lists hold the ads around the video. VideoDetailBean extends it
 * without adding fields.
 */
package com.tortemex.news2.bean.video;

import com.tortemex.news2.bean.ad.AdPreBackBean;

import java.io.Serializable;
import java.util.List;

/**
 * The detail of a video: its info, and the ads before and after it.
 */
public class VideoDetailBeanV2 implements Serializable {
    public static final long serialVersionUID = 1948654015094057769L;
    public String code;
    public String msg;
    public Data data;

    public static class Data implements Serializable {
        public static final long serialVersionUID = -718731328532795302L;
        public List<VideoDetailInfo> singleVideoInfo;
        public AdData adData;
    }

    public static class AdData implements Serializable {
        public static final long serialVersionUID = -8277164295996618134L;
        public List<AdPreBackBean> head;
        public List<AdPreBackBean> tail;
    }
}
