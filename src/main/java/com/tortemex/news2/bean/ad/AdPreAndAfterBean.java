/*
 * Declares no fields beyond its serialVersionUID, so instances carry no data.
 */
package com.tortemex.news2.bean.ad;

import java.io.Serializable;

public class AdPreAndAfterBean implements Serializable {
    public static final long serialVersionUID = 8747789223804153822L;
}
