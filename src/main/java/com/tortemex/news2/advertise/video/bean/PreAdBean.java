package com.tortemex.news2.advertise.video.bean;

import java.io.Serializable;

/**
 * The ads played before a video.
 */
public class PreAdBean implements Serializable {
    public static final long serialVersionUID = -4911667061042245719L;
}
