/*
 * Pairs a WeMediaUserInfoBean with a list of WeMediaMainPageNav entries, each a name, tag and url,
 * read through getters only.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;

public class WeMediaMainPageInfoData implements Serializable {
    private static final long serialVersionUID = 1L;
    private WeMediaUserInfoBean userinfo;
    private List<WeMediaMainPageNav> nav;

    public WeMediaUserInfoBean getUserinfo() {
        return userinfo;
    }

    public List<WeMediaMainPageNav> getNav() {
        return nav;
    }
}
