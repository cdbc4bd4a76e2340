/*
 * Holds one image string, read only through getImg.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class Medals implements Serializable {
    private static final long serialVersionUID = 1L;
    private String img;

    public String getImg() {
        return img;
    }
}
