package com.tortemex.news2.bean.event;

import java.io.Serializable;

/**
 * An event of the app (an article seen, a channel pulled, a share, a comment) that the
 * event reporter sends: where it happened and what it was.
 */
public class EventTempBean implements Serializable {
    public static final long serialVersionUID = -2604029727472672700L;
    public String source;
    public String event;

    public EventTempBean(String source, String event) {
        this.source = source;
        this.event = event;
    }
}
