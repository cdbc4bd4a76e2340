/*
 * Holds an img string and a text string, both serializable and returned unchanged by their
 * getters, with no setters.
 */
package com.tortemex.news2.channel.entity;

import java.io.Serializable;

public class PlaytimeTag implements Serializable {
    public static final long serialVersionUID = -5622792636652768606L;
    public String img;
    public String text;

    public String getImg() {
        return img;
    }

    public String getText() {
        return text;
    }
}
