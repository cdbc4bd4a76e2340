package com.tortemex.news2.picvideo_util.entity;

import java.io.Serializable;

/**
 * A transcoded video: its cover picture and a playable url.
 */
public class ReplayBean implements Serializable {
    public static final long serialVersionUID = 8319127945770504296L;
    public String vpic;
    public String mp4;

    public void setVpic(String vpic) {
        this.vpic = vpic;
    }

    public void setMp4(String mp4) {
        this.mp4 = mp4;
    }
}
