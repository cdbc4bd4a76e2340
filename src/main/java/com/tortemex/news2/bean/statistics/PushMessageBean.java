/*
 * Holds the list of close reasons of a push message; the getter returns the stored list itself,
 * null when unset.
 */
package com.tortemex.news2.bean.statistics;

import java.io.Serializable;
import java.util.List;

public class PushMessageBean implements Serializable {
    public static final long serialVersionUID = 6285172006255634458L;
    public List<String> closeReason;

    public List<String> getCloseReason() {
        return closeReason;
    }
}
