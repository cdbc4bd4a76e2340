/*
 * Contains a fixed serialVersionUID and nothing else to carry data.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 调查投票的接口结果
 */
public class SurveyHttpResult implements Serializable {
    private static final long serialVersionUID = 1L;
}
