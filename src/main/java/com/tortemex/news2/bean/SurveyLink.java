/*
 * Adds a read-only title, logo and Extension link for a survey entry to whatever BaseItemAttribute
 * provides. No setters exist, so these values cannot be changed through this class.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.module_list.data.BaseItemAttribute;

/**
 * 文章页的调查入口
 */
public class SurveyLink extends BaseItemAttribute {
    private static final long serialVersionUID = 1L;
    private String title;
    private String logo;
    private Extension link;

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public Extension getLink() {
        return link;
    }
}
