package com.tortemex.news2.cow_config.bean;

public class CowConfigBean {
}
