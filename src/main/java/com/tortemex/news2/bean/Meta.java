/*
 * Holds four strings, id, type, o and documentId, all read-only, with no setters or constructor.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class Meta implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String type;
    private String o;
    private String documentId;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getO() {
        return o;
    }

    public String getDocumentId() {
        return documentId;
    }
}
