/*
 * Carries a share type and a text as two public fields, with no accessors.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class PictureToWeChatBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public int shareType;
    public String text;
}
