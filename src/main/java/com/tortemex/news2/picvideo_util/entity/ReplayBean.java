package com.tortemex.news2.picvideo_util.entity;

public class ReplayBean {
}
