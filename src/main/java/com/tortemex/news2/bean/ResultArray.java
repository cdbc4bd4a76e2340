/*
 * Holds one survey question: its id, its text and an ArrayList of SurveyItem options, all
 * read-only through getters and never set here.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ResultArray implements Serializable {
    private static final long serialVersionUID = 1L;
    private String questionid;
    private String question;
    private ArrayList<SurveyItem> option;

    public String getQuestion() {
        return question;
    }

    public String getQuestionid() {
        return questionid;
    }

    public ArrayList<SurveyItem> getOption() {
        return option;
    }
}
