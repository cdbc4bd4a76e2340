/*
 * Serializable result type that declares no fields besides its serialVersionUID.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 评论置顶的接口结果
 */
public class CommentTop implements Serializable {
    private static final long serialVersionUID = 1L;
}
