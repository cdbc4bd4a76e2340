/*
 * Declares no fields, so only the type of the result is kept.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 收藏/取消收藏的接口结果
 */
public class CollectionCallbackUnit implements Serializable {
    private static final long serialVersionUID = 1L;
}
