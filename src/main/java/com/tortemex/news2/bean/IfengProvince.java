package com.tortemex.news2.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 地方站（省份/城市）频道
 */
public class IfengProvince implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String api;
    private String letter;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getApi() {
        return api;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    /**
     * A province can be switched to only with an id, a name and a list api.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(api);
    }
}
