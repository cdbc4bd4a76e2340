/*
 * Holds one string, set through setMedal and read from the public field; unset it stays null.
 */
package com.tortemex.news2.comment.new_comment;

import java.io.Serializable;

/**
 * The author's medal.
 */
public class Ifengnews implements Serializable {
    public static final long serialVersionUID = -7376204104789369797L;
    public String medal;

    public void setMedal(String medal) {
        this.medal = medal;
    }
}
