/*
 * Holds one follow request: a category name, an id, a follow id and a type, all fixed by the
 * constructor, plus a static id that is the only field with a setter and can be filled in later.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 关注（订阅）对象
 */
public class AddSubscribeBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String cateName;
    private String id;
    private String followId;
    private String type;
    /**
     * Null until setStaticId is called, because the constructor leaves it unset.
     */
    private String staticId;

    public String getCateName() {
        return cateName;
    }

    public String getId() {
        return id;
    }

    public String getFollowId() {
        return followId;
    }

    public String getType() {
        return type;
    }

    public String getStaticId() {
        return staticId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    public AddSubscribeBean(String cateName, String id, String followId, String type) {
        this.cateName = cateName;
        this.id = id;
        this.followId = followId;
        this.type = type;
    }
}
