/*
 * Mutable state for the support bar under an article: its ids, the praise and dislike-reason
 * strings, the previous page's statistics and a callback. Whoever holds the bar sets the callback
 * with setSupportCallBack, and code elsewhere reports changes to the support state or the
 * uninterested state through it.
 */
package com.tortemex.news2.bean;

import android.content.Context;

import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.module_list.data.BaseItemAttribute;

/**
 * 文章底部点赞（支持）条
 */
public class DocSupportBean extends BaseItemAttribute {
    private static final long serialVersionUID = 1L;
    private String documentId;
    private String staticId;
    private String praise;
    private String notShowDislikeReason;
    private PageStatisticBean prePageStatisticBean;
    /**
     * transient keeps the callback out of Java serialization, so a copy read back from a stream
     * has it null and it must be set again.
     */
    private transient SupportCallBack supportCallBack;

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getStaticId() {
        return staticId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getNotShowDislikeReason() {
        return notShowDislikeReason;
    }

    public void setNotShowDislikeReason(String notShowDislikeReason) {
        this.notShowDislikeReason = notShowDislikeReason;
    }

    public PageStatisticBean getPrePageStatisticBean() {
        return prePageStatisticBean;
    }

    public void setPrePageStatisticBean(PageStatisticBean prePageStatisticBean) {
        this.prePageStatisticBean = prePageStatisticBean;
    }

    public SupportCallBack getSupportCallBack() {
        return supportCallBack;
    }

    public void setSupportCallBack(SupportCallBack supportCallBack) {
        this.supportCallBack = supportCallBack;
    }

    public interface SupportCallBack {
            /**
             * changedType is an int passed through as given; this interface does not fix its
             * values.
             */
            void changeSupportStatus(Context context, int changedType);

            void changeUninterestedStatus(boolean isUninterested);
    }
}
