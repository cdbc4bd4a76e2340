/*
 * Holds one navigation entry of the self-media page as three strings, name, tag and url, each null
 * if never set.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class WeMediaMainPageNav implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String tag;
    private String url;

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }
}
