package com.tortemex.news2.channel.entity;

import java.io.Serializable;

/**
 * The audio channel: its banner and navigation, and where the guess list stands.
 */
public class AudioChannelBean implements Serializable {
    public static final long serialVersionUID = 1056169051205646090L;
    public AudioChannelBaseBean audioData;
    public String guessListStaticPosition;

    public static class AudioChannelBaseBean implements Serializable {
        public static final long serialVersionUID = 1846858133455511311L;
        public ChannelListUnit banner;
        public ChannelListUnit nav;
    }
}
