/*
 * Wraps one NewTopicSubjects subject as the second navigation row of a topic page; the constructor
 * stores the reference it is given.
 */
package com.tortemex.news2.bean.module_list;

import com.tortemex.news2.bean.new_topic.NewTopicSubjects;
import com.tortemex.news2.module_list.data.BaseItemAttribute;

import java.io.Serializable;

/**
 * The second navigation row of a topic page.
 */
public class TopicViewSecondNavData extends BaseItemAttribute implements Serializable {
    public static final long serialVersionUID = -7525552654947983291L;
    public NewTopicSubjects subjects;

    public TopicViewSecondNavData(NewTopicSubjects subjects) {
        this.subjects = subjects;
    }
}
