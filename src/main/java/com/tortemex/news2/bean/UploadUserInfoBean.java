/*
 * Only a fixed serialVersionUID is declared here, with no data fields.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 上传用户资料的接口结果
 */
public class UploadUserInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
