/*
 * Declares no fields, so an instance carries no data beyond its type.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * VIP 权益校验结果
 */
public class VipCheckRightsBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
