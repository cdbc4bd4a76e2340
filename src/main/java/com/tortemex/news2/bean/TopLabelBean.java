/*
 * Holds a label text in the field desp and an Extension link, both read-only.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

public class TopLabelBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String desp;
    private Extension link;

    public String getDesp() {
        return desp;
    }

    public Extension getLink() {
        return link;
    }
}
