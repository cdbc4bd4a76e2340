package com.tortemex.news2.channel.entity;

import java.io.Serializable;

/**
 * The audios the user may like.
 */
public class AudioGuessLikeBean implements Serializable {
    public static final long serialVersionUID = 1882584249731148892L;
    public ChannelListUnit data;
}
