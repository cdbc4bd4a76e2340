/*
 * A pair of icon addresses as strings, one for day mode and one for night mode, used by
 * AdDataBean's icon_img.
 */
package com.tortemex.news2.usercenter.bean;

import java.io.Serializable;

/**
 * An icon for day and night mode.
 */
public class IconBean implements Serializable {
    public static final long serialVersionUID = 6969406489931565235L;
    public String day_icon;
    public String night_icon;

    public String getDay_icon() {
        return day_icon;
    }

    public String getNight_icon() {
        return night_icon;
    }
}
