package com.tortemex.news2.bean.module_list;

import com.tortemex.news2.bean.new_topic.NewTopicMeta;
import com.tortemex.news2.module_list.data.BaseItemAttribute;

import java.io.Serializable;

/**
 * The title row of a topic page, placed the given pixels below the top.
 */
public class TopicTitleData extends BaseItemAttribute implements Serializable {
    public static final long serialVersionUID = 5269876857808612248L;
    public NewTopicMeta meta;
    public float itemTop;

    public float getItemTop() {
        return itemTop;
    }

    public TopicTitleData(NewTopicMeta meta, float itemTop) {
        this.meta = meta;
        this.itemTop = itemTop;
    }
}
