package com.tortemex.news2.push;

public class IPushBean {
}
