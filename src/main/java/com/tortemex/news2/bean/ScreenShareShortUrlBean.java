/*
 * Has no fields beyond serialVersionUID, so a serialized instance carries no data.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 截屏分享的短链接
 */
public class ScreenShareShortUrlBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
