/*
 * Survey data made of a vote link, a nested SurveyInfo with the survey's id and title, and a list
 * of ResultArray entries. Every accessor is a getter that returns the stored reference.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;
import java.util.ArrayList;

public class SurveyList implements Serializable {
    private static final long serialVersionUID = 1L;
    private Extension voteLink;
    private SurveyInfo surveyinfo;
    /**
     * List of ResultArray, returned as stored, so it is null when absent and callers' changes
     * affect this object.
     */
    private ArrayList<ResultArray> result;

    public Extension getVoteLink() {
        return voteLink;
    }

    public SurveyInfo getSurveyinfo() {
        return surveyinfo;
    }

    public ArrayList<ResultArray> getResult() {
        return result;
    }

    public static class SurveyInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
