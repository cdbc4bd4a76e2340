/*
 * Contains nothing but a fixed serialVersionUID.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 用户审核状态
 */
public class UserCheckingState implements Serializable {
    private static final long serialVersionUID = 1L;
}
