/*
 * An empty serializable type that holds only its serialVersionUID.
 */
package com.tortemex.news2.bean.statistics;

import java.io.Serializable;

public class DislikeReasonBean implements Serializable {
    public static final long serialVersionUID = -5112426795227736126L;
}
