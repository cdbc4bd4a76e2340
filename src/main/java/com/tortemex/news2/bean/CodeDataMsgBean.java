package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 问答提问的接口结果
 */
public class CodeDataMsgBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
