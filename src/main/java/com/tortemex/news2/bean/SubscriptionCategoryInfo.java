/*
 * Read-only view of one subscription category entry, including a logo, the name of its latest
 * document and an Extension link. There are only getters, so values arrive by reflection or Java
 * deserialization.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

public class SubscriptionCategoryInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String desc;
    private String type;
    private String logo;
    private String followid;
    private String lastDocName;
    private Extension link;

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

    public String getLogo() {
        return logo;
    }

    /**
     * Lower-case followid, as in SubscriptBean, not the camel-case followId of SubscribeBean.
     */
    public String getFollowid() {
        return followid;
    }

    public String getLastDocName() {
        return lastDocName;
    }

    public Extension getLink() {
        return link;
    }
}
