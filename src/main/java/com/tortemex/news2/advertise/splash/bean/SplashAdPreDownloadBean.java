package com.tortemex.news2.advertise.splash.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The splash ads to fetch ahead of time, and until when.
 */
public class SplashAdPreDownloadBean implements Serializable {
    public static final long serialVersionUID = 4634979369785531111L;
    public String limitTime;
    public ArrayList<SplashCoverUnit> data;

    public String getLimitTime() {
        return limitTime;
    }

    public ArrayList<SplashCoverUnit> getData() {
        return data;
    }
}
