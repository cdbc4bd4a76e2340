package com.tortemex.news2.vip;

public class VipAuthResultBean {
}
