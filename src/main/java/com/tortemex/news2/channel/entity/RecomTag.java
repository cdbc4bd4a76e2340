/*
 * Holds a single reasonName string, returned unchanged by its getter.
 */
package com.tortemex.news2.channel.entity;

import java.io.Serializable;

public class RecomTag implements Serializable {
    public static final long serialVersionUID = -6677362932203971053L;
    public String reasonName;

    public String getReasonName() {
        return reasonName;
    }
}
