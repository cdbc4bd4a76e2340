/*
 * An empty serializable type that holds only its serialVersionUID.
 */
package com.tortemex.news2.bean.statistics;

import java.io.Serializable;

public class AdDislikeReasonBean implements Serializable {
    public static final long serialVersionUID = 3011788378330624454L;
}
