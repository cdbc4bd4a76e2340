/*
 * Pairs a File with the results recorded for it: url, dpurl, width, height and a finished flag.
 * Only getFile reads a value back. The other fields have setters but no getters in this class, and
 * the file itself has no setter.
 */
package com.tortemex.news2.bean;

import java.io.File;
import java.io.Serializable;

/**
 * 待上传的文件
 */
public class TransmissionFileBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private File file;
    private String url;
    private String dpurl;
    private int width;
    private int height;
    private boolean finished;

    public File getFile() {
        return file;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDpurl(String dpurl) {
        this.dpurl = dpurl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
