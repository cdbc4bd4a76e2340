/*
 * Carries three strings that callers fill through the setters and read back from the public
 * fields; nothing is checked, and unset values stay null.
 */
package com.tortemex.news2.comment.new_comment;

import java.io.Serializable;

/**
 * The extra values a comment is sent with, as JSON.
 */
public class ExtraBean implements Serializable {
    public static final long serialVersionUID = -1577252324016784028L;
    public String hold_position;
    public String hold_content;
    public String vip_level;

    public void setHold_position(String hold_position) {
        this.hold_position = hold_position;
    }

    public void setHold_content(String hold_content) {
        this.hold_content = hold_content;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }
}
