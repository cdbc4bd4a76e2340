package com.tortemex.news2.bean.video;

import java.io.Serializable;

/**
 * The detail of a video as the first detail request sends it.
 */
public class VideoDetailBean implements Serializable {
    public static final long serialVersionUID = -6083771676298527155L;
}
