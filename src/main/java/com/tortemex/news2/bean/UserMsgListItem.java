/*
 * Has a fixed serialVersionUID and no fields or accessors.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 用户中心的新消息
 */
public class UserMsgListItem implements Serializable {
    private static final long serialVersionUID = 1L;
}
