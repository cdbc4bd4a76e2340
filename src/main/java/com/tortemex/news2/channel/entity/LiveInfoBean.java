package com.tortemex.news2.channel.entity;

import com.google.gson.annotations.SerializedName;
import com.tortemex.news2.share.NewShareInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A live program of a TV channel: the channel's title, icon and current program, where it
 * plays, and the tabs of its detail page.
 */
public class LiveInfoBean implements Serializable {
    public static final long serialVersionUID = -2845557409476888530L;
    public String id;
    public String title;
    public String icon;
    public String program;
    public String thumbnail;
    public String staticId;
    public Extension link;
    public NewShareInfoBean shareInfo;
    public ArrayList<TabBean> tab;
    /** "1" for the channel that is shown first. */
    @SerializedName("default")
    public String defaultFlag;

    public String getDefault() {
        return defaultFlag;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getProgram() {
        return program;
    }

    public String getStaticId() {
        return staticId;
    }

    public Extension getLink() {
        return link;
    }

    public static class TabBean implements Serializable {
        public static final long serialVersionUID = -890152294253505776L;
        public String id;
        public String title;
        public String url;
    }
}
