/*
 * Holds just an Extension link, readable through getLink and with no setter.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

public class SummaryBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private Extension link;

    public Extension getLink() {
        return link;
    }
}
