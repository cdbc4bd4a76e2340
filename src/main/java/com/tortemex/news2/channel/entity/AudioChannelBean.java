package com.tortemex.news2.channel.entity;

public class AudioChannelBean {

    public static class AudioChannelBaseBean {
    }
}
