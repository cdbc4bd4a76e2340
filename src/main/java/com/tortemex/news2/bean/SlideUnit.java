/*
 * Pairs a gallery's Meta with its SlideBody. Both are read-only through getters and null when
 * absent.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 图集：meta 与正文 body
 */
public class SlideUnit implements Serializable {
    private static final long serialVersionUID = 1L;
    private Meta meta;
    private SlideBody body;

    public Meta getMeta() {
        return meta;
    }

    public SlideBody getBody() {
        return body;
    }
}
