/*
 * Declares no fields, so an instance carries no share data of its own.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 微博分享信息
 */
public class WeiboShareinfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
