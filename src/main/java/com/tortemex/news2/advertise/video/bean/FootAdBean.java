package com.tortemex.news2.advertise.video.bean;

import com.tortemex.news2.bean.ad.AdPreBackBean;

import java.io.Serializable;
import java.util.List;

/**
 * The float ad at the foot of a video page.
 */
public class FootAdBean implements Serializable {
    public static final long serialVersionUID = 8097652055804030155L;
    public List<AdPreBackBean> data;
}
