package com.tortemex.news2.usercenter.bean;

public class AdDataBean {
}
