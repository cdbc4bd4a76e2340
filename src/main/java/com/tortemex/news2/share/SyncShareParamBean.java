package com.tortemex.news2.share;

public class SyncShareParamBean {
}
