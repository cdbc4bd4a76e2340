/*
 * Holds a tag name and a selected flag, both writable, so tags can be built in code and their
 * selection toggled.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class AudioCategoryTagBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String tagName;
    private boolean selected;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
