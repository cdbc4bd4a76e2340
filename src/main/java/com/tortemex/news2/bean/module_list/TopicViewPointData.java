/*
 * Pairs a document id with a NewTopicSubjects subject to form the view-point row of a topic; the
 * constructor sets both and they are read through the public fields.
 */
package com.tortemex.news2.bean.module_list;

import com.tortemex.news2.bean.new_topic.NewTopicSubjects;
import com.tortemex.news2.module_list.data.BaseItemAttribute;

import java.io.Serializable;

/**
 * The view-point row of a topic subject.
 */
public class TopicViewPointData extends BaseItemAttribute implements Serializable {
    public static final long serialVersionUID = -5421882984207301866L;
    public String documentId;
    public NewTopicSubjects subjects;

    public TopicViewPointData(String documentId, NewTopicSubjects subjects) {
        this.documentId = documentId;
        this.subjects = subjects;
    }
}
