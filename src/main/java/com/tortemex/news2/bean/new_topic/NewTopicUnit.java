/*
 * A whole topic page: one NewTopicMeta head and an ArrayList of subjects in body, each returned as
 * stored by its getter.
 */
package com.tortemex.news2.bean.new_topic;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A topic page: its meta and its subjects.
 */
public class NewTopicUnit implements Serializable {
    public static final long serialVersionUID = -6999460389314908704L;
    public NewTopicMeta meta;
    public ArrayList<NewTopicSubjects> body;

    public NewTopicMeta getMeta() {
        return meta;
    }

    public ArrayList<NewTopicSubjects> getBody() {
        return body;
    }
}
