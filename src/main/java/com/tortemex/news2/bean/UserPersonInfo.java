/*
 * Declares only a fixed serialVersionUID and carries no data.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 用户个人资料
 */
public class UserPersonInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
