package com.tortemex.news2.channel.entity;

import java.io.Serializable;

/**
 * A picture and whether it must not be asked for as WebP.
 */
public class ImageCropInfo implements Serializable {
    public static final long serialVersionUID = -1160962725041589187L;
    public String url;
    public boolean notWebp;

    public String getUrl() {
        return url;
    }

    public void setNotWebp(boolean notWebp) {
        this.notWebp = notWebp;
    }
}
