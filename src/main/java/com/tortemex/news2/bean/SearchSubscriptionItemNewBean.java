/*
 * Holds a name and a second string, redName, for one entry of the subscription search list. Each
 * has a plain getter and setter with no checks.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class SearchSubscriptionItemNewBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String redName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRedName() {
        return redName;
    }

    public void setRedName(String redName) {
        this.redName = redName;
    }
}
