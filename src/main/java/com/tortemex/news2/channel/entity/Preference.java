package com.tortemex.news2.channel.entity;

public class Preference {

    public static class Option {
    }
}
