package com.tortemex.news2.channel.entity;

import java.io.Serializable;

public class ImageCropInfo implements Serializable {
    public static final long serialVersionUID = -1160962725041589187L;
    public String url;

    public String getUrl() {
        return url;
    }
}
