/*
 * Declares a fixed serialVersionUID and no fields or accessors.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 上传头像的接口结果
 */
public class UserAccountImageCallback implements Serializable {
    private static final long serialVersionUID = 1L;
}
