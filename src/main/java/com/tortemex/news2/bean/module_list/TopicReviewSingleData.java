/*
 * Wraps one NewTopicData module of a topic's review section as a list row, together with the topic
 * id. first and last are fixed by the constructor, while fold starts false and changes only
 * through setFold.
 */
package com.tortemex.news2.bean.module_list;

import com.tortemex.news2.bean.new_topic.NewTopicData;
import com.tortemex.news2.module_list.data.BaseItemAttribute;

import java.io.Serializable;

/**
 * One module of a topic's review section; the first and the last are flagged.
 */
public class TopicReviewSingleData extends BaseItemAttribute implements Serializable {
    public static final long serialVersionUID = -8879410633494298475L;
    public String topicId;
    public NewTopicData data;
    public boolean first;
    public boolean last;
    public boolean fold;

    public void setFold(boolean fold) {
        this.fold = fold;
    }

    /**
     * The caller decides which row is first and which is last; nothing here checks them against
     * the row's place.
     */
    public TopicReviewSingleData(String topicId, NewTopicData data, boolean first, boolean last) {
        this.topicId = topicId;
        this.data = data;
        this.first = first;
        this.last = last;
    }
}
