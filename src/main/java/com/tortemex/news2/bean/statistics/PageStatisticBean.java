/*
 * Holds a page's statistic values as public String fields, each with a getter and setter, and can
 * copy itself. PageStatistic.getParams reads each getter into one key of the page record.
 * PageStatistic.runStatistics records nothing while id is null or empty.
 */
package com.tortemex.news2.bean.statistics;

import java.io.Serializable;

/**
 * Statistic values of a page: its id and type, the page it was opened from (ref), and the
 * recommendation values it carries on. Pages hand it to each other in intents.
 */
public class PageStatisticBean implements Serializable, Cloneable {
    /**
     * Kept fixed so that a serialized bean still reads back; changing it makes Java reject
     * instances written with the old value.
     */
    public static final long serialVersionUID = 120859893941422342L;
    public String id;
    public String type;
    public String ref;
    public String tag;
    public String rnum;
    public String src;
    public String sw;
    public String simid;
    /**
     * Sent in the page record under the key "rtoken", not under the field's own name.
     */
    public String recomToken;
    public String reftype;
    public String showtype;
    public String payload;
    public String ptype;
    public String atype;
    /**
     * Sent in the page record under the key "h5".
     */
    public String h5Json;
    public String ztag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRnum() {
        return rnum;
    }

    public void setRnum(String rnum) {
        this.rnum = rnum;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getSw() {
        return sw;
    }

    public void setSw(String sw) {
        this.sw = sw;
    }

    public String getSimid() {
        return simid;
    }

    public void setSimid(String simid) {
        this.simid = simid;
    }

    public String getRecomToken() {
        return recomToken;
    }

    public void setRecomToken(String recomToken) {
        this.recomToken = recomToken;
    }

    public String getReftype() {
        return reftype;
    }

    public void setReftype(String reftype) {
        this.reftype = reftype;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getAtype() {
        return atype;
    }

    public void setAtype(String atype) {
        this.atype = atype;
    }

    public String getH5Json() {
        return h5Json;
    }

    public void setH5Json(String h5Json) {
        this.h5Json = h5Json;
    }

    public String getZtag() {
        return ztag;
    }

    public void setZtag(String ztag) {
        this.ztag = ztag;
    }

    /**
     * Copies field by field through Object.clone. Every field is a String, which cannot change, so
     * a setter called on the copy leaves the original as it was.
     */
    @Override
    public PageStatisticBean clone() {
        try {
            return (PageStatisticBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable; the empty bean returned here
            // would carry none of the values.
            return new PageStatisticBean();
        }
    }
}
