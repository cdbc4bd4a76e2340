/*
 * Adds only a serialVersionUID, so all of its state comes from BaseItemAttribute.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.module_list.data.BaseItemAttribute;

/**
 * 文章页的自媒体话题讨论模块
 */
public class WeMediaTalkBean extends BaseItemAttribute {
    private static final long serialVersionUID = 1L;
}
