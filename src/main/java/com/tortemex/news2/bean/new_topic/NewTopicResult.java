/*
 * Wraps a topic response, an int code and its NewTopicUnit, both returned as stored by their
 * getters.
 */
package com.tortemex.news2.bean.new_topic;

import java.io.Serializable;

public class NewTopicResult implements Serializable {
    public static final long serialVersionUID = 4151690799357456667L;
    public int code;
    public NewTopicUnit topicUnit;

    public int getCode() {
        return code;
    }

    public NewTopicUnit getTopicUnit() {
        return topicUnit;
    }
}
