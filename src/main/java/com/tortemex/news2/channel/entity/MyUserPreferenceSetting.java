/*
 * Wraps the preference questions in a data list; getData returns that same list, null until
 * something sets it.
 */
package com.tortemex.news2.channel.entity;

import java.io.Serializable;
import java.util.List;

public class MyUserPreferenceSetting implements Serializable {
    public static final long serialVersionUID = -5436702617812905894L;
    public List<Preference> data;

    public List<Preference> getData() {
        return data;
    }
}
