package com.tortemex.news2.bean.ad;

import java.io.Serializable;
import java.util.List;

/**
 * The ads shown while a video is paused.
 */
public class AdPauseDataBean implements Serializable {
    public static final long serialVersionUID = 6404175277218673442L;
    public List<AdPreBackBean> data;
}
