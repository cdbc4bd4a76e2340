/*
 * Carries one followed item: its id and follow id, name, description, type and an Extension link.
 * Every field but adapterType is read-only here; adapterType alone has a setter, so other code can
 * tag the item for display after the object exists.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

public class FollowItemBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String desc;
    private String type;
    private String followid;
    private Extension link;
    private String adapterType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }

    public String getFollowid() {
        return followid;
    }

    public Extension getLink() {
        return link;
    }

    public String getAdapterType() {
        return adapterType;
    }

    public void setAdapterType(String adapterType) {
        this.adapterType = adapterType;
    }
}
