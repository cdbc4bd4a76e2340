package com.tortemex.news2.bean.video;

public class VideoAnthology {
}
