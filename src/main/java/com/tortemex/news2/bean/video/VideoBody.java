/*
 * Holds one Android download address of a video, read through its getter; null until set.
 */
package com.tortemex.news2.bean.video;

import java.io.Serializable;

/**
 * A video of an article.
 */
public class VideoBody implements Serializable {
    public static final long serialVersionUID = -1448288449933047183L;
    public String android_downloadurl;

    public String getAndroid_downloadurl() {
        return android_downloadurl;
    }
}
