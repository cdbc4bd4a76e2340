/*
 * Filled field by field through three setters, with no getters; type is a plain boolean, and the
 * code gives no meaning to its two values.
 */
package com.tortemex.news2.channel.entity;

import java.io.Serializable;

/**
 * An answer to a preference question, sent as JSON.
 */
public class UserPreferenceQuestion implements Serializable {
    public static final long serialVersionUID = -564445943080671198L;
    public String questionId;
    public String itemId;
    /**
     * A primitive boolean, so an answer whose type is never set carries false.
     */
    public boolean type;

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setType(boolean type) {
        this.type = type;
    }
}
