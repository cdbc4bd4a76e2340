/*
 * Collects one video play statistics record as seventeen String properties, each with a getter and
 * a setter. Nothing here validates, parses or combines them, so every value stays text exactly as
 * the caller set it. A field never set stays null.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 视频播放统计记录
 */
public class SendVRecordBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized records readable after fields are added,
     * as long as the existing field types stay the same.
     */
    private static final long serialVersionUID = 1L;
    private String vid;
    /**
     * pdur and vdur are Strings, not numbers, so any arithmetic on them needs parsing by the
     * caller, and that parsing can fail on non-numeric text.
     */
    private String pdur;
    private String vdur;
    /**
     * yn is a String rather than a boolean, so its accepted values are whatever callers choose to
     * set.
     */
    private String yn;
    private String ref;
    private String pgid;
    private String atype;
    private String ptype;
    private String vtype;
    private String type;
    private String tag;
    private String src;
    /**
     * simid and rtoken are stored next to reftype as independent text; this class never derives
     * one from another.
     */
    private String simid;
    private String rtoken;
    private String showtype;
    private String reftype;
    private String reason;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getPdur() {
        return pdur;
    }

    public void setPdur(String pdur) {
        this.pdur = pdur;
    }

    public String getVdur() {
        return vdur;
    }

    public void setVdur(String vdur) {
        this.vdur = vdur;
    }

    public String getYn() {
        return yn;
    }

    public void setYn(String yn) {
        this.yn = yn;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getPgid() {
        return pgid;
    }

    public void setPgid(String pgid) {
        this.pgid = pgid;
    }

    public String getAtype() {
        return atype;
    }

    public void setAtype(String atype) {
        this.atype = atype;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getVtype() {
        return vtype;
    }

    public void setVtype(String vtype) {
        this.vtype = vtype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getSimid() {
        return simid;
    }

    public void setSimid(String simid) {
        this.simid = simid;
    }

    public String getRtoken() {
        return rtoken;
    }

    public void setRtoken(String rtoken) {
        this.rtoken = rtoken;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public String getReftype() {
        return reftype;
    }

    public void setReftype(String reftype) {
        this.reftype = reftype;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
