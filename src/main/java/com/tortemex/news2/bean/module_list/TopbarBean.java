/*
 * Holds the top bar settings of a module list page as strings: style, align, logo and mounting. It
 * also holds a list of tool names and a follow entry. Every field is public and each getter
 * returns it as stored.
 */
package com.tortemex.news2.bean.module_list;

import java.io.Serializable;
import java.util.List;

/**
 * The top bar of a module list page.
 */
public class TopbarBean implements Serializable {
    public static final long serialVersionUID = 306062119761808879L;
    public String style;
    public String align;
    public String logo;
    public String mounting;
    public List<String> tools;
    public FollowBean follow;

    public String getStyle() {
        return style;
    }

    public String getAlign() {
        return align;
    }

    public String getLogo() {
        return logo;
    }

    public String getMounting() {
        return mounting;
    }

    public List<String> getTools() {
        return tools;
    }

    public FollowBean getFollow() {
        return follow;
    }

    /**
     * Wraps the single follow id string of the top bar.
     */
    public static class FollowBean implements Serializable {
        public static final long serialVersionUID = 3318697830767098942L;
        public String followid;

        public String getFollowid() {
            return followid;
        }
    }
}
