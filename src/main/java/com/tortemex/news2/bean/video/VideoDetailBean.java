package com.tortemex.news2.bean.video;

import java.io.Serializable;

/**
 * The detail of a video as the first detail request sends it: the same answer as
 * VideoDetailBeanV2 (the TV page reads it as one).
 */
public class VideoDetailBean extends VideoDetailBeanV2 implements Serializable {
    public static final long serialVersionUID = -6083771676298527155L;
}
