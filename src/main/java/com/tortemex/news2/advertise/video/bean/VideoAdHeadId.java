/*
 * Head layer of an ad-unit id. It holds three string lists, news, column and vfeed, each made
 * empty at construction so a fresh instance returns lists rather than null.
 */
package com.tortemex.news2.advertise.video.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 视频广告，head层
 */
public class VideoAdHeadId implements Serializable {
    public static final long serialVersionUID = -5432051032775494286L;

    public ArrayList<String> news = new ArrayList<String>();
    public ArrayList<String> column = new ArrayList<String>();
    public ArrayList<String> vfeed = new ArrayList<String>();

    public ArrayList<String> getColumn() {
        return column;
    }

    public ArrayList<String> getNews() {
        return news;
    }

    public ArrayList<String> getVfeed() {
        return vfeed;
    }

    public void setColumn(ArrayList<String> column) {
        this.column = column;
    }

    public void setNews(ArrayList<String> news) {
        this.news = news;
    }
}
