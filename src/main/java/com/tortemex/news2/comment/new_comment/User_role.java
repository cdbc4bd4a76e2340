package com.tortemex.news2.comment.new_comment;

import java.io.Serializable;

/**
 * The roles of a comment's author.
 */
public class User_role implements Serializable {
    public static final long serialVersionUID = -2631229404979606834L;
    public Ifengnews ifengnews;
}
