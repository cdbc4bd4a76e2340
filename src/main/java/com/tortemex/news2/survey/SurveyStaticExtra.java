package com.tortemex.news2.survey;

import java.io.Serializable;

/**
 * The statistic values a vote is sent with: the recommendation token and sim id of the page it is on.
 */
public class SurveyStaticExtra implements Serializable {
    private static final long serialVersionUID = 1L;
    private String recomToken;
    private String simid;

    public String getRecomToken() {
        return recomToken;
    }

    public void setRecomToken(String recomToken) {
        this.recomToken = recomToken;
    }

    public String getSimid() {
        return simid;
    }

    public void setSimid(String simid) {
        this.simid = simid;
    }
}
