/*
 * Holds one picture entry as two serializable strings, url and gif, each returned unchanged by its
 * getter.
 */
package com.tortemex.news2.channel.entity;

import java.io.Serializable;

public class ImageList implements Serializable {
    public static final long serialVersionUID = -3176634845424740L;
    public String url;
    public String gif;

    public String getUrl() {
        return url;
    }

    public String getGif() {
        return gif;
    }
}
