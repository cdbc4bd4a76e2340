/*
 * Wraps one AdDataBean, adding the extra level that each entry of AdPreBackBean's ads list holds.
 */
package com.tortemex.news2.bean.ad;

import java.io.Serializable;

public class AdPreBackDataBean implements Serializable {
    public static final long serialVersionUID = 4508588387227366693L;
    public AdDataBean data;

    public AdDataBean getData() {
        return data;
    }
}
