package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 文章：meta 与正文 body
 */
public class DocUnit implements Serializable {
    private static final long serialVersionUID = 1L;
    private Meta meta;
    private DocBody body;
    private String disclaimer;

    public Meta getMeta() {
        return meta;
    }

    public DocBody getBody() {
        return body;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    /**
     * The document id that meta carries, "" when meta has none. A unit without meta throws, as
     * the parser expects of a document that came without one.
     */
    public String getDocumentIdfromMeta() {
        String documentId = meta.getDocumentId();
        return documentId == null ? "" : documentId;
    }
}
