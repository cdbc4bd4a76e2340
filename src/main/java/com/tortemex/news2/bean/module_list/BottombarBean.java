/*
 * Holds a bottom bar's tools as a list of strings, and the hint text for its comment entry.
 */
package com.tortemex.news2.bean.module_list;

import java.io.Serializable;
import java.util.List;

public class BottombarBean implements Serializable {
    public static final long serialVersionUID = -3763714675784225808L;
    public List<String> tools;
    public String commentHint;

    public List<String> getTools() {
        return tools;
    }

    public String getCommentHint() {
        return commentHint;
    }
}
