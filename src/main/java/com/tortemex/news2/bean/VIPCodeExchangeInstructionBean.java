/*
 * Holds two text fields, service and exchange, each returned unchanged and null if never set.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * VIP 服务与兑换说明
 */
public class VIPCodeExchangeInstructionBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String service;
    private String exchange;

    public String getService() {
        return service;
    }

    public String getExchange() {
        return exchange;
    }
}
