package com.tortemex.news2.bean.event;

public class EventTempBean {
}
