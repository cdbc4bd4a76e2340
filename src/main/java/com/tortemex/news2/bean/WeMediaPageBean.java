package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;
import com.tortemex.news2.bean.user_main.UserMainRootData;

import java.io.Serializable;

/**
 * 自媒体主页列表页
 */
public class WeMediaPageBean implements PageEntity, Serializable {
    private static final long serialVersionUID = 1L;
    private UserMainRootData data;

    public UserMainRootData getRootData() {
        return data;
    }
}
