/*
 * Records one link inside a text: its url, a type and start and end positions, all fixed by the
 * constructor since there are no setters.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class HyperlinkPositionInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String linkUrl;
    private String type;
    private int start;
    private int end;

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getType() {
        return type;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    /**
     * No bounds check: start and end are stored as given, even negative or with start above end.
     */
    public HyperlinkPositionInfo(String linkUrl, String type, int start, int end) {
        this.linkUrl = linkUrl;
        this.type = type;
        this.start = start;
        this.end = end;
    }
}
