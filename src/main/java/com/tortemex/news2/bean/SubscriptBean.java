/*
 * Mutable record of one subscription item: id, name, description, type, follow id and URL, a page
 * reference and an Extension link. Each field has a getter and a setter that read or write it
 * directly with no checks, so any value, null included, is stored as given.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

public class SubscriptBean implements Serializable {
    /**
     * Fixed at 1L so Java serialization does not derive a UID from the class shape, which keeps
     * older streams readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String desc;
    private String type;
    private String followid;
    private String follow_url;
    private String pageRef;
    private Extension link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFollowid() {
        return followid;
    }

    public void setFollowid(String followid) {
        this.followid = followid;
    }

    public String getFollow_url() {
        return follow_url;
    }

    public void setFollow_url(String follow_url) {
        this.follow_url = follow_url;
    }

    public String getPageRef() {
        return pageRef;
    }

    public void setPageRef(String pageRef) {
        this.pageRef = pageRef;
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }
}
