package com.tortemex.news2.bean.statistics;

import java.io.Serializable;

/**
 * An action record that BackendStatistic sends as JSON; empty fields are left out.
 */
public class ActionBean implements Serializable {
    public static final long serialVersionUID = 7551172464170197457L;
    public String type;
    public String id;
    public String pty;
    public String yn;
    public String src;
    public String simid;
    public String recomToken;
    public String value;

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPty(String pty) {
        this.pty = pty;
    }
}
