/*
 * Carries a fixed serialVersionUID and no other members.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 上报推送 token 的接口结果
 */
public class UploadPushTokenBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
