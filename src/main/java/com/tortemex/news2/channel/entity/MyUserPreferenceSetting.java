package com.tortemex.news2.channel.entity;

public class MyUserPreferenceSetting {
}
