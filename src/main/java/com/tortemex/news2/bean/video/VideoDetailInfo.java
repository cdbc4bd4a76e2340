package com.tortemex.news2.bean.video;

import java.io.Serializable;

/**
 * A video of a TV column as its detail request sends it.
 */
public class VideoDetailInfo implements Serializable {
    public static final long serialVersionUID = 5676728163890714905L;
    public String id;
    public String title;
    public String imageUrl;
    public String commentsUrl;
}
