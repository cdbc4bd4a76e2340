/*
 * Serializable holder for one ad, with public fields and getters only. adAction is whatever was
 * stored, and it is null until something fills it.
 */
package com.tortemex.news2.plutus.core.model.bean;

import java.io.Serializable;

/**
 * An ad: its image and ids, and what a tap does.
 */
public class AdMaterial implements Serializable {
    public static final long serialVersionUID = 1289800498082238601L;
    public String adId;
    public String pid;
    public String imageURL;
    public AdAction adAction;

    public String getAdId() {
        return adId;
    }

    public String getPid() {
        return pid;
    }

    public String getImageURL() {
        return imageURL;
    }

    public AdAction getAdAction() {
        return adAction;
    }
}
