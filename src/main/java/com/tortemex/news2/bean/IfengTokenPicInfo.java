/*
 * Holds two image strings, red and gray, read only through getters; either may be null.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class IfengTokenPicInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String red;
    private String gray;

    public String getRed() {
        return red;
    }

    public String getGray() {
        return gray;
    }
}
