/*
 * Holds one video or audio play record as a serializable bean of String fields, each filled
 * through its own setter; only staid can be read back through a getter. Its field names follow the
 * keys VStatistic writes, except that the played item's id sits in staid where VStatistic uses
 * vid.
 */
package com.tortemex.news2.bean.statistics;

import java.io.Serializable;

/**
 * A video or audio play record that BackendStatistic sends as JSON.
 */
public class VBean implements Serializable {
    /**
     * Fixed so a serialized record still reads back after the class is rebuilt.
     */
    public static final long serialVersionUID = 7929286744046338676L;
    /**
     * The only field with a getter as well as a setter; every field stays null until set.
     */
    public String staid;
    public String pdur;
    public String vdur;
    public String yn;
    public String ref;
    public String pgid;
    public String atype;
    public String ptype;
    public String vtype;
    public String type;
    public String tag;
    public String reason;
    public String rt;
    public String startat;
    public String startpos;

    public String getStaid() {
        return staid;
    }

    public void setStaid(String staid) {
        this.staid = staid;
    }

    public void setPdur(String pdur) {
        this.pdur = pdur;
    }

    public void setVdur(String vdur) {
        this.vdur = vdur;
    }

    public void setYn(String yn) {
        this.yn = yn;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setPgid(String pgid) {
        this.pgid = pgid;
    }

    public void setAtype(String atype) {
        this.atype = atype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public void setVtype(String vtype) {
        this.vtype = vtype;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public void setStartat(String startat) {
        this.startat = startat;
    }

    public void setStartpos(String startpos) {
        this.startpos = startpos;
    }
}
