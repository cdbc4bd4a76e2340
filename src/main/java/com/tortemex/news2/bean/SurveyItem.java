/*
 * One selectable survey option: a read-only item id and title, plus a checked flag that callers
 * can toggle.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class SurveyItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String itemid;
    private String title;
    /**
     * False by default, and the only field with a setter.
     */
    private boolean checked;

    public String getItemid() {
        return itemid;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
