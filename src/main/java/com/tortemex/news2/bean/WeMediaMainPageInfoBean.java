/*
 * Wraps a single WeMediaMainPageInfoData under data, which getData returns as is, or null.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 自媒体主页（评论管理）信息
 */
public class WeMediaMainPageInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private WeMediaMainPageInfoData data;

    public WeMediaMainPageInfoData getData() {
        return data;
    }
}
