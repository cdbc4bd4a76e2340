package com.tortemex.news2.bean.report;

public class VideoPlayerInfoForReport {
}
