/*
 * Mutable holder for an upload response's err, status, rid, callback and URL fields. Each setter
 * stores its value as given, and url alone has no setter.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 上传接口的返回
 */
public class UploadMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    private String err;
    /**
     * status and err are raw strings, and no method here decides success or failure from them.
     */
    private String status;
    private String rid;
    private String callback;
    private String url;
    private String fileUrl;
    /**
     * url, fileUrl and vpicUrl are three separate fields, and nothing here falls back from one to
     * another when one is null.
     */
    private String vpicUrl;

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getUrl() {
        return url;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getVpicUrl() {
        return vpicUrl;
    }

    public void setVpicUrl(String vpicUrl) {
        this.vpicUrl = vpicUrl;
    }
}
